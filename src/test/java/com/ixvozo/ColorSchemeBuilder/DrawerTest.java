/*
 * Tests the navigation drawer of SchemeActivity: the preloaded scheme grid, the colour theory
 * screen locked behind the pro purchase, the rate entry and the launch-counting rate prompt. One
 * live activity is kept in main. launch() replaces it, and drawer items are chosen by calling
 * onNavigationItemSelected directly and then idling the main looper. Stored results are read back
 * through ColorSchemeDbHelper and through the "apprater" shared preferences. The @After hook
 * clears the pro ownership set through IabHelper, because that flag is set on the class and
 * outlives any one activity.
 */
package com.ixvozo.ColorSchemeBuilder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.util.IabHelper;
import com.ixvozo.ColorSchemeBuilder.base.BaseDrawerActivity;
import com.ixvozo.ColorSchemeBuilder.color.AppRater;
import com.ixvozo.ColorSchemeBuilder.color.ColorPalettes;
import com.ixvozo.ColorSchemeBuilder.color.ColorSchemeDbHelper;
import com.ixvozo.ColorSchemeBuilder.model.ColorScheme;
import com.ixvozo.ColorSchemeBuilder.model.ColorItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * The activity under test. launch() and the rotation test replace it, and every view lookup
     * and drawer call goes through it.
     */
    SchemeActivity main;

    @After
    public void notOwned() {
        // setOwned is called on IabHelper itself, not on an activity, so a test that grants pro
        // would otherwise carry it into the tests after it.
        IabHelper.setOwned(BaseDrawerActivity.SKU_PRO, false);
    }

    SchemeActivity launch() {
        // Finishes the previous activity first, so only the newest one is live when a relaunch is
        // checked.
        if (main != null) main.finish();
        main = Robolectric.buildActivity(SchemeActivity.class).setup().get();
        // Idles so work posted during start-up, such as the rate prompt dialog, has run before
        // anything is checked.
        ShadowLooper.idleMainLooper();
        return main;
    }

    MenuItem item(int id) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    void drawer(int id) {
        // Calls the listener directly instead of opening the drawer and clicking, then idles so
        // the chosen screen is in place.
        main.onNavigationItemSelected(item(id));
        ShadowLooper.idleMainLooper();
    }

    List<ColorScheme> schemes() {
        // A fresh helper is opened for each read and closed afterwards, so no database handle
        // stays open between calls.
        ColorSchemeDbHelper db = new ColorSchemeDbHelper(main);
        List<ColorScheme> all = db.getAllSchemes();
        db.closeDatabase();
        return all;
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Long-presses the view and picks the context menu entry with the given title. */
    void contextMenu(View row, int title) {
        row.performLongClick();
        ShadowLooper.idleMainLooper();
        // The context menu appears as a framework AlertDialog with a list. Entries are matched by
        // title, not by position, and every entry with that title is clicked.
        ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        String wanted = main.getString(title);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (wanted.equals(items.getAdapter().getItem(i).toString())) {
                shadowOf(items).performItemClick(i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void preloadedSchemesAreCopiedAndImported() {
        launch();
        drawer(R.id.action_preloaded_themes);
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // The grid holds 100 preloaded schemes. The first shows id "1" and one swatch for each
        // colour of palette 0.
        assertEquals(100, grid.getAdapter().getItemCount());
        View first = grid.getChildAt(0);
        assertEquals("1", ((TextView) first.findViewById(R.id.preloaded_scheme_id)).getText().toString());
        assertEquals(ColorPalettes.getPalette(0).length, ((LinearLayout) first.findViewById(R.id.pane_of_colors)).getChildCount());
        // Waits three seconds so the long-press hint is gone.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, main.findViewById(R.id.LinearLayoutLongPressMsg).getVisibility());

        contextMenu(grid.getChildAt(1), R.string.common_copy_clipboard);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the second scheme's colours on the clipboard as hexes joined by ", ".
        assertEquals("#9D9B86, #ECC87A, #DCCCAA, #827259, #0F0F0F", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        contextMenu(grid.getChildAt(1), R.string.scheme_import);
        // Importing adds one scheme to the two present at first start, making 3.
        assertEquals(3, schemes().size());
        // Back returns to the scheme list, which now shows the imported scheme too.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.recyclerViewLeft)).getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void tabletKeepsPreloadedSchemesAfterARotation() {
        // The controller is kept so the same activity can be recreated, as on a rotation.
        ActivityController<SchemeActivity> controller = Robolectric.buildActivity(SchemeActivity.class).setup();
        main = controller.get();
        ShadowLooper.idleMainLooper();
        drawer(R.id.action_preloaded_themes);
        // recreate() destroys and rebuilds the activity. The grid must still hold all 100 schemes,
        // so the preloaded screen survives the rotation.
        main = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals(100, ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void colourTheoryNeedsProAndSavesItsColoursAsAScheme() {
        launch();
        drawer(R.id.action_color_theory);
        // Without pro, the theory entry shows the pro-only toast and leaves the scheme list in
        // place.
        assertEquals(main.getString(R.string.available_option_only_in_pro), ShadowToast.getTextOfLatestToast());
        assertNotNull(main.findViewById(R.id.recyclerViewLeft));

        // Ownership is set and the activity relaunched, after which the upgrade entry is hidden.
        IabHelper.setOwned(BaseDrawerActivity.SKU_PRO, true);
        launch();
        assertFalse(item(R.id.action_pro_upgrade).isVisible());
        drawer(R.id.action_color_theory);
        FrameLayout picker = main.findViewById(R.id.picker_area);
        // The wheel is taken to be whichever child of the picker area is not an ImageView.
        View wheel = null;
        for (int i = 0; i < picker.getChildCount(); i++)
            if (!(picker.getChildAt(i) instanceof ImageView)) wheel = picker.getChildAt(i);
        ((Spinner) main.findViewById(R.id.spn_rules)).setSelection(3);
        // Rule 3 shows the second aim marker and hides the third.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.findViewById(R.id.aim2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.aim3).getVisibility());

        // The top of the ring is three quarters round the hue ring; its complement is opposite.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, 2, 0));
        // The picked colour and the complement in p4, #7FFF00 and #7F00FF, lie half the hue circle
        // apart.
        assertEquals("#7FFF00 - RGB(127,255,0)", text(R.id.tv_balance_preview));
        assertEquals("#7F00FF", text(R.id.p4));
        ((Spinner) main.findViewById(R.id.spn_wheels)).setSelection(1);
        // With the second wheel type selected, the same point gives a different p2.
        ShadowLooper.idleMainLooper();
        assertEquals("#FFCC00", text(R.id.p2));
        ((SeekBar) main.findViewById(R.id.sb_balance)).setProgress(50);
        // #BFA53F matches each channel of #FFCC00 moved halfway to 0x7F and rounded down:
        // (255+127)/2=191 is BF, (204+127)/2=165 is A5, (0+127)/2=63 is 3F.
        assertEquals("50%", text(R.id.tv_percentage_color));
        assertEquals("#BFA53F", text(R.id.p2));

        // The five colours are read before saving, so the stored ones are compared with what was
        // on screen.
        String[] colours = {text(R.id.p1), text(R.id.p2), text(R.id.p3), text(R.id.p4), text(R.id.p5)};
        main.findViewById(R.id.btn_add_all).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Theory");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Three schemes means the two first-start schemes plus "Theory".
        assertEquals(3, schemes().size());
        ColorScheme theory = null;
        for (ColorScheme scheme : schemes()) if (scheme.getName().equals("Theory")) theory = scheme;
        ColorSchemeDbHelper db = new ColorSchemeDbHelper(main);
        List<ColorItem> saved = db.getSchemeColors(theory.getId());
        db.closeDatabase();
        assertEquals(5, saved.size());
        // The colours are stored in p1 to p5 order.
        for (int i = 0; i < 5; i++) assertEquals(colours[i], saved.get(i).getHex());
        // After saving, the scheme list is shown again.
        assertNotNull(main.findViewById(R.id.recyclerViewLeft));
    }

    @Test
    public void proUpgradeStaysUnpaidUntilTheStoreOwnsIt() {
        launch();
        // Choosing upgrade while the store does not report ownership leaves the item visible and
        // the theory screen closed.
        drawer(R.id.action_pro_upgrade);
        assertTrue(item(R.id.action_pro_upgrade).isVisible());
        drawer(R.id.action_color_theory);
        assertNull(main.findViewById(R.id.picker_area));

        // Once the store reports ownership, choosing upgrade again hides it and opens theory
        // without a relaunch.
        IabHelper.setOwned(BaseDrawerActivity.SKU_PRO, true);
        drawer(R.id.action_pro_upgrade);
        assertFalse(item(R.id.action_pro_upgrade).isVisible());
        drawer(R.id.action_color_theory);
        assertNotNull(main.findViewById(R.id.picker_area));
    }

    @Test
    public void rateOpensTheStoreElseTheWebPageElseSaysItFailed() {
        launch();
        drawer(R.id.action_rate);
        // By default Robolectric lets any intent start, so the market link is taken.
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());

        // With checkActivities(true), an intent that no activity handles fails. Neither the market
        // nor the web link has a handler yet, so the failure toast shows.
        shadowOf(main.getApplication()).checkActivities(true);
        drawer(R.id.action_rate);
        assertEquals(main.getString(R.string.msg_rate_fail), ShadowToast.getTextOfLatestToast());

        // A browser, and no store app.
        ComponentName browser = new ComponentName("web", "web.Browser");
        // Registers a handler for https VIEW intents only, so the market link still fails and the
        // web fallback starts.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, filter);
        drawer(R.id.action_rate);
        assertEquals("https", shadowOf(main).getNextStartedActivity().getData().getScheme());
    }

    /** What the rate prompt's store keeps of earlier starts. */
    static void history(int launches, int daysSinceFirst) {
        // Writes the launch count and a first-launch time that many days back, and commits so the
        // next launch reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
                .putLong("launch_count", launches)
                .putLong("date_firstlaunch", System.currentTimeMillis() - Duration.ofDays(daysSinceFirst).toMillis()).commit();
    }

    boolean promptOnLaunch() {
        // Counts the shown dialogs before and after a launch. A higher count means the prompt
        // appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        return ShadowDialog.getShownDialogs().size() > shown;
    }

    void answerPrompt(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ratePromptComesOnThe15thLaunchAfter7DaysAndItsButtonsWork() {
        // 13 stored launches and 8 days: the next launch makes 14 and does not prompt, and the one
        // after is the 15th and does.
        history(13, 8);
        assertFalse(promptOnLaunch());
        assertTrue(promptOnLaunch());
        assertEquals(main.getString(R.string.action_rate_app),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        answerPrompt(DialogInterface.BUTTON_NEGATIVE);
        // Right after the negative answer the stored count reads 1, so the next launch is far
        // below the threshold.
        assertEquals(1, AppRater.getLaunchCount(main));
        assertFalse(promptOnLaunch());
        history(20, 6);
        // 21 launches but only 6 days gives no prompt, so both thresholds must be met.
        assertFalse(promptOnLaunch());

        // 14 stored launches and 8 days makes the next launch the 15th, which prompts.
        history(14, 8);
        assertTrue(promptOnLaunch());
        answerPrompt(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());
        // After the positive answer the next launch does not prompt, although its count and days
        // would qualify.
        assertFalse(promptOnLaunch());

        // Clears the whole "apprater" file, so the neutral answer is tested from a clean state.
        main.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().clear().commit();
        history(14, 8);
        assertTrue(promptOnLaunch());
        answerPrompt(DialogInterface.BUTTON_NEUTRAL);
        // After the neutral answer the following launch shows no prompt.
        assertFalse(promptOnLaunch());
        assertEquals(15, AppRater.getLaunchCount(main));
    }
}
