/*
 * Creates sample color schemes in the database from fixed palettes. applyDemoCode matches a
 * trimmed code against three known codes, shows that code in a toast, and runs one or both
 * loaders. Each loader opens its own ColorSchemeDbHelper, saves a named scheme, adds one color row
 * per palette entry under the new scheme id, and closes the helper.
 */
package com.ixvozo.ColorSchemeBuilder.color;

import android.content.Context;
import android.widget.Toast;

import com.ixvozo.ColorSchemeBuilder.model.ColorScheme;
import com.ixvozo.ColorSchemeBuilder.model.ColorItem;

public class DemoDataLoader {

    Context context;
    public static final String DEMO1_CODE = "CSB_GEN_DEMO1";
    public static final String DEMO2_CODE = "CSB_GEN_DEMO2";
    public static final String DEMOS_CODE = "CSB_GEN_DEMOS";


    public DemoDataLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns false for any other code, with no toast and no database change. A null code throws
     * NullPointerException from trim.
     */
    public Boolean applyDemoCode(String code) {

        Boolean status = true;

        if (code.trim().equals(DEMO1_CODE)) {
            Toast.makeText(context, DEMO1_CODE, Toast.LENGTH_SHORT).show();
            loadDemo1Data();
        } else if (code.trim().equals(DEMO2_CODE)) {
            Toast.makeText(context, DEMO2_CODE, Toast.LENGTH_SHORT).show();
            loadDemo2Data();
        } else if (code.trim().equals(DEMOS_CODE)) {
            Toast.makeText(context, DEMOS_CODE, Toast.LENGTH_LONG).show();
            loadDemo1Data();
            loadDemo2Data();
        } else {
            status = false;
        }

        return status;
    }

    public void loadAllDemos() {
        applyDemoCode(DEMOS_CODE);
    }

    /**
     * Palette 71 has five colors, so this adds one scheme and five color rows. The long id from
     * saveScheme is narrowed to int before it is stored on each color.
     */
    public int loadDemo1Data() {

        String[] values;
        ColorSchemeDbHelper db;
        int scheme_id;

        db = new ColorSchemeDbHelper(context);
        scheme_id = (int) db.saveScheme(new ColorScheme("Demo - MBA Architects"));

        values = ColorPalettes.getPalette(71);
        for (String c : values) {
            db.saveSchemeColor(new ColorItem(c, scheme_id));
        }
        db.closeDatabase();
        return (scheme_id);
    }

    public int loadDemo2Data() {

        String[] values;
        ColorSchemeDbHelper db;
        int scheme_id;

        db = new ColorSchemeDbHelper(context);
        scheme_id = (int) db.saveScheme(new ColorScheme("Demo - JoyProject"));

        // Palette 73 also holds five colors, giving one scheme with five color rows.
        values = ColorPalettes.getPalette(73);
        for (String c : values) {
            db.saveSchemeColor(new ColorItem(c, scheme_id));
        }
        db.closeDatabase();
        return (scheme_id);
    }
}
