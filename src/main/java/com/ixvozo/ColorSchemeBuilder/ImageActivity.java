package com.ixvozo.ColorSchemeBuilder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.graphics.Palette;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvozo.ColorSchemeBuilder.base.PermissionAdsActivity;
import com.ixvozo.ColorSchemeBuilder.color.ColorSchemeDbHelper;
import com.ixvozo.ColorSchemeBuilder.color.ColorUtils;
import com.ixvozo.ColorSchemeBuilder.color.DebugUtils;
import com.ixvozo.ColorSchemeBuilder.color.PreferenceHelper;
import com.ixvozo.ColorSchemeBuilder.model.ColorScheme;
import com.ixvozo.ColorSchemeBuilder.model.ColorItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lets the user take or pick a photo and shows it. It fills a row of at most MAX_PALETTE_COLORS
 * swatches from the photo, and touching the photo previews the pixel under the finger. Colours are
 * saved to the scheme whose id arrived in the "scheme_id" extra.
 */
public class ImageActivity extends PermissionAdsActivity {

    private final static String TAG = "ImageActivity";

    // request codes for startActivityForResult()
    private final static int REQUEST_CAPTURE_IMAGE = 100;
    /**
     * Both codes also serve as permission request codes: onOptionsItemSelected passes them to
     * handleRequest, and onPermissionsGranted switches on the same values.
     */
    private final static int REQUEST_PICK_IMAGE = 75;

    /**
     * Upper bound in pixels for both sides of a loaded image, so palette work and touch sampling
     * run on a small bitmap.
     */
    private static final int MAX_IMAGE_SIZE = 480;

    private static final int MAX_PALETTE_COLORS = 10;

    // base folder within storage to save snapshots
    public static final String APP_DIR_NAME = "ColorSchemeBuilder";

    // directory where snapshots are saved
    protected static final File APP_DIRECTORY = new File(
            Environment.getExternalStorageDirectory().toString(), APP_DIR_NAME
    );

    /**
     * Zero when the starting intent carries no "scheme_id"; the scheme subtitle is only looked up
     * for positive ids.
     */
    int schemeId = 0;

    // media resources
    int lockIcon = 0;
    int unlockIcon = 0;
    int whiteColor = 0;
    int blackColor = 0;

    // the active image view and image resource
    ImageView previewImage;

    // selected image from either gallery or camera roll
    Bitmap bitmap;

    // path to temporary image
    String selectedPath = "";

    // uri of temporary image
    Uri imageUri;

    LinearLayout colorPane;
    ImageView aimView;

    TextView previewColorView;
    TextView infoColorView;
    ImageView safeIconView;
    TextView nameColorView;
    ImageButton saveButton;
    ImageButton addAllButton;

    /**
     * Zero means no colour has been picked yet; onCreate only restores the preview when this is
     * non-zero.
     */
    int currentColor = 0;

    MenuItem cameraMenuItem = null;


    /**
     * reads the image bounds, then scales and rotates the image according to its EXIF orientation
     *
     * @param imagePath   full path to the image
     * @param maxWidth    maximum scaled width
     * @param maxHeight   maximum scaled height
     * @return  a newly scaled bitmap
     */
    private Bitmap decodeScaledBitmap(String imagePath, int maxWidth, int maxHeight) {

        // calculate scale value from the image bounds
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions, without allocating pixel memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        final int photoWidth = options.outWidth;
        final int photoHeight = options.outHeight;

        // Width is checked first, then the height as scaled for the width. One factor is used
        // for both axes, so the aspect ratio is kept. Example with a 480 limit: 1920x1080 gives
        // 0.25 and 480x270; 300x900 and 960x1920 give 160x480 and 240x480.
        float scaleFactor = 1.0f;
        if (photoWidth > maxWidth)
            scaleFactor = (float) maxWidth / (float) photoWidth;
        if (photoHeight * scaleFactor > maxHeight)
            scaleFactor = (float) maxHeight / (float) photoHeight;

        // Only the three plain rotations are handled. Any other orientation value, or a failure
        // reading the EXIF data, leaves the image unrotated.
        int rotationDegrees = 0;
        try {
            File imageFile = new File(imagePath);
            int orientation = new ExifInterface(imageFile.getAbsolutePath()).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
            );

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegrees = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegrees = 90;
                    break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }


        // then scale and rotate using Matrix
        Matrix matrix = new Matrix();
        // Scaling comes before rotation, so at 90 or 270 degrees the output width and height swap,
        // e.g. 1920x1080 becomes 270x480.
        matrix.postScale(scaleFactor, scaleFactor);
        matrix.postRotate(rotationDegrees);

        try {
            // The source rectangle is the full size taken from the bounds pass; filtering is on
            // for smoother downscaling.
            bitmap = Bitmap.createBitmap(
                    BitmapFactory.decodeFile(
                            imagePath
                    ),
                    0, 0, photoWidth, photoHeight,
                    matrix, true
            );
        }
        catch (OutOfMemoryError ex) {
            // try to suggest GC
            System.gc();

            // drop the current bitmap if it is recycled
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }

            // One retry after a collection hint. If it fails again, a message is shown and the
            // bitmap field keeps whatever it held before.
            try {
                bitmap = Bitmap.createBitmap(
                        BitmapFactory.decodeFile(
                                imagePath
                        ),
                        0, 0, photoWidth, photoHeight,
                        matrix, true
                );
            }
            catch (OutOfMemoryError ex2) {
                Toast.makeText(this, getResources().getString(R.string.msg_select_image_failed), Toast.LENGTH_SHORT).show();
            }
        }

        // The result is also stored in the bitmap field, which the touch handler samples.
        return bitmap;
    }

    /**
     * detaches the view's background callback and clears its bitmap
     * @param view  view to release
     */
    private void releaseView(View view) {

        // Clearing the callback stops the drawable from holding a reference back to the view.
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);

        if (view instanceof ImageView)
            ((ImageView) view).setImageBitmap(null);
    }

    /**
     * loads new bitmap by interrogating the file uri
     * @param uri representing the image path
     */
    private void loadBitmapFromUri(final Uri uri) {

        // Decoding only starts when the query returns at least one row with a DISPLAY_NAME column;
        // otherwise nothing happens.
        String[] imageProjection = { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME };

        Cursor cursor = getContentResolver().query(
                uri,
                imageProjection,
                null,
                null,
                null
        );
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            final int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
            if (columnIndex != -1) {

                // run(), not start(): the caller shows the bitmap field right after this returns,
                // so it is assigned on this thread. A failed decode leaves the field unchanged.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(
                                    getContentResolver(),
                                    uri
                            );
                        }
                        catch (Exception ex) {
                            // do nothing
                        }
                    }
                }).run();
            }
        }
        if (cursor != null)
            cursor.close();
    }

    /**
     * iterates each swatch to add the colors to the Database
     */
    private void addAllColors() {
        colorPane = (LinearLayout) findViewById(R.id.pane_of_colors);
        if (colorPane != null) {
            View colorSwatch;

            ColorSchemeDbHelper dbHelper = new ColorSchemeDbHelper(this);

            // Each child's tag must hold a hex string; extractPalette sets one on every swatch it
            // adds.
            for (int n = 0; n < colorPane.getChildCount(); ++n) {

                colorSwatch = colorPane.getChildAt(n);
                if (colorSwatch != null) {

                    ColorItem colorItem = new ColorItem();
                    colorItem.setHex(colorSwatch.getTag().toString());
                    colorItem.setSchemeId(schemeId);

                    // persist the new color to database
                    dbHelper.saveSchemeColor(colorItem);
                }
            }

            dbHelper.closeDatabase();

            // Closing returns the scheme id through finish(). When the swatch row is missing,
            // nothing is saved and the activity stays open.
            finish();
        }
    }

    /**
     * gets the colors from the bitmap
     * to create a palette and setup the scroll view
     */
    private void extractPalette() {

        if (bitmap == null) {
            // drawableToBitmap assigns the bitmap field before it calls back into this method, so
            // that nested call skips this branch.
            bitmap = scaleBitmap(drawableToBitmap(), MAX_IMAGE_SIZE, MAX_IMAGE_SIZE);
        }

        // generate the palette asynchronously
        Palette.from(bitmap)
                .generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {

                        int swatchCount = 0;
                        colorPane = (LinearLayout) findViewById(R.id.pane_of_colors);
                        // Old swatches are removed first so that repeated loads do not append to
                        // the previous row.
                        colorPane.removeAllViewsInLayout();

                        for (final Palette.Swatch swatch: palette.getSwatches()) {
                            if (swatch != null) {
                                View colorSwatch = new View(ImageActivity.this);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                // Equal weights split the row evenly between the swatches.
                                params.weight = 1.0f;
                                colorSwatch.setLayoutParams(params);
                                colorSwatch.setBackgroundColor(swatch.getRgb());
                                // The tag holds the formatted hex string that the click handler
                                // below and addAllColors read back.
                                colorSwatch.setTag(PreferenceHelper.formatHex(ColorUtils.toHexString(swatch.getRgb())));
                                colorSwatch.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        setPreviewColor(Color.parseColor(v.getTag().toString()));
                                    }
                                });

                                colorPane.addView(colorSwatch);
                            }

                            // Null entries are counted too, so at most MAX_PALETTE_COLORS entries
                            // are examined and no more than that many swatches are added.
                            if (++swatchCount >= MAX_PALETTE_COLORS)
                                break;
                        }
                    }
                });
    }

    /**
     * checks if device hasCamera
     * @return true if has camera
     */
    private boolean hasCamera() {
        // FEATURE_CAMERA_ANY exists only from API 17, so older devices are assumed to have a
        // camera.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ||
                getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * creates a uniquely named File object
     */
    private File createImageFile() {

        // Names have one-second resolution; two captures in the same second get the same file
        // name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String type = "IMG";

        // Only the path is built here; the file itself is not created.
        return new File(
                APP_DIRECTORY.getPath() + File.separator + type + "_" + timeStamp + ".jpg"
        );
    }

    @Override
    protected int getLayoutResId() {

        return R.layout.image_activity;
    }

    /**
     * scales rather than resizes a bitmap
     *
     * @param bmp         to scale
     * @param maxWidth    maximum width of scaled bitmap
     * @param maxHeight   maximum height of scaled bitmap
     * @return  the scaled bitmap
     */
    public Bitmap scaleBitmap(Bitmap bmp, int maxWidth, int maxHeight) {
        final int imageWidth = bmp.getWidth();
        final int imageHeight = bmp.getHeight();

        // Same rule as decodeScaledBitmap: width first, then the height as scaled for the width.
        // Example: 960x600 with a 480 limit gives 0.5 and 480x300.
        float scaleFactor = 1.0f;
        if (imageWidth > maxWidth)
            scaleFactor = (float) maxWidth / (float) imageWidth;
        if (imageHeight * scaleFactor > maxHeight)
            scaleFactor = (float) maxHeight / (float) imageHeight;

        // When no scaling is needed, the same instance is kept and returned without a copy.
        if (scaleFactor == 1.0f) {
            bitmap = bmp;
        }
        else {
            Matrix matrix = new Matrix();
            matrix.postScale(scaleFactor, scaleFactor);
            // Filtering is off here, unlike in decodeScaledBitmap. The result is also stored in
            // the bitmap field.
            bitmap = Bitmap.createBitmap(bmp, 0, 0, imageWidth, imageHeight, matrix, false);
        }

        return bitmap;
    }

    /**
     * gets path of given uri
     * @param uri representing the image path
     * @return 	String Path to Image
     */
    public String getPathFromUri(Uri uri) {
        // A null uri returns null.
        String path = null;
        if (uri != null) {
            // try to retrieve the image path from the media store first
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = this.getContentResolver().query(uri, projection, null, null, null);

            if (cursor != null) {
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst() && dataColumn != -1)
                    path = cursor.getString(dataColumn);
                cursor.close();
            }
            else {
                // An empty string, not null, when no cursor comes back; onActivityResult treats
                // both as failure.
                path = "";
            }

            // fall back to the uri's own path
            if (path == null) {
                // Reached when the cursor has no row, no DATA column or a null DATA value.
                path = uri.getPath();
            }
        }

        return path;
    }

    /**
     * fires off respective action based on success of permission
     * @param requestCode of relevant toolbar action
     */
    @Override
    protected void onPermissionsGranted(int requestCode) {

        // Codes other than these two are ignored.
        switch (requestCode) {

            case REQUEST_PICK_IMAGE:

                pickImage();

                resetRequest();

                break;
            case REQUEST_CAPTURE_IMAGE:

                launchCamera();

                resetRequest();

                break;
        }
    }

    /**
     * adds color to database
     * @param colorHex  to add
     */
    public void addColor(String colorHex) {

        // An empty string shows a prompt instead of saving.
        if (!colorHex.equals("")) {

            ColorSchemeDbHelper dbHelper = new ColorSchemeDbHelper(this);

            ColorItem colorItem = new ColorItem();
            colorItem.setHex(colorHex);
            colorItem.setSchemeId(schemeId);

            // The returned id is narrowed to int, and any value above zero is treated as a
            // successful insert.
            int newColorId = (int) dbHelper.saveSchemeColor(colorItem);

            dbHelper.closeDatabase();

            if (newColorId > 0) {
                Toast.makeText(
                        this,
                        getResources().getString(R.string.action_add_color_ok).replace("%s", colorHex),
                        Toast.LENGTH_SHORT
                ).show();
            }
            else {
                Toast.makeText(
                        this,
                        getResources().getString(R.string.action_add_color_err).replace("%s", colorHex),
                        Toast.LENGTH_SHORT
                ).show();
            }
        }
        else {
            // no color selected, show error
            Toast.makeText(
                    this,
                    getResources().getString(R.string.msg_select_color),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * launches default camera activity
     */
    public void launchCamera() {

        // Checks run in order: camera presence, then storage. The camera is launched only when
        // both pass.
        if (!hasCamera()) {
            Log.v(TAG, "Sorry! Your device doesn't support camera");
            Toast.makeText(getApplicationContext(), "Sorry! Your device doesn't support camera", Toast.LENGTH_LONG).show();
        }
        else if (!ensureStorageDirectory()) {
            Log.v(TAG, "Oops! Failed create " + APP_DIR_NAME + " directory");
            Toast.makeText(
                    this,
                    getResources().getString(R.string.dialog_sd_error),
                    Toast.LENGTH_LONG
            ).show();
        }
        else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // get the file for saving the image and parse the unique uri
            imageUri = createImageUri();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            // start the image capture Intent
            startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
        }
    }

    /**
     * sets the preview color
     * @param previewColor   that is chosen
     */
    public void setPreviewColor(int previewColor) {

        // The hex is computed once and used for the tag, the label and the web-safe check.
        final String colorHex = PreferenceHelper.formatHex(ColorUtils.toHexString(previewColor));

        // addColor reads this tag when the save button is pressed.
        saveButton.setTag(colorHex);

        final boolean isDark = ColorUtils.isDark(previewColor);
        final int safeIconRes = ColorUtils.isWebSafe(colorHex) ? lockIcon : unlockIcon;

        previewColorView.setText(colorHex);
        // White text on dark colours and black text on light ones keeps the label readable.
        previewColorView.setTextColor(isDark ? whiteColor : blackColor);
        previewColorView.setBackgroundColor(previewColor);
        infoColorView.setText(ColorUtils.hexToRgbString(colorHex));
        safeIconView.setImageResource(safeIconRes);

        // Kept so that onSaveInstanceState can restore the preview.
        currentColor = previewColor;
    }

    /**
     * set image bitmap url, and update palette
     * @param path of image to load
     */
    public boolean loadImage(String path) {

        boolean didLoad = false;
        try {
            // Exceptions from decoding or display show the failure message and return false.
            bitmap = decodeScaledBitmap(path, MAX_IMAGE_SIZE, MAX_IMAGE_SIZE);
            previewImage.setImageBitmap(bitmap);

            // update palette
            extractPalette();

            // True once display and palette generation have been started; the swatches fill in
            // later.
            didLoad = true;
        }
        catch (Exception ex) {
            Toast.makeText(this, getResources().getString(R.string.msg_select_image_failed), Toast.LENGTH_SHORT).show();
        }

        return didLoad;
    }

    /**
     * launches gallery activity
     */
    public void pickImage() {

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Restricts the choice to images already on the device.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(
                Intent.createChooser(
                        intent,
                        getResources().getString(R.string.msg_select_image)
                ),
                REQUEST_PICK_IMAGE
        );
    }

    /**
     * converts the image view into a bitmap
     * @return Bitmap
     */
    public Bitmap drawableToBitmap() {

        Drawable drawable = previewImage.getDrawable();

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        try {
            // RGB_565 uses 2 bytes per pixel and drops alpha; a 480x480 image takes 460,800 bytes.
            bitmap = Bitmap.createBitmap(
                    intrinsicWidth,
                    intrinsicHeight,
                    Bitmap.Config.RGB_565
            );
        }
        catch (OutOfMemoryError ex) {
            // try to suggest GC
            System.gc();

            // drop the current bitmap if it is recycled
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }

            // retry to create bitmap
            try {
                // A short pause gives the collector time before the single retry.
                Thread.sleep(500);
                bitmap = Bitmap.createBitmap(
                    intrinsicWidth,
                    intrinsicHeight,
                    Bitmap.Config.RGB_565
                );
            }
            catch (InterruptedException ex2) {
                Toast.makeText(this, getResources().getString(R.string.msg_select_image_failed), Toast.LENGTH_SHORT).show();
            }
        }

        Canvas canvas = new Canvas(bitmap);
        // Bounds are set to the canvas so that the drawable fills the whole bitmap at its
        // intrinsic size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        // refresh palette with new color
        extractPalette();

        return bitmap;
    }

    /**
     * checks that external directory exists
     */
    public boolean ensureStorageDirectory() {

        // check if external storage is available
        boolean result = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        // Returns false when storage is not mounted or the folder cannot be created; an existing
        // folder is reused.
        if (result) {

            // Create the storage directory if it does not exist
            if (!APP_DIRECTORY.exists() && !APP_DIRECTORY.mkdirs()) {
                result = false;
            }
        }

        return result;
    }

    /**
     * creates a file uri for a new image file
     */
    public Uri createImageUri() {

        return Uri.fromFile(createImageFile());
    }

    @Override
    public void finish() {
        // return the scheme id to the caller
        Intent result = new Intent();
        // This is the same key that onCreate reads from the starting intent.
        result.putExtra("scheme_id", schemeId);

        // RESULT_OK is returned on every close path, including back.
        setResult(RESULT_OK, result);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {

            // Cleared so that a failed load cannot reuse a path from an earlier selection.
            selectedPath = "";

            if (requestCode == REQUEST_CAPTURE_IMAGE) {
                // get the Uri for the captured image and perform necessary steps
                try {
                    // imageUri is set in launchCamera but not saved in the instance state. If the
                    // activity was recreated meanwhile, it is null and the exception is only
                    // logged.
                    selectedPath = imageUri.getPath();
                }
                catch (Exception ex) {
                    Log.v(TAG, "Fail to load image from selectedImageUri / CAMERA");
                }
            }
            else {

                // check whether image was selected from gallery
                if (data != null && data.getData() != null) {
                    imageUri = data.getData();

                    // set the selected image path
                    selectedPath = getPathFromUri(imageUri);
                }
            }

            // Null or empty paths go straight to the failure message.
            if (selectedPath != null && !selectedPath.equals("")) {
                if (requestCode == REQUEST_CAPTURE_IMAGE || requestCode == REQUEST_PICK_IMAGE) {
                    if (loadImage(selectedPath))
                        return;
                }

                // else try to load the picked image from its uri
                if (requestCode == REQUEST_PICK_IMAGE) {
                    // Only gallery picks get this second attempt, and only after loadImage
                    // returned false.
                    try {
                        loadBitmapFromUri(imageUri);
                        previewImage.setImageBitmap(bitmap);

                        // update palette
                        extractPalette();

                        return;
                    }
                    catch (Exception ex) {
                        Log.v(TAG, "Fail to load image from selectedImageUri / GALLERY");
                    }
                }
            }

            // failed to get the image
            DebugUtils.log("selectedPath : is null or wrong");
            Toast.makeText(this, getResources().getString(R.string.msg_select_image_failed), Toast.LENGTH_SHORT).show();
        }
        else if (resultCode == RESULT_CANCELED) {
            DebugUtils.log("user cancelled Image capture");
        }
        else {
            DebugUtils.log("failed to capture image");
        }
    }

    @Override
    public void onBackPressed() {
        // finish runs first so the scheme_id result is set before the default back handling closes
        // the activity.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Read here as well as in onRestoreInstanceState, because that callback runs after
        // onCreate, too late for the image load below.
        if (savedInstanceState != null) {
            selectedPath = savedInstanceState.getString("selectedPath");
            currentColor = savedInstanceState.getInt("currentColor");
        }

        setContentView(getLayoutResId());

        setupToolbarNoLogo();

        // add back arrow to toolbar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        lockIcon = R.drawable.ic_action_lock_white;
        unlockIcon = R.drawable.ic_action_un_lock_white;
        whiteColor = ContextCompat.getColor(this, android.R.color.white);
        blackColor = ContextCompat.getColor(this, android.R.color.black);

        // retrieve scheme id
        schemeId = getIntent().getIntExtra("scheme_id", 0);
        if (schemeId > 0) {

            ColorSchemeDbHelper dbHelper = new ColorSchemeDbHelper(this);
            ColorScheme scheme = dbHelper.getScheme(schemeId);
            dbHelper.closeDatabase();
            if (scheme != null) {
                actionBar.setSubtitle(scheme.getName());
            }
        }

        saveButton = (ImageButton) findViewById(R.id.btn_save);
        saveButton.setTag("");
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addColor(v.getTag().toString());
            }
        });

        addAllButton = (ImageButton) findViewById(R.id.btn_add_all);
        addAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addAllColors();
            }
        });

        previewColorView = (TextView) findViewById(R.id.tv_preview_color);
        infoColorView = (TextView) findViewById(R.id.tv_info_color);
        nameColorView = (TextView) findViewById(R.id.tv_name_color);
        safeIconView = (ImageView) findViewById(R.id.iv_color_safe);

        previewImage = (ImageView) findViewById(R.id.preview);

        // With no saved path, the bitmap is built from the preview's default drawable.
        if (selectedPath.equals("")) {
            // retrieve drawable from preview image
            bitmap = drawableToBitmap();
        }
        else {
            // load bitmap from picture path
            loadImage(selectedPath);
        }

        aimView = (ImageView) findViewById(R.id.aim);
        // Keeps the crosshair drawn above the preview image.
        aimView.bringToFront();

        previewImage.setOnTouchListener(
                new ImageView.OnTouchListener() {

                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        float x = event.getX();
                        float y = event.getY();

                        final float points[] = new float[2];
                        points[0] = x;
                        points[1] = y;

                        // map the touch point into bitmap coordinates
                        Matrix matrix = new Matrix();
                        try {
                            ((ImageView) v).getImageMatrix().invert(matrix);
                            matrix.mapPoints(points);
                        }
                        catch (Exception ex) {
                            return false;
                        }

                        int bX = (int) points[0];
                        int bY = (int) points[1];

                        // Points outside the bitmap are clamped and flagged, and nothing is
                        // sampled for them.
                        boolean inside = true;
                        if (bX < 0) {
                            inside = false;
                            bX = 0;
                        }
                        else if (bX > bitmap.getWidth() - 1) {
                            inside = false;
                            bX = bitmap.getWidth() - 1;
                        }
                        if (bY < 0) {
                            inside = false;
                            bY = 0;
                        }
                        else if (bY > bitmap.getHeight() - 1) {
                            inside = false;
                            bY = bitmap.getHeight() - 1;
                        }

                        if (inside) {
                            try {
                                int pixel = bitmap.getPixel(bX, bY);
                                int red = Color.red(pixel);
                                int green = Color.green(pixel);
                                int blue = Color.blue(pixel);
                                // Rebuilding with Color.rgb sets full alpha, so a colour picked by
                                // touch is never 0.
                                setPreviewColor(Color.rgb(red, green, blue));

                                // The crosshair is centred on the touch point in view coordinates,
                                // not on the mapped bitmap pixel.
                                aimView.setX(x - (aimView.getWidth() / 2));
                                aimView.setY(y - (aimView.getHeight() / 2));
                            }
                            catch (Exception ex) {
                                // do nothing
                            }
                        }
                        // Returning true keeps move events coming, so dragging updates the
                        // preview.
                        return true;
                    }
                }
        );

        refreshAds();

        if (currentColor != 0)
            setPreviewColor(currentColor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.image_picker, menu);

        // Retrieve the camera menu item
        cameraMenuItem = menu.findItem(R.id.camera_image);

        try {
            if (cameraMenuItem != null) {
                // The camera action is hidden on devices without a camera.
                cameraMenuItem.setVisible(hasCamera());
            }
        }
        catch (Exception ex) {
            // ignore
        }
        return true;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        releaseView(findViewById(R.id.preview));

        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;

        switch (item.getItemId()) {

            case R.id.camera_image:
                handleRequest(REQUEST_CAPTURE_IMAGE, 99);
                break;
            case R.id.pick_image:
                handleRequest(REQUEST_PICK_IMAGE, 99);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        // The containsKey checks keep the current values when a key is absent.
        if (savedInstanceState.containsKey("selectedPath"))
            selectedPath = savedInstanceState.getString("selectedPath");

        if (savedInstanceState.containsKey("currentColor")) {
            currentColor = savedInstanceState.getInt("currentColor");
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);

        // Keys must match those read in onCreate and onRestoreInstanceState.
        savedInstanceState.putString("selectedPath", selectedPath);

        savedInstanceState.putInt("currentColor", currentColor);
    }
}
