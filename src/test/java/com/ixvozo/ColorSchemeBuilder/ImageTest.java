package com.ixvozo.ColorSchemeBuilder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvozo.ColorSchemeBuilder.color.ColorSchemeDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ImageTest {
    /**
     * item() appends a one-character id to this prefix to form a gallery uri.
     */
    static final String GALLERY = "content://gallery/images/";
    /**
     * Picking asks for both permissions at once, and choose() grants both.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * BLUE has the web-safe channels 33, 66 and CC. RED's C8 and 30 are not web-safe values.
     */
    static final int BLUE = 0xFF3366CC, RED = 0xFFC83030;

    /** The gallery app's provider: item 1 names its file in _data, item 2 has no _data, item 3 no row. */
    public static class Gallery extends ContentProvider {
        static File file;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The item id is the last path segment: "1", "2" or "3".
            String id = uri.getLastPathSegment();
            // Item 2's cursor lacks a _data column entirely, so getColumnIndex gives -1 for it.
            // Item 3's cursor has both columns but no row.
            MatrixCursor c = new MatrixCursor(id.equals("2") ? new String[] {"_display_name"} : new String[] {"_data", "_display_name"});
            if (!id.equals("3")) c.addRow(id.equals("2") ? new Object[] {"pick.png"} : new Object[] {file.getPath(), "pick.png"});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The controller is kept so the stopped main screen can be restarted and resumed later.
     */
    ActivityController<SchemeActivity> main;
    ImageActivity activity;
    /**
     * Id of the scheme the images screen was opened for, read from its intent.
     */
    int schemeId;

    @Before
    public void openImagesScreen() throws Exception {
        main = Robolectric.buildActivity(SchemeActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) main.get().findViewById(R.id.recyclerViewLeft)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        main.get().findViewById(R.id.btn_images).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // Pauses and stops the main screen as if ImageActivity covered it.
        // pickedPictureGivesSwatchesAndItsColoursAreSaved restarts it.
        main.pause().stop();
        schemeId = intent.getIntExtra("scheme_id", 0);
        activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        idle();
        // Registered under the authority "gallery", which matches GALLERY.
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        ShadowToast.reset();
        // As on a phone, a path that holds no picture decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // A 400x200 picture with normal orientation. Gallery item 1 points at this file.
        Gallery.file = picture(new File(activity.getCacheDir(), "pick.png"), 400, 200, ExifInterface.ORIENTATION_NORMAL);
    }

    /** Lets the palette's background task finish. */
    static void idle() throws InterruptedException {
        // Thirty rounds with a 10 ms sleep after each, about 300 ms in all. Each round runs
        // whatever the background task has posted by then.
        for (int i = 0; i < 30; i++, Thread.sleep(10)) ShadowLooper.idleMainLooper();
    }

    /** A real picture file: left half BLUE, right half RED, with an EXIF orientation. */
    static File picture(File file, int width, int height, int orientation) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills everything RED, then overwrites the left width/2 columns. For 400x200 that is
        // 200x200 = 40000 BLUE pixels written with a stride of 200.
        bmp.eraseColor(RED);
        int[] left = new int[width / 2 * height];
        Arrays.fill(left, BLUE);
        bmp.setPixels(left, 0, width / 2, 0, 0, width / 2, height);
        // PNG is lossless and ignores the quality value, so the file keeps the exact BLUE and RED
        // values.
        try (FileOutputStream out = new FileOutputStream(file)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        // The orientation tag is written into the file after compress, through ExifInterface.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    MenuItem menuItem(int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** Picks the menu item with the permissions granted; returns what it started. */
    Intent choose(int id) {
        // Permissions are granted first, so selecting the item starts its activity for a result
        // right away instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        activity.onOptionsItemSelected(menuItem(id));
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    void returnPick(int resultCode, Intent data) throws InterruptedException {
        shadowOf(activity).receiveResult(choose(R.id.pick_image), resultCode, data);
        idle();
    }

    /** The gallery's answer: its item, or any other uri. */
    static Intent item(String uri) {
        return new Intent().setData(Uri.parse(uri.length() == 1 ? GALLERY + uri : uri));
    }

    Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.preview)).getDrawable()).getBitmap();
    }

    LinearLayout swatches() {
        return activity.findViewById(R.id.pane_of_colors);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    int colourCount() {
        // Counts the colours stored for this scheme in the database.
        ColorSchemeDbHelper db = new ColorSchemeDbHelper(activity);
        int n = db.getSchemeColors(schemeId).size();
        db.closeDatabase();
        return n;
    }

    @Test
    public void openingTakesTheSwatchesOfThePlaceholderPicture() {
        assertNotNull(((ImageView) activity.findViewById(R.id.preview)).getDrawable());
        assertTrue(swatches().getChildCount() > 0);
        for (int i = 0; i < swatches().getChildCount(); i++) {
            // The placeholder is a teal square (#009688) on white: its swatches are teal.
            int colour = android.graphics.Color.parseColor((String) swatches().getChildAt(i).getTag());
            // The teal passes with red below 0x10 and green above 0x80. On failure, the message
            // shows the colour in hex.
            assertTrue(Integer.toHexString(colour), android.graphics.Color.red(colour) < 0x10 && android.graphics.Color.green(colour) > 0x80);
        }
    }

    @Test
    public void pickedPictureGivesSwatchesAndItsColoursAreSaved() throws Exception {
        int before = colourCount();
        activity.onOptionsItemSelected(menuItem(R.id.pick_image));
        // With no permissions granted yet, picking first asks for both together.
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(99, PERMISSIONS, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker is started through an intent that wraps an ACTION_PICK in EXTRA_INTENT.
        assertEquals(Intent.ACTION_PICK, ((Intent) picker.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, item("1"));
        idle();

        // The 400-pixel-wide pick is shown at full width, not scaled down.
        assertEquals(400, shown().getWidth());
        Set<Object> tags = new HashSet<>();
        for (int i = 0; i < swatches().getChildCount(); i++) tags.add(swatches().getChildAt(i).getTag());
        // Exactly two swatches. The red one equals RED, while the one for the blue half is
        // #3060C8, not BLUE's #3366CC.
        assertEquals(new HashSet<Object>(Arrays.asList("#3060C8", "#C83030")), tags);
        swatches().getChildAt(0).performClick();
        assertEquals(swatches().getChildAt(0).getTag(), text(R.id.tv_preview_color));

        // The left half of the picture is BLUE, a web-safe colour.
        ImageView preview = activity.findViewById(R.id.preview);
        // The point (100, 100) in picture coordinates lies in the left half. The image matrix maps
        // it to view coordinates, where the touch is sent.
        float[] point = {100, 100};
        preview.getImageMatrix().mapPoints(point);
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        // A touched pixel gives the exact BLUE, unlike the swatch, and BLUE gets the white lock
        // icon.
        assertEquals("#3366CC", text(R.id.tv_preview_color));
        assertEquals("RGB(51,102,204)", text(R.id.tv_info_color));
        assertEquals(R.drawable.ic_action_lock_white,
                shadowOf(((ImageView) activity.findViewById(R.id.iv_color_safe)).getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.btn_save).performClick();
        // Saving the touched colour stores one more colour.
        assertEquals(before + 1, colourCount());

        activity.findViewById(R.id.btn_add_all).performClick();
        // Add all stores the two swatches, making three in total. The screen then finishes and
        // returns the scheme id.
        assertEquals(before + 3, colourCount());
        assertTrue(activity.isFinishing());
        assertEquals(schemeId, shadowOf(activity).getResultIntent().getIntExtra("scheme_id", 0));
        // Restarting the main screen shows its colour list refreshed with all three.
        main.restart().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(before + 3, ((RecyclerView) main.get().findViewById(R.id.recyclerViewRight)).getAdapter().getItemCount());
    }

    @Test
    public void cameraIsHiddenWithoutOneAndItsPictureIsScaledTo480AndTurnedByItsExif() throws Exception {
        // The camera item shows only after the camera feature and mounted storage are set and the
        // menu is rebuilt.
        assertFalse(menuItem(R.id.camera_image).isVisible());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.invalidateOptionsMenu();
        idle();
        assertTrue(menuItem(R.id.camera_image).isVisible());

        Intent capture = choose(R.id.camera_image);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the photo itself into the EXTRA_OUTPUT file: 960x300 with a 90° EXIF
        // rotation.
        picture(new File(output.getPath()), 960, 300, ExifInterface.ORIENTATION_ROTATE_90);
        // The camera returns no data, so the picture comes from that output file.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        idle();

        // Scaling to a longer side of 480 turns 960x300 into 480x150. Turning it by 90° then gives
        // 150 wide by 480 tall.
        assertEquals(150, shown().getWidth());
        assertEquals(480, shown().getHeight());
    }

    @Test
    public void failedOrCancelledPickChangesNothing() throws Exception {
        // A good pick comes first, so any failure that replaced it would show.
        returnPick(Activity.RESULT_OK, item("1"));
        String failed = activity.getString(R.string.msg_select_image_failed);
        // A cancelled result is returned before the failing picks.
        returnPick(Activity.RESULT_CANCELED, null);
        // No data, a gallery item without a row, a file that is not there.
        Intent[] picks = {null, item("3"), item("file:///sdcard/none.png")};
        for (Intent pick : picks) {
            ShadowToast.reset();
            // The three failures: no data, a gallery item with no row, and a file uri whose file
            // does not exist and so decodes to null.
            returnPick(Activity.RESULT_OK, pick);
            assertEquals(failed, ShadowToast.getTextOfLatestToast());
        }
        // The picture from the first pick and its two swatches remain.
        assertEquals(400, shown().getWidth());
        assertEquals(2, swatches().getChildCount());
    }

    @Test
    public void pickWithoutFilePathShowsThePictureReadThroughTheGallery() throws Exception {
        Bitmap before = activity.bitmap;
        // Item 2 offers no _data path, yet a new bitmap is loaded.
        returnPick(Activity.RESULT_OK, item("2"));
        assertNotSame(before, activity.bitmap);
        // The preview shows the very bitmap object held in the field.
        assertSame(activity.bitmap, shown());
    }
}
