/*
 * Tests the screen that lists one scheme's colours by driving SchemeActivity under Robolectric.
 * Each test builds a scheme with the statically imported SchemeListTest helpers, opens it, and
 * then acts on colour rows through long-press menus, dialogs, touch gestures and buttons. Rows are
 * found by the hex text they show in the right-hand list. Whether a change was stored is checked
 * by reopening the scheme in a freshly built activity. Tests with a tablet qualifier show the
 * scheme list and the colour list in the same activity, so both can be checked at once.
 */
package com.ixvozo.ColorSchemeBuilder;

import static com.ixvozo.ColorSchemeBuilder.SchemeListTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Jobs 9 and 10: the colours of a scheme, opened from the main list.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorListTest {

    /** Starts the app with the scheme made and opens it by tapping its row. */
    static SchemeActivity open(String name, String... hexes) {
        return tapScheme(startWith(name, hexes), name);
    }

    /**
     * Builds a new activity over the stored data and opens the named scheme, so whatever it shows
     * comes from storage and not from the old screen's memory.
     */
    static SchemeActivity reopen(String name) {
        return tapScheme(start(), name);
    }

    /**
     * Looks the row up in the colour list (recyclerViewRight) by the text of its
     * scheme_color_hexrgb view, so the hex must be given as displayed, with the leading '#' and in
     * upper case.
     */
    static View colourRow(Activity activity, String hex) {
        return row(activity, R.id.recyclerViewRight, R.id.scheme_color_hexrgb, hex);
    }

    /**
     * Reads the text of one view inside that row by id and returns it as a String.
     */
    static String rowText(Activity activity, String hex, int id) {
        return ((TextView) colourRow(activity, hex).findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowHexRgbNameLockAndThePatternLine() {
        SchemeActivity activity = open("Rows", "#FF0000", "#FAFAFA");
        TextView red = colourRow(activity, "#FF0000").findViewById(R.id.scheme_color_hexrgb);
        TextView pale = colourRow(activity, "#FAFAFA").findViewById(R.id.scheme_color_hexrgb);
        // The hex label's text colour follows the background: white on the saturated red and black
        // on the near-white #FAFAFA.
        assertEquals(0xFFFFFFFF, red.getCurrentTextColor());
        assertEquals(0xFF000000, pale.getCurrentTextColor());
        assertEquals("RGB(255,0,0)", rowText(activity, "#FF0000", R.id.scheme_color_decrgb));
        assertEquals("Red", rowText(activity, "#FF0000", R.id.scheme_color_name));
        // #FF0000 uses only the web-safe channel values 00 and FF and gets the lock icon; #FAFAFA
        // does not and gets the open lock.
        assertEquals(R.drawable.ic_action_lock, lockOf(activity, "#FF0000"));
        assertEquals(R.drawable.ic_action_un_lock, lockOf(activity, "#FAFAFA"));

        // Expected fourth-line texts for patterns 0 to 3 for pure red: CMYK 0/100/100/0, hue 0° at
        // full saturation, HSL lightness 50%, and the XYZ of the red primary.
        String[] lines = {"CMYK(0%, 100%, 100%, 0%)", "HSV(0\u00B0, 100%, 100%)", "HSL(0\u00B0, 100%, 50%)", "XYZ(41.24, 21.26, 1.93)"};
        for (int pattern = 0; pattern < 4; pattern++) {
            // The pattern is stored as a String index and written with commit(), so it is on disk
            // before reopen builds a new screen that reads it.
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString("app_color_info_pattern", String.valueOf(pattern)).commit();
            assertEquals(lines[pattern], rowText(reopen("Rows"), "#FF0000", R.id.scheme_color_cmyk));
        }
    }

    private static int lockOf(Activity activity, String hex) {
        ImageView lock = colourRow(activity, hex).findViewById(R.id.scheme_color_safe);
        // The Robolectric shadow records which resource id the drawable came from, which lets the
        // icons be compared by id.
        return Shadows.shadowOf(lock.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void editOpensThePickersOnTheColourAndSavingUpdatesIt() {
        SchemeActivity activity = open("Edit", "#123456");
        contextMenu(colourRow(activity, "#123456"), "Edit");
        // Edit starts the pickers for a result. Robolectric does not launch started activities, so
        // the test takes that intent and builds the picker activity from it.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PickerPagerActivity.class.getName(), started.intent.getComponent().getClassName());

        PickerPagerActivity pickers = Robolectric.buildActivity(PickerPagerActivity.class, started.intent).setup().get();
        // Idles so the picker pages finish setting up before their views are used.
        ShadowLooper.idleMainLooper();
        ((EditText) pickers.findViewById(R.id.et_search)).setText("#654321");
        tap(pickers, R.id.btn_search);
        tap(pickers, R.id.btn_save);
        ShadowActivity shadowPickers = Shadows.shadowOf(pickers);
        // Hands the pickers' result code and intent back to the scheme screen as if the pickers
        // had finished, then idles so the list refresh runs.
        Shadows.shadowOf(activity).receiveResult(started.intent, shadowPickers.getResultCode(), shadowPickers.getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("#654321"), hexes(activity));
    }

    @Test
    public void renameRejectsABlankNameAndSavesANamedOne() {
        SchemeActivity activity = open("Names", "#123456");
        contextMenu(colourRow(activity, "#123456"), "Rename");
        // After the blank save the row's name is still empty. The same dialog and EditText are
        // then reused for the valid name.
        EditText name = saveBlankName(activity);
        assertEquals("", rowText(activity, "#123456", R.id.scheme_color_name));

        name.setText("Night sea");
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // A valid name closes the dialog, and the check after reopen shows the name reached
        // storage.
        assertFalse(latestDialog().isShowing());
        assertEquals("Night sea", rowText(activity, "#123456", R.id.scheme_color_name));
        assertEquals("Night sea", rowText(reopen("Names"), "#123456", R.id.scheme_color_name));
    }

    @Test
    public void deleteAsksAndRemovesTheColour() {
        SchemeActivity activity = open("Less", "#123456", "#FF0000");
        contextMenu(colourRow(activity, "#123456"), "Delete");
        // The negative button cancels the delete: both colours remain, in their original order.
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("#123456", "#FF0000"), hexes(activity));

        contextMenu(colourRow(activity, "#123456"), "Delete");
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("#FF0000"), hexes(activity));
        assertEquals(List.of("#FF0000"), hexes(reopen("Less")));
    }

    @Test
    public void copyPutsTheHexOnTheClipboard() {
        SchemeActivity activity = open("Copy", "#123456", "#FF0000");
        // Copies the second row's hex, which shows the menu acts on the pressed row and not on the
        // first one.
        contextMenu(colourRow(activity, "#FF0000"), "Copy to clipboard");
        assertEquals("#FF0000", clipboard(activity));
        assertEquals("#FF0000 copied to the clipboard", ShadowToast.getTextOfLatestToast());
    }

    /** Presses the list at (x, y), moves in steps to (toX, toY) and lifts, as a finger does. */
    private static void gesture(View list, float x, float y, float toX, float toY) {
        // All ten events share one down time and event time. Step 0 is DOWN, steps 1 to 8 are
        // MOVEs, and step 9 is UP.
        long now = SystemClock.uptimeMillis();
        for (int step = 0; step <= 9; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 9 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // For example, step 4 gives part 0.5, halfway along. Step 9 gives min(9,8)/8 = 1, so
            // the UP lands on the target point, the same as the last MOVE.
            float part = Math.min(step, 8) / 8f;
            MotionEvent event = MotionEvent.obtain(now, now, action, x + part * (toX - x), y + part * (toY - y), 0);
            list.dispatchTouchEvent(event);
            event.recycle();
            // Idles after every event so the list can respond to each move before the next one
            // arrives.
            ShadowLooper.idleMainLooper();
        }
        // Advances the main looper clock by two seconds so that delayed work posted during the
        // drag runs before the assertions.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void dragByTheHandleMovesTheRowAndOkSavesTheOrder() {
        SchemeActivity activity = open("Order", "#111111", "#222222", "#333333");
        View first = colourRow(activity, "#111111");
        View handle = first.findViewById(R.id.handle);
        // Centre of the handle in list coordinates: the row's offset in the list plus the handle's
        // offset in the row plus half its size.
        float x = first.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = first.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // Moving down 1.6 row heights carries the first row past the second but not the third, so
        // 111,222,333 becomes 222,111,333.
        gesture(activity.findViewById(R.id.recyclerViewRight), x, y, x, y + 1.6f * first.getHeight());
        assertEquals(List.of("#222222", "#111111", "#333333"), hexes(activity));

        // Presses the snackbar's action, then reopens the scheme to show the new order was stored.
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("#222222", "#111111", "#333333"), hexes(reopen("Order")));
    }

    @Test
    public void pickersPalettesAndImagesOpenForTheShownScheme() {
        // makeScheme returns the scheme's database id. Every started screen must carry it as
        // "scheme_id"; an intent without it reads as the default 0.
        int schemeId = makeScheme(start(), "Sources", "#123456");
        SchemeActivity activity = reopen("Sources");
        Class<?>[] screens = {PickerPagerActivity.class, PalettePagerActivity.class, ImageActivity.class};
        int[] buttons = {R.id.btn_pickers, R.id.btn_palettes, R.id.btn_images};
        for (int i = 0; i < 3; i++) {
            tap(activity, buttons[i]);
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // screen its own button started.
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(schemeId, started.getIntExtra("scheme_id", 0));
        }
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void tabletListRedrawsTheSchemeAfterAColourChange() {
        SchemeActivity activity = open("Pair", "#123456", "#FF0000");
        contextMenu(colourRow(activity, "#123456"), "Delete");
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // On a tablet the scheme list stays beside the colours: the new scheme first, then the two
        // demo schemes.
        assertEquals(List.of("Pair", "Demo - JoyProject", "Demo - MBA Architects"),
                names(activity));
        // After one of the two colours is deleted, the scheme row's colour strip holds one child,
        // so the left pane was redrawn from the changed data.
        assertEquals(1, ((android.view.ViewGroup) schemeRow(activity, "Pair").findViewById(R.id.pane_of_colors)).getChildCount());
    }

    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void withNoSchemeShownTheButtonsAskToSelectOne() {
        // start() is called twice and only the second activity is checked. Its scheme title is
        // empty, so no scheme is selected in it.
        start();
        SchemeActivity activity = start();
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_scheme)).getText().toString());
        for (int button : new int[] {R.id.btn_pickers, R.id.btn_palettes, R.id.btn_images}) {
            // Resetting means each button is judged by its own toast, not by one left over from
            // the previous pass.
            ShadowToast.reset();
            tap(activity, button);
            assertEquals(activity.getString(R.string.msg_select_scheme), ShadowToast.getTextOfLatestToast());
            // A null intent means the button started nothing.
            assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        }
    }
}
