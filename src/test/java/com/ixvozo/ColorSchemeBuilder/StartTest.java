/*
 * Checks a first launch: building the main screen once must seed the database with demo schemes
 * and a table of named colours, show the schemes with their colour swatches, and leave AppRater
 * counting exactly one launch.
 */
package com.ixvozo.ColorSchemeBuilder;

import static org.junit.Assert.*;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvozo.ColorSchemeBuilder.color.AppRater;
import com.ixvozo.ColorSchemeBuilder.color.ColorSchemeDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchListsDemoSchemesAndNamedColours() {
        SchemeActivity activity = Robolectric.buildActivity(SchemeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        RecyclerView list = activity.findViewById(R.id.recyclerViewLeft);
        // A fresh install lists exactly two demo schemes.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertFalse(((TextView) row.findViewById(R.id.scheme_name)).getText().toString().isEmpty());
        LinearLayout swatches = row.findViewById(R.id.pane_of_colors);
        assertTrue(swatches.getChildCount() > 0);
        assertEquals(View.VISIBLE, swatches.getVisibility());

        ColorSchemeDbHelper db = new ColorSchemeDbHelper(activity);
        // This helper opens the database the screen just seeded; its table of named colours must
        // hold over a hundred rows.
        assertTrue(db.countRows("tbl_color_list") > 100);
        db.closeDatabase();
        assertEquals(1, AppRater.getLaunchCount(activity));
    }
}
