/*
 * Drives the palette screen reached from a scheme's colour list; it has three tabs: a searchable
 * list of named colours, a gallery grid, and a grid of popular palettes switched by a spinner.
 * Each test opens the first scheme with PickerTest.openScheme and captures the intent that the
 * palettes button fired. It builds PalettePagerActivity from that intent and reaches tabs through
 * PickerTest.page. An added colour is checked in one of two ways: reading the database, or handing
 * the palette screen's result back to the main activity so its colour list reloads. openPalettes
 * sets main, request and schemeId, so it must run before schemeColours is called.
 */
package com.ixvozo.ColorSchemeBuilder;

import static com.ixvozo.ColorSchemeBuilder.PickerTest.page;
import static com.ixvozo.ColorSchemeBuilder.PickerTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.ixvozo.ColorSchemeBuilder.color.ColorSchemeDbHelper;
import com.ixvozo.ColorSchemeBuilder.color.Palette;
import com.ixvozo.ColorSchemeBuilder.model.ColorItem;
import com.ixvozo.ColorSchemeBuilder.recycler.ColorListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaletteTest {
    private SchemeActivity main;
    private Intent request;
    /**
     * Read from the "scheme_id" extra; it is 0 when the intent lacks the extra.
     */
    private int schemeId;

    /** Starts the app, opens the first scheme and presses the colour list's palettes button. */
    private PalettePagerActivity openPalettes() {
        main = PickerTest.openScheme();
        main.findViewById(R.id.btn_palettes).performClick();
        // getNextStartedActivity returns the started intent without launching anything, so the
        // test builds the activity itself; request is kept so receiveResult can later match it.
        request = shadowOf(main).getNextStartedActivity();
        schemeId = request.getIntExtra("scheme_id", 0);
        PalettePagerActivity palettes = Robolectric.buildActivity(PalettePagerActivity.class, request).setup().get();
        ShadowLooper.idleMainLooper();
        return palettes;
    }

    /**
     * Opens a fresh helper and closes it after each read, so counts taken before and after an add
     * both come straight from the database.
     */
    private List<ColorItem> schemeColours() {
        ColorSchemeDbHelper db = new ColorSchemeDbHelper(main);
        List<ColorItem> colours = db.getSchemeColors(schemeId);
        db.closeDatabase();
        return colours;
    }

    @Test
    public void searchedNamedColourIsShownOnTapAndAddSavesItAndUpReloadsTheList() {
        PalettePagerActivity palettes = openPalettes();
        TabLayout tabs = palettes.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());

        View named = page(palettes, 0);
        RecyclerView list = named.findViewById(R.id.recyclerView);
        ColorSchemeDbHelper db = new ColorSchemeDbHelper(main);
        // Before any search the named list shows one row for every row of tbl_color_list.
        assertEquals(db.countRows("tbl_color_list"), list.getAdapter().getItemCount());
        db.closeDatabase();

        ((EditText) named.findViewById(R.id.et_search)).setText("coral");
        named.findViewById(R.id.btn_search).performClick();
        ShadowLooper.idleMainLooper();
        list = named.findViewById(R.id.recyclerView);
        // "coral" matches two colours: the first row's name contains it only when lowercased and
        // the second is exactly "Coral", so the search matches substrings regardless of case.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertTrue(text(row, R.id.color_name).toLowerCase().contains("coral"));
        row = list.getChildAt(1);
        assertEquals("Coral", text(row, R.id.color_name));
        assertEquals("[Orange]", text(row, R.id.color_category));

        row.performClick();
        // The hex pairs FF, 7F and 50 are 255, 127 and 80, which is what the info line shows.
        assertEquals("#FF7F50", text(named, R.id.tv_preview_color));
        assertEquals("RGB(255,127,80)", text(named, R.id.tv_info_color));
        assertEquals("Coral", text(named, R.id.tv_name_color));
        ImageView safe = named.findViewById(R.id.iv_color_safe);
        // Coral's channels 255, 127 and 80 are not all multiples of 51, and the unlocked icon is
        // expected here, while #3366CC in PickerTest expects the locked one.
        assertEquals(R.drawable.ic_action_un_lock_white, shadowOf(safe.getDrawable()).getCreatedFromResId());

        int before = schemeColours().size();
        // Add stores the shown colour in the scheme whose id the palette screen received.
        named.findViewById(R.id.btn_add).performClick();
        assertEquals("Colour #FF7F50 added to the scheme", ShadowToast.getTextOfLatestToast());

        // The home item finishes the screen; receiveResult then delivers its result code and
        // intent to main as the answer to request, which makes main reload its colour list.
        palettes.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(palettes.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(palettes).getResultCode(), shadowOf(palettes).getResultIntent());
        ShadowLooper.idleMainLooper();
        ColorListAdapter colours = (ColorListAdapter) ((RecyclerView) main.findViewById(R.id.recyclerViewRight)).getAdapter();
        assertEquals(before + 1, colours.getItemCount());
        // The new colour is appended at index before, the end of the list.
        assertEquals("#FF7F50", colours.getItems().get(before).getHex());
    }

    @Test
    public void searchedColourStaysShownAfterARotation() {
        main = PickerTest.openScheme();
        main.findViewById(R.id.btn_palettes).performClick();
        ActivityController<PalettePagerActivity> controller = Robolectric.buildActivity(PalettePagerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        View named = page(controller.get(), 0);
        ((EditText) named.findViewById(R.id.et_search)).setText("coral");
        named.findViewById(R.id.btn_search).performClick();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) named.findViewById(R.id.recyclerView)).getChildAt(1).performClick();

        // recreate() tears down and rebuilds the activity as a configuration change would; the
        // page is looked up again because the old view belonged to the destroyed fragment, and
        // both the chosen colour and the two-row filter must survive.
        named = page(controller.recreate().get(), 0);
        ShadowLooper.idleMainLooper();
        assertEquals("#FF7F50", text(named, R.id.tv_preview_color));
        assertEquals(2, ((RecyclerView) named.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void gallerySwatchesShowTheirColourAndTheSpinnerSwitchesThePopularPalette() {
        PalettePagerActivity palettes = openPalettes();
        int before = schemeColours().size();

        View gallery = page(palettes, 1);
        // Pressing add before any swatch is chosen only shows the select-colour message and leaves
        // the scheme unchanged.
        gallery.findViewById(R.id.btn_add).performClick();
        assertEquals(palettes.getString(R.string.msg_select_color), ShadowToast.getTextOfLatestToast());
        assertEquals(before, schemeColours().size());

        RecyclerView grid = gallery.findViewById(R.id.recyclerView);
        // The gallery grid is compared with Palette.getColors(6), and tapping swatch 3 must
        // preview exactly material[3].
        String[] material = Palette.getColors(6);
        assertEquals(material.length, grid.getAdapter().getItemCount());
        grid.getChildAt(3).performClick();
        assertEquals(material[3], text(gallery, R.id.tv_preview_color));

        View popular = page(palettes, 2);
        Spinner spinner = popular.findViewById(R.id.spn_palettes);
        assertEquals(palettes.getResources().getStringArray(R.array.palette_list).length, spinner.getCount());
        // The popular tab opens on palette 0.
        assertEquals(Palette.getColors(0).length, ((RecyclerView) popular.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Flat UI, palette 4, also names its colours
        spinner.setSelection(4);
        ShadowLooper.idleMainLooper();
        // The grid is looked up again after the selection instead of reusing the earlier
        // reference.
        grid = popular.findViewById(R.id.recyclerView);
        assertEquals(Palette.getColors(4).length, grid.getAdapter().getItemCount());
        grid.getChildAt(2).performClick();
        // 34, 98 and DB are 52, 152 and 219; for this palette the info line also carries the
        // colour's own name.
        assertEquals("#3498DB", text(popular, R.id.tv_preview_color));
        assertEquals("RGB(52,152,219) Peter River", text(popular, R.id.tv_info_color));

        popular.findViewById(R.id.btn_add).performClick();
        assertEquals("Colour #3498DB added to the scheme", ShadowToast.getTextOfLatestToast());
        // The add from the popular tab is checked in the database, because this test never hands a
        // result back to main.
        List<ColorItem> colours = schemeColours();
        assertEquals(before + 1, colours.size());
        assertEquals("#3498DB", colours.get(before).getHex());

        spinner.setSelection(5);
        ShadowLooper.idleMainLooper();
        grid = popular.findViewById(R.id.recyclerView);
        grid.getChildAt(5).performClick();
        // In palette 5 the name of swatch 5 shows in the separate name field, and the info line
        // holds only the RGB text.
        assertEquals("#FF0000", text(popular, R.id.tv_preview_color));
        assertEquals("RGB(255,0,0)", text(popular, R.id.tv_info_color));
        assertEquals("Red", text(popular, R.id.tv_name_color));
    }
}
