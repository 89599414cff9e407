/*
 * Exercises the colour picker screen opened from a scheme's colour list; it has four tabs: RGB
 * sliders, CMYK sliders, a two-colour mixer and a wheel. The file also tests two ColorUtils
 * helpers. openScheme, page and text are static so that PaletteTest reuses them. openPickers
 * stores the main activity, its colour list and the started intent in fields, then builds
 * PickerPagerActivity from that intent. A colour set on any tab must appear on all four tabs,
 * which assertAllShow checks. Results reach main either through receiveResult or, after an edit,
 * straight from the database.
 */
package com.ixvozo.ColorSchemeBuilder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.ixvozo.ColorSchemeBuilder.color.ColorSchemeDbHelper;
import com.ixvozo.ColorSchemeBuilder.color.ColorUtils;
import com.ixvozo.ColorSchemeBuilder.model.ColorItem;
import com.ixvozo.ColorSchemeBuilder.recycler.ColorListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private SchemeActivity main;
    private RecyclerView colours;
    private Intent request;

    /** Starts the app and opens the first scheme's colour list. */
    static SchemeActivity openScheme() {
        // The looper is idled after setup and again after the click, so the colour list fragment
        // is committed before the caller reads it.
        SchemeActivity main = Robolectric.buildActivity(SchemeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) main.findViewById(R.id.recyclerViewLeft)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Opens the first scheme and presses its colour list's pickers button. */
    private PickerPagerActivity openPickers() {
        main = openScheme();
        colours = main.findViewById(R.id.recyclerViewRight);
        main.findViewById(R.id.btn_pickers).performClick();
        return startedPickers();
    }

    /** Builds the pickers screen the colour list just started. */
    private PickerPagerActivity startedPickers() {
        // Holding the request lets receiveResult later match the picker's result to it.
        request = shadowOf(main).getNextStartedActivity();
        PickerPagerActivity picker = Robolectric.buildActivity(PickerPagerActivity.class, request).setup().get();
        ShadowLooper.idleMainLooper();
        return picker;
    }

    /** Switches to a tab and returns its page. */
    static View page(FragmentActivity pager, int index) {
        ((ViewPager) pager.findViewById(R.id.viewPager)).setCurrentItem(index);
        // Idling lets the pager attach the page fragment; the fragment list index is then taken to
        // equal the tab index.
        ShadowLooper.idleMainLooper();
        return pager.getSupportFragmentManager().getFragments().get(index).getView();
    }

    static String text(View page, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // page lacks it.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * No looper idle follows the click, so the assertions right after a search rely on the click's
     * effects happening synchronously.
     */
    private static void search(View page, int field, int button, String hex) {
        ((EditText) page.findViewById(field)).setText(hex);
        page.findViewById(button).performClick();
    }

    /**
     * Reads all four fragments without switching tabs, so every page must already exist; a missing
     * one fails with an index error or a null view.
     */
    private static void assertAllShow(PickerPagerActivity picker, String hex) {
        for (int i = 0; i < 4; i++) {
            View page = picker.getSupportFragmentManager().getFragments().get(i).getView();
            assertEquals("tab " + i, hex, text(page, R.id.tv_preview_color));
        }
    }

    @Test
    public void hexEntryAndAddSaveTheColourToTheSchemeAndUpReloadsTheList() {
        PickerPagerActivity picker = openPickers();
        TabLayout tabs = picker.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("RGB", tabs.getTabAt(0).getText());
        assertEquals("WHEEL", tabs.getTabAt(3).getText());

        View rgb = page(picker, 0);
        search(rgb, R.id.et_search, R.id.btn_search, "#3366CC");
        assertEquals("#3366CC", text(rgb, R.id.tv_preview_color));
        // 33, 66 and CC are 51, 102 and 204; being multiples of 51, they go with the locked icon
        // asserted below.
        assertEquals("RGB(51,102,204)", text(rgb, R.id.tv_info_color));
        assertTrue(text(rgb, R.id.tv_convert).contains("CMYK("));
        ImageView safe = rgb.findViewById(R.id.iv_color_safe);
        assertEquals(R.drawable.ic_action_lock_white, shadowOf(safe.getDrawable()).getCreatedFromResId());

        int before = colours.getAdapter().getItemCount();
        // Saving in add mode keeps the picker open, unlike saving in edit mode.
        rgb.findViewById(R.id.btn_save).performClick();
        assertEquals("Colour #3366CC added to the scheme", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        picker.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
        ColorListAdapter list = (ColorListAdapter) colours.getAdapter();
        assertEquals(before + 1, list.getItemCount());
        assertEquals("#3366CC", list.getItems().get(before).getHex());
    }

    @Test
    public void everyTabRejectsInvalidAndEmptyHexAndTakesAValidOne() {
        PickerPagerActivity picker = openPickers();
        String error = picker.getString(R.string.msg_color_hex_error);
        String enter = picker.getString(R.string.msg_color_hex_enter_code);
        // Each tab gets a different valid hex, so each check proves that this tab took the new
        // value.
        String[] valid = {"#336699", "#3A6B9C", "#12AB34", "#FEDCBA"};
        for (int i = 0; i < 4; i++) {
            View page = page(picker, i);
            // the mixer has a field and a search button for each of its two colours
            int field = i == 2 ? R.id.et_search_1 : R.id.et_search;
            int button = i == 2 ? R.id.btn_search_1 : R.id.btn_search;
            search(page, field, button, valid[i]);
            // The mixer shows its first colour in tv_color_1, not in the shared preview field.
            assertEquals(valid[i], text(page, i == 2 ? R.id.tv_color_1 : R.id.tv_preview_color));
            // G is not a hex digit, so the error toast shows; the empty field gets the enter-code
            // prompt, and the three-digit form #FFF is rejected too.
            search(page, field, button, "#12345G");
            assertEquals(error, ShadowToast.getTextOfLatestToast());
            search(page, field, button, "");
            assertEquals(enter, ShadowToast.getTextOfLatestToast());
            search(page, field, button, "#FFF");
            assertEquals(error, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void slidersAndWheelHandTheirColourToTheOtherTabsAndBackCloses() {
        PickerPagerActivity picker = openPickers();

        ((SeekBar) page(picker, 0).findViewById(R.id.sb_red)).setProgress(200);
        assertAllShow(picker, "#C80000");

        View cmyk = page(picker, 1);
        ((SeekBar) cmyk.findViewById(R.id.sb_k)).setProgress(50);
        // Raising K darkens the colour, so the preview moves off #C80000, and the new value must
        // reach the other tabs.
        assertNotEquals("#C80000", text(cmyk, R.id.tv_preview_color));
        assertAllShow(picker, text(cmyk, R.id.tv_preview_color));

        View mixer = page(picker, 2);
        ((SeekBar) mixer.findViewById(R.id.sb_red_2)).setProgress(255);
        ((SeekBar) mixer.findViewById(R.id.sb_balance)).setProgress(20);
        // With the second colour's red at 255 and the balance at 20, the mix must come out as
        // #CC0000, red 204.
        assertEquals("#CC0000", text(mixer, R.id.tv_preview_color));
        assertAllShow(picker, "#CC0000");

        // a touch straight below the centre of the vivid wheel picks its fourth colour
        FrameLayout area = page(picker, 3).findViewById(R.id.picker_area);
        View wheel = area.getChildAt(0);
        // The touch lands at half the wheel's width and 10 pixels above its bottom edge.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                wheel.getWidth() / 2f, wheel.getHeight() - 10, 0));
        assertAllShow(picker, "#00FFFF");
        assertEquals("#00FFFF", text(page(picker, 0), R.id.tv_preview_color));

        // Back finishes with result code 10, the same code that an edit save returns.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(10, shadowOf(picker).getResultCode());
    }

    @Test
    public void editFromTheColourMenuUpdatesThatColourAndClosesThePickers() {
        main = openScheme();
        colours = main.findViewById(R.id.recyclerViewRight);
        // The adapter item at index 1 is paired with child row 1, which holds while the first rows
        // are laid out in adapter order.
        ColorItem item = ((ColorListAdapter) colours.getAdapter()).getItems().get(1);
        View row = colours.getChildAt(1);
        row.performLongClick();
        ContextMenuBuilder menu = new ContextMenuBuilder(main);
        // The context menu is built by hand and its first entry is passed straight to the list
        // fragment in fragment_container, which starts the pickers in edit mode.
        row.createContextMenu(menu);
        main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).onContextItemSelected(menu.getItem(0));
        PickerPagerActivity picker = startedPickers();
        // The scheme_color_id extra carries the id of the colour being edited.
        assertEquals(item.getId(), request.getIntExtra("scheme_color_id", 0));
        assertTrue(picker.getSupportActionBar().getSubtitle().toString().endsWith("[Edit]"));
        assertAllShow(picker, item.getHex());

        View wheel = page(picker, 3);
        search(wheel, R.id.et_search, R.id.btn_search, "#123456");
        // In edit mode save closes the picker at once with code 10.
        wheel.findViewById(R.id.btn_save).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(10, shadowOf(picker).getResultCode());

        ColorSchemeDbHelper db = new ColorSchemeDbHelper(main);
        assertEquals("#123456", db.getSchemeColor(item.getId()).getHex());
        // The scheme's colour count still matches the list, so the edit replaced the colour in
        // place instead of adding one.
        assertEquals(colours.getAdapter().getItemCount(), db.countSchemeColors(item.getSchemeId()));
        db.closeDatabase();
    }

    @Test
    public void colourDistanceIsEuclideanOverTheThreeChannels() {
        assertEquals(0, ColorUtils.colorDistance(Color.RED, Color.RED), 1e-9);
        // Channel differences 3, 4 and 0 give sqrt(9 + 16 + 0) = 5, and swapping the arguments
        // gives the same distance.
        assertEquals(5, ColorUtils.colorDistance(Color.BLACK, Color.rgb(3, 4, 0)), 1e-9);
        assertEquals(5, ColorUtils.colorDistance(Color.rgb(3, 4, 0), Color.BLACK), 1e-9);
    }

    @Test
    public void hsvToRgbKeepsMidGreyAndWrapsHue360ToRed() {
        // With no saturation and value 0.5, each channel is 0.5 × 255 = 127.5, which must come out
        // as 127; hue 360 must act as hue 0.
        assertArrayEquals(new int[]{127, 127, 127}, ColorUtils.hsvToRgb(0, 0, 0.5f));
        assertArrayEquals(new int[]{255, 0, 0}, ColorUtils.hsvToRgb(360, 1, 1));
    }
}
