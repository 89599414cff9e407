/*
 * Robolectric tests drive the settings screen as a user would: each one reaches it from the main
 * screen's drawer, picks a list preference entry through its dialog, then checks the saved shared
 * preference, the shown summary and how a newly built screen reacts. The settings list holds three
 * preferences, and the tests address them by position: language at 0, scheme order at 1 and colour
 * info pattern at 2.
 */
package com.ixvozo.ColorSchemeBuilder;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Opens settings from the main screen's drawer. */
    private static SettingsActivity openSettings() {
        // Setup runs create, start and resume, so the drawer and its menu exist before the
        // settings item is triggered.
        SchemeActivity main = Robolectric.buildActivity(SchemeActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.action_settings, 0);
        // The drawer only starts an intent, which Robolectric records instead of launching, so the
        // settings screen is built below from that same intent.
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        // Runs work posted to the main looper during setup, so the list holds its rows before a
        // test reads them.
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /** Picks entry of the list preference at position in the settings list. */
    private static void choose(SettingsActivity settings, int position, int entry) {
        ListView list = settings.findViewById(android.R.id.list);
        // getChildAt counts only rows on screen, so position matches the adapter index only while
        // the list is unscrolled; the same number also serves as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        // Clicking a list preference opens its choice dialog, which is then the newest dialog
        // shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Shadows.shadowOf(dialog).clickOnItem(entry);
        // The framework posts the dismissal on the dialog's window, which the host does not run.
        dialog.dismiss();
        // Idling lets everything the choice triggered run before the caller checks it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void schemeOrderIsChosenShownSavedAndFollowed() {
        SettingsActivity settings = openSettings();
        ListView list = settings.findViewById(android.R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        ListPreference order = (ListPreference) list.getAdapter().getItem(1);
        assertEquals("Newest first", order.getSummary().toString());

        // Entry index and stored value coincide for this list: entry 3 is stored as "3".
        choose(settings, 1, 3);
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(settings).getString("app_scheme_order", ""));
        assertEquals("Name, Z to A", order.getSummary().toString());

        // A new main screen reads the saved order when it fills its scheme list, so under Z to A
        // the test expects this demo scheme to come first.
        SchemeActivity again = Robolectric.buildActivity(SchemeActivity.class).setup().get();
        RecyclerView schemes = again.findViewById(R.id.recyclerViewLeft);
        assertEquals("Demo - MBA Architects", ((TextView) schemes.getChildAt(0).findViewById(R.id.scheme_name)).getText().toString());
    }

    @Test
    public void colourInfoPatternIsFollowedByTheColourRows() {
        SettingsActivity settings = openSettings();
        choose(settings, 2, 1);
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(settings).getString("app_color_info_pattern", ""));

        SchemeActivity main = Robolectric.buildActivity(SchemeActivity.class).setup().get();
        RecyclerView schemes = main.findViewById(R.id.recyclerViewLeft);
        // Clicking the first scheme fills the right-hand list with its colours, and idling lets
        // that posted work finish before the rows are read.
        schemes.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView colours = main.findViewById(R.id.recyclerViewRight);
        // Under pattern "1" the info text, shown in the view named scheme_color_cmyk, must start
        // with "HSV("; the text itself is the failure message.
        TextView info = colours.getChildAt(0).findViewById(R.id.scheme_color_cmyk);
        assertTrue(info.getText().toString(), info.getText().toString().startsWith("HSV("));
    }

    @Test
    public void buttonsRateShareAndShowTheAboutPage() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.btn_rate).performClick();
        assertEquals("market://details?id=com.example.colorschemebuilder",
                Shadows.shadowOf(settings).getNextStartedActivity().getDataString());

        settings.findViewById(R.id.btn_share).performClick();
        // Share goes through a chooser, so the send intent carrying the text sits inside it as
        // EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(settings).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(settings.getString(R.string.action_share_msg), share.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(R.id.btn_about).performClick();
        // The about page appears only after posted work runs, so the looper is idled before its
        // thanks text is looked up.
        ShadowLooper.idleMainLooper();
        TextView thanks = settings.findViewById(R.id.tv_app_thanks);
        assertEquals("Thank you for using Color Scheme Builder!", thanks.getText().toString());
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void largeLandscapeScreenShowsTheAboutPageBesideTheList() {
        // With these qualifiers the about page is shown beside the list from the start, so the
        // about button is hidden.
        SettingsActivity settings = openSettings();
        assertNotNull(settings.findViewById(R.id.tv_app_thanks));
        assertEquals(3, ((ListView) settings.findViewById(android.R.id.list)).getAdapter().getCount());
        assertEquals(View.GONE, settings.findViewById(R.id.btn_about).getVisibility());
    }

    @Test
    public void languageChoiceRestartsTheScreenInThatLanguage() {
        SettingsActivity settings = openSettings();
        // Choosing entry 1 of the language list finishes this screen and starts a new
        // SettingsActivity, so the new language takes effect.
        choose(settings, 0, 1);
        assertTrue(settings.isFinishing());
        Intent restart = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), restart.getComponent().getClassName());

        // The restarted screen, built from the recorded intent, shows its language preference's
        // title and summary in Spanish.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, restart).setup().get();
        ListView list = again.findViewById(android.R.id.list);
        assertEquals("Español", ((ListPreference) list.getAdapter().getItem(0)).getSummary().toString());
        assertEquals("Idioma", ((ListPreference) list.getAdapter().getItem(0)).getTitle().toString());
    }
}
