/*
 * Thin wrapper over a Context that loads string resources and substitutes text into them.
 */
package com.ixvozo.ColorSchemeBuilder.color;

import android.content.Context;

public class ResourceHelper {

    protected Context context;

    public ResourceHelper(Context context) {
        super();
        this.context = context;
    }

    public static ResourceHelper create(Context context) {
        return new ResourceHelper(context);
    }

    public String getString(int resId) {
        return this.context.getString(resId);
    }

    /**
     * Loads three strings and replaces every literal occurrence of the pattern string in the
     * source. String.replace uses no regular expressions, so characters such as '.' match only
     * themselves.
     */
    public String getStringReplacingRes(int sourceResId, int patternResId, int replaceResId) {
        String pattern = this.context.getString(patternResId);
        String replacement = this.context.getString(replaceResId);
        String source = this.context.getString(sourceResId);

        return source.replace(pattern, replacement);
    }


    public String getStringReplacingArg(int sourceResId, int patternResId, String replacement) {
        String pattern = this.context.getString(patternResId);
        String source = this.context.getString(sourceResId);

        return source.replace(pattern, replacement);
    }

    /**
     * Uses String.format with the default locale; the source resource must contain a format
     * specifier such as %s for the replacement to appear.
     */
    public String getFormattedString(int sourceResId, String replacement) {
        String source = this.context.getString(sourceResId);

        return String.format(source, replacement);
    }

    public String getStringReplacingText(int sourceResId, String pattern, String replacement) {
        String source = this.context.getString(sourceResId);

        return source.replace(pattern, replacement);
    }


}
