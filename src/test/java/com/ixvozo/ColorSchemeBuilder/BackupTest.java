/*
 * Robolectric tests of the backup screen opened from SchemeActivity's drawer. The first makes two
 * backups around a new scheme, then checks their order, the name pattern, a restore delivered back
 * to the main screen, and a delete. The second checks the storage error when external storage is
 * not mounted. openBackup keeps the main activity and its for-result request so a restore's result
 * can be handed back.
 */
package com.ixvozo.ColorSchemeBuilder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixvozo.ColorSchemeBuilder.color.ColorSchemeDbHelper;
import com.ixvozo.ColorSchemeBuilder.model.ColorScheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    SchemeActivity main;
    ShadowActivity.IntentForResult request;

    BackupActivity openBackup() {
        main = Robolectric.buildActivity(SchemeActivity.class).setup().get();
        // Lets the main screen's posted work finish before the drawer item is selected.
        ShadowLooper.idleMainLooper();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.action_backup));
        // The intent SchemeActivity started for result; the backup screen is built from it, and
        // its result is later delivered against it.
        request = shadowOf(main).getNextStartedActivityForResult();
        return Robolectric.buildActivity(BackupActivity.class, request.intent).setup().get();
    }

    static RecyclerView list(BackupActivity backup) {
        // Runs pending main-thread work so the list has child views to read.
        ShadowLooper.idleMainLooper();
        return backup.findViewById(R.id.recyclerView);
    }

    static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.backup_name)).getText().toString();
    }

    int schemeCount() {
        ColorSchemeDbHelper db = new ColorSchemeDbHelper(main);
        int n = db.getAllSchemes().size();
        db.closeDatabase();
        return n;
    }

    @Test
    public void backupIsListedNewestFirstRestoredAndDeleted() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BackupActivity backup = openBackup();
        backup.findViewById(R.id.btn_add).performClick();
        // Keeps the two backups at least a second apart, so their 14-digit names, checked below,
        // differ and sort.
        Thread.sleep(1000);
        ColorSchemeDbHelper db = new ColorSchemeDbHelper(main);
        // Saved between the two backups, so only the second one contains it.
        int added = (int) db.saveScheme(new ColorScheme("Backed up"));
        db.closeDatabase();
        backup.findViewById(R.id.btn_add).performClick();

        RecyclerView list = list(backup);
        assertEquals(2, list.getAdapter().getItemCount());
        String newest = name(list, 0);
        // Row 0 must sort after row 1 as text, so the list shows the newest backup first.
        assertTrue(newest.compareTo(name(list, 1)) > 0);
        assertTrue(newest.matches("data_\\d{14}\\.bk"));

        db = new ColorSchemeDbHelper(main);
        // Deleting the scheme first makes the restore visible: restoring row 0, the newest backup,
        // brings it back, which the count of 3 below includes.
        db.deleteScheme(added);
        db.closeDatabase();
        list.getChildAt(0).findViewById(R.id.btn_restore).performClick();
        assertTrue(backup.isFinishing());
        // Hands the backup screen's result code and intent to SchemeActivity, as the system would
        // after finish.
        shadowOf(main).receiveResult(request.intent, shadowOf(backup).getResultCode(), shadowOf(backup).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(3, schemeCount());
        // The main screen's left list must reload from the restored database, not keep its earlier
        // count.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.recyclerViewLeft)).getAdapter().getItemCount());

        // A fresh backup screen, since the previous one finished after the restore.
        backup = Robolectric.buildActivity(BackupActivity.class, request.intent).setup().get();
        list = list(backup);
        // Deletes row 1, the older backup, so only the newest remains, in row 0.
        list.getChildAt(1).findViewById(R.id.btn_delete).performClick();
        list = list(backup);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(newest, name(list, 0));
    }

    @Test
    public void storageNotMountedShowsTheStorageError() {
        BackupActivity backup = openBackup();
        String error = backup.getString(R.string.dialog_sd_error);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        backup.findViewById(R.id.btn_add).performClick();
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // Neither onCreate nor the button set an adapter, so the list stays without one.
        assertNull(((RecyclerView) backup.findViewById(R.id.recyclerView)).getAdapter());
    }
}
