/*
 * Lists the database backups and acts on them through DatabaseBackup. onCreate builds the helper
 * and the list. Each action checks storage first, then calls DatabaseBackup, and rebuilds the list
 * from listBackups only when that call returns true. A restore instead ends the screen with
 * RESULT_RESTORED and the next_menu_id extra, which the calling screen reads.
 */
package com.ixvozo.ColorSchemeBuilder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.ixvozo.ColorSchemeBuilder.base.BaseActivity;
import com.ixvozo.ColorSchemeBuilder.color.DatabaseBackup;
import com.ixvozo.ColorSchemeBuilder.color.PreferenceHelper;
import com.ixvozo.ColorSchemeBuilder.model.KeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes, lists, restores and deletes backups of the database.
 */
public class BackupActivity extends BaseActivity implements BackupAdapter.OnBackupActionListener {

    /**
     * Result SchemeActivity follows after a restore, with the extra next_menu_id.
     */
    private static final int RESULT_RESTORED = 10;

    /**
     * Made in onCreate; every action below reads it, so none of them may run before onCreate.
     */
    private DatabaseBackup databaseBackup;
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutResId() {
        return R.layout.backup_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so the views inflated below use whatever language it
        // applies.
        PreferenceHelper.applyLanguage(getApplication().getApplicationContext());

        setContentView(getLayoutResId());

        // Sets actionBar, which the next two lines use; it comes after setContentView because it
        // looks the toolbar up in the inflated layout.
        this.setupToolbarNoLogo();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.title_backup);

        databaseBackup = new DatabaseBackup(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && stops at a storage failure, so no backup is tried then; the list is
                // rebuilt only when backup reports success.
                if (checkStorage() && databaseBackup.backup(null)) {
                    loadBackups();
                }
            }
        });

        // With storage not ready the list keeps no adapter and only the toast shows.
        if (checkStorage()) {
            loadBackups();
        }
    }

    /**
     * Shows the storage error when backups can't be read or written.
     */
    private boolean checkStorage() {
        boolean ready = databaseBackup.isStorageReady();
        if (!ready) {
            Toast.makeText(this, R.string.dialog_sd_error, Toast.LENGTH_LONG).show();
        }
        return ready;
    }

    private void loadBackups() {
        List<KeyValue> backups = new ArrayList<>();
        String[] names = databaseBackup.listBackups();
        // Ids are 1-based positions in the order listBackups returns, e.g. names {"b", "a"} give
        // (1, "b") and (2, "a"); an empty array gives an empty list.
        for (int i = 0; i < names.length; i++) {
            backups.add(new KeyValue(i + 1, names[i]));
        }
        // A new adapter replaces the old one on every call, so the rows always show the latest
        // listBackups result.
        recyclerView.setAdapter(new BackupAdapter(backups, this));
    }

    @Override
    public void onDeleteRequested(int action, String backupName) {
        if (databaseBackup.deleteBackup(backupName)) {
            loadBackups();
        }
    }

    @Override
    public void onRestoreRequested(int action, String backupName) {
        // If the restore fails, the screen stays open and no result is set.
        if (databaseBackup.restore(backupName)) {
            // The main screen reloads its lists from the restored database.
            Intent data = new Intent();
            data.putExtra("next_menu_id", R.id.action_main);
            // 10 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell a
            // restore apart from a plain return.
            setResult(RESULT_RESTORED, data);
            finish();
        }
    }
}
