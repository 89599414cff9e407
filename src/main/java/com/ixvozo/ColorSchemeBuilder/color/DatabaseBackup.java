/*
 * Copies the app's SQLite database file to and from a backup folder on external storage, and
 * manages the files kept there. Every public operation first calls isStorageReady, which checks
 * that external storage is mounted and creates the backup folder if needed. When that check fails,
 * the operation does nothing and reports false or an empty list. backup and restore both go
 * through copyFile, which moves the whole file with a single channel transfer. Default backup
 * names carry a date stamp and end in ".bk", the ending listBackups filters on.
 */
package com.ixvozo.ColorSchemeBuilder.color;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.ixvozo.ColorSchemeBuilder.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Collections;

public class DatabaseBackup {

    public final String logTag = "DbBackup";
    public static final String DB_NAME = ColorSchemeDbHelper.DATABASE_NAME;
    public static final String APP_FOLDER = "ColorSchemeBuilder";
    /**
     * Resolved once, when the class is loaded; every file name passed to the public methods is
     * taken relative to this folder.
     */
    protected static final File BACKUP_DIR = new File(
            Environment.getExternalStorageDirectory().toString(), APP_FOLDER);
    public static final String APP_PACKAGE = "com" + "."
            + "ixvozo" + "." + "ColorSchemeBuilder";
    Context context;

    public DatabaseBackup(Context context) {
        super();
        this.context = context;
    }

    /**
     * Overwrites dst with the full contents of src in one transferTo call. FileOutputStream
     * truncates dst first, so a longer old file leaves no trailing bytes. The input channel is
     * opened before the try, so a missing src throws with nothing to close, while a failure
     * opening dst still closes the input in the finally block.
     */
    private void copyFile(File src, File dst) throws IOException {

        FileChannel inChannel = new FileInputStream(src).getChannel();
        FileChannel outChannel = null;

        try {
            outChannel = new FileOutputStream(dst).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null)
                inChannel.close();

            if (outChannel != null)
                outChannel.close();
        }
    }

    public String backupFileName() {
        // Drops the last three characters of the database name, such as a ".db" extension: a name
        // "x.db" (4 characters) gives substring(0, 1), which is "x".
        String base_name = DB_NAME.substring(0, (DB_NAME.length() - 3));
        String date_stamp = PreferenceHelper.getDateStamp();
        // Dashes are removed from the stamp and ".bk" is appended, which is the suffix listBackups
        // accepts.
        return base_name + "_" +
                                date_stamp.replace("-", "") + ".bk";
    }

    /**
     * Returns true only when storage is ready and the copy completed; I/O errors are printed and
     * reported as false.
     */
    public boolean backup(String fileName) {
        boolean status = false;
        if (isStorageReady() == true) {

            // The file the app's SQLiteOpenHelper uses.
            File currentDB = context.getDatabasePath(DB_NAME);
            File backupDBPath = null;
            // Fall back to a dated file name when none is given
            if (fileName == null || fileName.trim().equals("")) {
                backupDBPath = new File(BACKUP_DIR, backupFileName());
            } else {
                backupDBPath = new File(BACKUP_DIR, fileName);
            }

            try {
                // Its boolean result is ignored: if the file already exists, the copy below still
                // replaces its contents.
                backupDBPath.createNewFile();
                copyFile(currentDB, backupDBPath);
                Log.v(logTag, "Backup done!");
                status = true;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return status;
    }

    public boolean writeTextFile(String fileName, String fileContents) {
        boolean status = false;
        if (!isStorageReady()) {
            Toast.makeText(context,
                    context.getResources().getString(R.string.dialog_sd_error),
                    Toast.LENGTH_LONG).show();
        } else {

            File file = new File(BACKUP_DIR, fileName);

            try {
                if (file.exists()) {
                    file.delete();
                }
                byte[] data = fileContents.getBytes();
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(data);
                    status = true;
                } catch (IOException e) {
                } finally {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
        return status;
    }

    public boolean isAvailable() {
        return isStorageReady();
    }

    /**
     * Copies a named backup over the live database file. A missing backup file or unready storage
     * returns false without touching the database.
     */
    public boolean restore(String bkup_file_name) {
        boolean status = false;
        if (isStorageReady()) {
            File currentDB = context.getDatabasePath(DB_NAME);
            File backupDB = new File(BACKUP_DIR, bkup_file_name);

            if (backupDB.exists()) {
                try {
                    currentDB.createNewFile();
                    copyFile(backupDB, currentDB);
                    Log.v(logTag, "Restore done!");
                    status = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return status;
    }

    /**
     * Has a side effect: on the first successful check it creates the backup folder, and a failed
     * mkdirs makes the storage count as not ready.
     */
    public boolean isStorageReady() {
        boolean status = false;
        String externalStorageState = Environment.getExternalStorageState();
        if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            status = true;
        }

        // Create the backup folder on first use
        if (status) {
            if (!BACKUP_DIR.exists()) {
                status = BACKUP_DIR.mkdirs();
            }
        }

        return status;
    }

    /**
     * Returns true whenever storage is ready and no exception occurs, whether or not the file
     * existed or File.delete succeeded.
     */
    public boolean deleteBackup(String fileName) {

        boolean status = false;
        if (isStorageReady() == true) {


            File file = new File(BACKUP_DIR, fileName);
            try {
                if (file.exists()) {
                    file.delete();
                }
                status = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return status;
    }

    public String[] listBackups() {
        String[] file_names = new String[0];

        if (isStorageReady() == true) {

            FilenameFilter filter = new FilenameFilter() {

                public boolean accept(File dir, String name) {
                    String norm_name = PreferenceHelper.normalizeName(name);
                    return norm_name.endsWith(".bk");
                }
            };
            // The filter tests the ".bk" ending on the name as returned by
            // PreferenceHelper.normalizeName, not on the raw file name.
            File bkup_files[] = BACKUP_DIR.listFiles(filter);
            file_names = new String[bkup_files.length];

            for (int i = 0; i < bkup_files.length; i++) {
                file_names[i] = bkup_files[i].getName();
            }

            // Newest backups first
            if (file_names.length > 0)
                Arrays.sort(file_names, Collections.reverseOrder());

        }
        return file_names;
    }


}
