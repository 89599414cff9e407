/*
 * Tests the main screen's scheme list: creating, editing, deleting, searching, opening, copying,
 * sharing and ordering schemes. start always builds a new SchemeActivity, so the list is read from
 * the database again. Schemes written by makeScheme therefore show only after the next start. A
 * fresh database holds two demo schemes, which is why counts start from 2. Rows are found by the
 * text they show. Every helper that clicks idles the main looper afterwards, so dialogs and
 * fragment changes finish before the assertions run.
 */
package com.ixvozo.ColorSchemeBuilder;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvozo.ColorSchemeBuilder.color.ColorSchemeDbHelper;
import com.ixvozo.ColorSchemeBuilder.model.ColorScheme;
import com.ixvozo.ColorSchemeBuilder.model.ColorItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 2 to 8: the scheme list of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeListTest {

    static SchemeActivity start() {
        SchemeActivity activity = Robolectric.buildActivity(SchemeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Starts the app once (demo schemes), saves the scheme and starts it again to list it. */
    static SchemeActivity startWith(String name, String... hexes) {
        // makeScheme writes to the database directly, so the list on the first activity never
        // shows the new scheme; the second start does.
        makeScheme(start(), name, hexes);
        return start();
    }

    /** Saves a scheme with colours straight into the database, as the pickers do. */
    static int makeScheme(Context context, String name, String... hexes) {
        ColorSchemeDbHelper db = new ColorSchemeDbHelper(context);
        // The long id from saveScheme is narrowed to int and used as the scheme id for each colour
        // saved below.
        int id = (int) db.saveScheme(new ColorScheme(0, name, ""));
        for (String hex : hexes) {
            // Colours are saved in argument order, which the hex-list assertions expect.
            db.saveSchemeColor(new ColorItem(hex, id));
        }
        db.closeDatabase();
        return id;
    }

    static List<String> texts(Activity activity, int listId, int textId) {
        RecyclerView list = activity.findViewById(listId);
        List<String> texts = new ArrayList<>();
        // Only attached child rows are read, so rows scrolled out of view would be missed.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    static List<String> names(Activity activity) {
        return texts(activity, R.id.recyclerViewLeft, R.id.scheme_name);
    }

    static List<String> hexes(Activity activity) {
        return texts(activity, R.id.recyclerViewRight, R.id.scheme_color_hexrgb);
    }

    static View row(Activity activity, int listId, int textId, String text) {
        RecyclerView list = activity.findViewById(listId);
        // indexOf gives -1 for a missing text and getChildAt(-1) returns null, so the caller then
        // fails with a NullPointerException.
        return list.getChildAt(texts(activity, listId, textId).indexOf(text));
    }

    static View schemeRow(Activity activity, String name) {
        return row(activity, R.id.recyclerViewLeft, R.id.scheme_name, name);
    }

    static SchemeActivity tapScheme(SchemeActivity activity, String name) {
        schemeRow(activity, name).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Long-presses the row and taps the context menu entry with the title. */
    static void contextMenu(View row, String title) {
        assertTrue(row.performLongClick());
        ShadowLooper.idleMainLooper();
        // The long-press menu appears as a platform AlertDialog list, not the support dialog that
        // latestDialog returns.
        ListView menu = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItem(i).toString().equals(title)) {
                menu.performItemClick(menu.getChildAt(i), i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached only when no entry's text equals the title.
        fail("no menu entry " + title);
    }

    static AlertDialog latestDialog() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Saves the name dialog with a blank name: the field shows the required error, the dialog stays. */
    static EditText saveBlankName(Activity activity) {
        AlertDialog dialog = latestDialog();
        EditText name = dialog.findViewById(R.id.et_name);
        // Two spaces, so a name made only of whitespace must count as blank.
        name.setText("  ");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.dialog_validation_required), name.getError().toString());
        // The positive button does not dismiss the dialog when the name fails validation.
        assertTrue(dialog.isShowing());
        return name;
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String clipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void newSchemeRejectsABlankNameAndSavesANamedOne() {
        SchemeActivity activity = start();
        tap(activity, R.id.fab);
        EditText name = saveBlankName(activity);
        AlertDialog dialog = latestDialog();
        ColorSchemeDbHelper db = new ColorSchemeDbHelper(activity);
        // Still the two demo schemes, so the blank name saved nothing.
        assertEquals(2, db.countRows("tbl_scheme"));

        name.setText("Ocean");
        ((EditText) dialog.findViewById(R.id.et_description)).setText("Deep blues");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        assertTrue(names(activity).contains("Ocean"));
        assertEquals("Deep blues", db.searchSchemes("Ocean").get(0).getDescription());
        db.closeDatabase();
    }

    @Test
    public void editSchemeChangesNameAndDescriptionOnly() {
        int id = makeScheme(start(), "Sea", "#123456", "#FF0000");
        SchemeActivity activity = start();
        contextMenu(schemeRow(activity, "Sea"), "Edit");
        AlertDialog dialog = latestDialog();
        EditText name = dialog.findViewById(R.id.et_name);
        EditText description = dialog.findViewById(R.id.et_description);
        assertEquals("Sea", name.getText().toString());
        name.setText("Lake");
        description.setText("Calm");
        click(dialog, AlertDialog.BUTTON_POSITIVE);

        ColorSchemeDbHelper db = new ColorSchemeDbHelper(activity);
        assertEquals("Lake", db.getScheme(id).getName());
        assertEquals("Calm", db.getScheme(id).getDescription());
        // The two colours are untouched, and 3 rows means the edit updated Sea in place instead of
        // adding a scheme.
        assertEquals(2, db.countSchemeColors(id));
        assertEquals(3, db.countRows("tbl_scheme"));
        db.closeDatabase();
    }

    @Test
    public void deleteSchemeAsksAndRemovesItWithItsColours() {
        int id = makeScheme(start(), "Gone", "#123456", "#FF0000");
        SchemeActivity activity = start();
        contextMenu(schemeRow(activity, "Gone"), "Delete");
        // The negative button cancels the delete, so the scheme is still there.
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        ColorSchemeDbHelper db = new ColorSchemeDbHelper(activity);
        assertNotNull(db.getScheme(id));

        contextMenu(schemeRow(activity, "Gone"), "Delete");
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertNull(db.getScheme(id));
        // Confirming removes the scheme and its colours, bringing the table back to the two demos.
        assertEquals(0, db.countSchemeColors(id));
        assertEquals(2, db.countRows("tbl_scheme"));
        db.closeDatabase();
        assertFalse(names(activity).contains("Gone"));
    }

    @Test
    public void searchListsNamesHoldingTheTextAndBlankListsAll() {
        SchemeActivity activity = start();
        makeScheme(activity, "Autumn leaves");
        makeScheme(activity, "Winter");
        activity = start();
        EditText field = activity.findViewById(R.id.et_search);
        field.setText("LEAV");
        // "LEAV" matches "Autumn leaves" only if the search ignores case and matches part of a
        // name.
        tap(activity, R.id.btn_search);
        assertEquals(List.of("Autumn leaves"), names(activity));

        field.setText("nothing like it");
        tap(activity, R.id.btn_search);
        assertEquals(List.of(), names(activity));

        field.setText("  ");
        tap(activity, R.id.btn_search);
        // A blank search lists every scheme: two demos plus the two added here.
        assertEquals(4, names(activity).size());
    }

    @Test
    public void openSchemeOnAPhoneShowsItsColoursAndBackReturns() {
        SchemeActivity activity = tapScheme(startWith("Pair", "#123456", "#FF0000"), "Pair");
        // On a phone, opening a scheme replaces the list, so the left list is gone.
        assertNull(activity.findViewById(R.id.recyclerViewLeft));
        assertEquals("Pair", ((TextView) activity.findViewById(R.id.tv_scheme)).getText().toString());
        assertEquals(List.of("#123456", "#FF0000"), hexes(activity));

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back returns to the list, and the colour pane is gone.
        assertNull(activity.findViewById(R.id.recyclerViewRight));
        assertTrue(names(activity).contains("Pair"));
    }

    /**
     * Runs with a large landscape configuration, where the list and the opened scheme share the
     * screen.
     */
    @Test
    @Config(qualifiers = "sw600dp-w1024dp-h768dp-land")
    public void tabletShowsTheOpenedOrNewSchemeInTheSecondPane() {
        // The first launch shows the first scheme beside the list.
        SchemeActivity activity = start();
        TextView shown = activity.findViewById(R.id.fragment_container2).findViewById(R.id.tv_scheme);
        assertEquals("Demo - JoyProject", shown.getText().toString());

        makeScheme(activity, "Pair", "#123456", "#FF0000");
        activity = start();
        contextMenu(schemeRow(activity, "Pair"), "Open");
        View pane = activity.findViewById(R.id.fragment_container2);
        assertEquals("Pair", ((TextView) pane.findViewById(R.id.tv_scheme)).getText().toString());
        assertEquals(List.of("#123456", "#FF0000"), hexes(activity));

        tap(activity, R.id.fab);
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Fresh");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        // A scheme created from the button shows at once in the second pane.
        assertEquals("Fresh", ((TextView) pane.findViewById(R.id.tv_scheme)).getText().toString());
    }

    @Test
    public void copySchemePutsItsTextOnTheClipboard() {
        SchemeActivity activity = startWith("Duo", "#123456");
        contextMenu(schemeRow(activity, "Duo"), "Copy to clipboard");
        // Lines are joined with the platform line separator.
        assertTrue(clipboard(activity).startsWith("Color Scheme Builder" + System.lineSeparator() + "Scheme: Duo"));
        assertEquals("Scheme [Duo] copied to the clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareDialogGivesTextHtmlAndAndroidXmlAndSharesOrCopies() {
        SchemeActivity activity = startWith("Duo", "#FF0000", "#123456");
        contextMenu(schemeRow(activity, "Duo"), "Share");
        AlertDialog dialog = latestDialog();
        Spinner formats = dialog.findViewById(R.id.spn_share_formats);
        EditText text = dialog.findViewById(R.id.text);
        String nl = System.lineSeparator();
        // Plain text: a header, the hexes joined by commas, then numbered lines with RGB, web-safe
        // status and, when known, a name; 12, 34 and 56 in hex are 18, 52 and 86.
        assertEquals("Color Scheme Builder" + nl + "Scheme: Duo" + nl + nl + "#FF0000, #123456" + nl + nl
                + "----------------------------------" + nl
                + "[1] #FF0000 - RGB(255,0,0) - Web safe - Red" + nl
                + "[2] #123456 - RGB(18,52,86) - Not web safe" + nl
                + "----------------------------------" + nl, text.getText().toString());

        // Spinner index 1 is HTML and 2 is Android XML; after idling, the text field has been
        // rewritten in that format.
        formats.setSelection(1);
        ShadowLooper.idleMainLooper();
        String html = text.getText().toString();
        assertTrue(html, html.startsWith("<!-- Color Scheme Builder -->" + nl + "<!-- Scheme: Duo -->" + nl + nl + "<html>"));
        assertTrue(html, html.contains("<tr> <td bgcolor='#123456'>Color</td> <td>#123456</td> <td>RGB(18,52,86)</td> <td>Not web safe</td> <td>.</td> </tr>"));

        formats.setSelection(2);
        ShadowLooper.idleMainLooper();
        String xml = text.getText().toString();
        // A named colour takes its lowercased name as the resource name; an unnamed one takes
        // "color" plus its 1-based position.
        assertTrue(xml, xml.contains("    <color name=\"red\">#FF0000</color> <!-- RGB(255,0,0) -->" + nl
                + "    <color name=\"color2\">#123456</color> <!-- RGB(18,52,86) -->" + nl));
        assertTrue(xml, xml.endsWith(nl + "</resources>"));

        // Neutral copies the field's current text, here the XML, to the clipboard.
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(xml, clipboard(activity));

        contextMenu(schemeRow(activity, "Duo"), "Share");
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // Positive starts a chooser that wraps an ACTION_SEND intent carrying the text.
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Scheme: Duo"));

        // The share button on the opened scheme's colour list opens the same dialog, titled with
        // the scheme name.
        tap(tapScheme(activity, "Duo"), R.id.btn_share);
        assertEquals("Duo", ((TextView) latestDialog().findViewById(R.id.alertTitle)).getText().toString());
        assertTrue(((EditText) latestDialog().findViewById(R.id.text)).getText().toString().contains("[2] #123456"));
    }

    @Test
    public void schemeOrderSettingOrdersTheList() {
        SchemeActivity activity = start();
        makeScheme(activity, "Zeta");
        makeScheme(activity, "Alpha");
        String mba = "Demo - MBA Architects", joy = "Demo - JoyProject";
        // Orders 2 and 3 sort names ascending and descending; orders 0 and 1 are one sequence
        // forwards and backwards, with order 0 putting Zeta before Alpha, the order in which they
        // were saved.
        List<List<String>> expected = List.of(List.of(mba, joy, "Zeta", "Alpha"), List.of("Alpha", "Zeta", joy, mba),
                List.of("Alpha", joy, mba, "Zeta"), List.of("Zeta", mba, joy, "Alpha"));
        for (int order = 0; order < 4; order++) {
            // The setting is stored as a string, and commit() writes it synchronously so the next
            // start reads the new order.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("app_scheme_order", String.valueOf(order)).commit();
            assertEquals("order " + order, expected.get(order), names(start()));
        }
    }
}
