/*
 * Provides static checks for debugging and platform level: whether the installed app was built
 * debuggable, and whether the device's API level is at or above a given Android release.
 */
package com.ixvozo.ColorSchemeBuilder.color;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class DebugUtils {

    public static final String TAG = "DebugHelper";
    public static final boolean DEBUG_ENABLED = false;
    public static final boolean TRACE_ENABLED = false;

    /**
     * The private constructor keeps the class from being instantiated; every member is static.
     */
    private DebugUtils() {
    }

    public static void logTagged(String tag, String msg) {
    }


    /**
     * Reads the FLAG_DEBUGGABLE bit from this package's own ApplicationInfo. Any exception while
     * looking it up leaves the result false.
     */
    public static boolean isDebuggable(Context context) {
        boolean isDebuggable = false;

        PackageManager pkgMgr = context.getPackageManager();

        try {
            ApplicationInfo applicationInfo = pkgMgr.getApplicationInfo(
                    context.getPackageName(), 0);
            int flags = applicationInfo.flags;
            isDebuggable = (0 != (flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            // ignore
        }
        return isDebuggable;
    }

    public static void log(String msg) {
    }

    /**
     * Is SDK version at or after Jelly Bean (16)?
     */
    public static boolean isJellyBeanOrLater() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            return true;
        return false;
    }

    /**
     * Is SDK version at or after KitKat?
     */
    public static boolean isKitKatOrLater() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            return true;
        return false;

    }

    /**
     * Is SDK version at or after Lollipop?
     */

    public static boolean isLollipopOrLater() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Same comparison as the other checks, here against API level 23 (Build.VERSION_CODES.M).
     */
    public static boolean isMarshmallowOrLater() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        } else {
            return false;
        }
    }

}
