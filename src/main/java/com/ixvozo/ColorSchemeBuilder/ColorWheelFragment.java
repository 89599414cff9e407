/*
 * Builds a colour-picker screen. The screen has a ring painted with a sweep gradient of hex stops,
 * a centre swatch showing the chosen colour, a hex search box, a spinner that picks which stop
 * list the ring uses, and a panel listing the colour in several colour models. A touch on the ring
 * maps the touch angle to a position along the stops and blends the two nearest stops. The result
 * goes to updateColor, which refreshes the preview, the info texts and the save button's tag. The
 * save button's tag is the hex string that saveColor writes to the scheme database. The wheel view
 * is created only after the first layout pass, so until then every path has to tolerate a null
 * colorPicker.
 */
package com.ixvozo.ColorSchemeBuilder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvozo.ColorSchemeBuilder.color.ColorSchemeDbHelper;
import com.ixvozo.ColorSchemeBuilder.color.ColorUtils;
import com.ixvozo.ColorSchemeBuilder.color.DebugUtils;
import com.ixvozo.ColorSchemeBuilder.color.PreferenceHelper;
import com.ixvozo.ColorSchemeBuilder.model.ColorItem;

public class ColorWheelFragment extends Fragment {

    public static final String TAG = "PickerRGBFragment";

    /**
     * Joins the lines of the conversion text that updateColor builds, one colour model per line.
     */
    private static final String LINE_SEPARATOR =
            System.getProperty("line.separator");

    /**
     * Argument keys shared by newInstance, which writes them, and onCreateView, which reads them
     * back.
     */
    private static final String SCHEME_ID_KEY = "scheme_id";
    private static final String SCHEME_COLOR_ID_KEY = "scheme_color_id";
    private static final String SCHEME_COLOR_HEX_KEY = "scheme_color_hex";

    View rootView;
    ColorWheelView colorPicker;
    ColorWheelView.OnColorChangedListener colorListener;
    TextView colorInfoView;
    TextView colorNameView;
    TextView previewText;
    EditText searchInput;
    ImageButton searchButton;
    Spinner colorWheelSpinner;
    String[] wheelNames;

    ImageButton saveButton;
    TextView convertView;

    /**
     * schemeId is the scheme a saved colour belongs to. A schemeColorId above 0 means an existing
     * colour is being edited, which changes the save icon, the starting gradient and whether
     * saving closes the activity. initialHex is the hex passed in, or empty when there is none.
     */
    int schemeId = 0;
    int schemeColorId = 0;
    String initialHex = "";

    /**
     * Stays null until onCreateView finds it, and setupPicker adds nothing while it is null.
     */
    FrameLayout pickerArea = null;
    ImageView aimView;
    ImageView safeImageView;

    /**
     * Drawable ids and resolved text colours, filled in onCreateView before the first updateColor
     * call, which reads them.
     */
    int lockIconRes = 0;
    int unlockIconRes = 0;
    int whiteTextColor = 0;
    int blackTextColor = 0;

    /**
     * The gradient stops the ring uses. It points at one of the arrays below or at a list from
     * buildGradient, and setupPicker and setColors read it.
     */
    String[] currentColors;

    /**
     * In every stop list, the last entry repeats the first, so the sweep gradient has no visible
     * seam where the angle wraps from 1 back to 0.
     */
    String[] vividColors =
            new String[] { "#FF0000", "#FFFF00", "#00FF00", "#00FFFF", "#0000FF", "#FF00FF", "#ED1C24", "#FFF200", "#00A651", "#00AEEF", "#2E3192", "#EC008C", "#FF0000" };

    String[] pastelColors =
            new String[] { "#F7977A", "#F9AD81", "#FDC68A", "#FFF79A", "#C4DF9B", "#A2D39C", "#82CA9D", "#7BCDC8", "#6ECFF6", "#7EA7D8", "#8493CA", "#8882BE", "#A187BE", "#BC8DBF", "#F49AC2", "#F6989D", "#F7977A" };

    String[] lightColors =
            new String[] { "#F26C4F", "#F68E55", "#FBAF5C", "#FFF467", "#ACD372", "#7CC576", "#3BB878", "#1ABBB4", "#00BFF3", "#438CCA", "#5574B9", "#605CA8", "#855FA8", "#A763A8", "#F06EA9", "#F26D7D", "#F26C4F" };

    String[] primaryColors =
            new String[] { "#ED1C24", "#F26522", "#F7941D", "#FFF200", "#8DC73F", "#39B54A", "#00A651", "#00A99D", "#00AEEF", "#0072BC", "#0054A6", "#2E3192", "#662D91", "#92278F", "#EC008C", "#ED145B", "#ED1C24" };

    String[] darkColors =
            new String[] { "#9E0B0F", "#A0410D", "#A36209", "#ABA000", "#598527", "#1A7B30", "#007236", "#00746B", "#0076A3", "#004B80", "#003471", "#1B1464", "#440E62", "#630460", "#9E005D", "#9E0039", "#9E0B0F" };

    String[] darkestColors =
            new String[] { "#790000", "#7B2E00", "#7D4900", "#827B00", "#406618", "#005E20", "#005826", "#005952", "#005B7F", "#003663", "#002157", "#0D004C", "#32004B", "#4B0049", "#7B0046", "#7A0026", "#790000" };

    String[] brownColors =
            new String[] { "#C7B299", "#998675", "#736357", "#534741", "#37302D", "#C69C6E", "#A67C52", "#8C6239", "#754C24", "#603913", "#C7B299" };

    /**
     * Listed from white to black and then back to white, so the ring closes on the same colour it
     * starts with.
     */
    String[] grayscaleColors =
            new String[] { "#FFFFFF", "#EBEBEB", "#E1E1E1", "#D7D7D7", "#D7D7D7", "#C2C2C2", "#B7B7B7", "#ACACAC", "#A0A0A0", "#959595", "#898989", "#7D7D7D", "#707070", "#626262", "#555555", "#464646", "#363636", "#262626", "#111111", "#000000", "#000000", "#FFFFFF" };

    /**
     * The colour the wheel's centre swatch shows when setupPicker creates it. It is black unless
     * onCreateView can parse initialHex.
     */
    int currentColor;

    /**
     * Get a new instance of this fragment
     *
     * @param schemeId Id of the color scheme
     * @param schemeColorId Optional id of the color scheme color
     * @param schemeColorHex Optional hex color
     *
     * @return reference to new fragment
     */
    public static ColorWheelFragment newInstance(final int schemeId, final int schemeColorId, final String schemeColorHex) {
        ColorWheelFragment fragment = new ColorWheelFragment();

        // The values go into the fragment's arguments, so onCreateView can read them back even if
        // the system recreates the fragment.
        Bundle args = new Bundle();
        args.putInt(SCHEME_ID_KEY, schemeId);
        args.putInt(SCHEME_COLOR_ID_KEY, schemeColorId);
        args.putString(SCHEME_COLOR_HEX_KEY, schemeColorHex);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Positions of the color wheels in the spinner
     */
    private static class ColorWheelIds {
        /**
         * These positions must follow the order of R.array.color_wheels.
         */
        static final int WHEEL_HEX = 0;
        static final int WHEEL_VIVID = 1;
        static final int WHEEL_PASTEL = 2;
        static final int WHEEL_LIGHT = 3;
        static final int WHEEL_PRIMARY = 4;
        static final int WHEEL_DARK = 5;
        static final int WHEEL_DARKEST = 6;
        static final int WHEEL_BROWN = 7;
        static final int WHEEL_GRAYSCALE = 8;
    }


    /**
     * Draws the stop list as a ring with a filled centre circle. Dragging on the ring picks a
     * blended colour, and pressing then releasing on the centre confirms it. Each touch also
     * reports an aim position for an overlay image.
     */
    private static class ColorWheelView extends View {
        private static final float PI_F = 3.1415925f;

        public interface OnColorChangedListener {
            void onColorChanged(final int color);
        }
        public interface OnAimMovedListener {
            void onAimMoved(final float moveX, final float moveY);
        }

        /**
         * These are static, so they are shared by every instance of the view and reset by each
         * onMeasure call. The 200 values are only the starting values before the first measure.
         */
        private static float sizeScale = 1.0f;
        private static int radius = (int)(200f * sizeScale);
        private static int radiusY = (int)(200f * sizeScale);
        private static int centerRadius = (int)(0.3 * radius);

        int viewWidth = 0;
        int viewHeight = 0;
        int diameter = 0;
        /**
         * Recomputed in onMeasure as 1.5 times centerRadius. The 90 only applies before the first
         * measure.
         */
        int strokeWidth = 90;
        int offsetX = 0;
        int offsetY = 0;

        private Paint ringPaint;
        private Paint centerPaint;
        private int[] gradientColors;
        private OnColorChangedListener colorChangedListener;
        private OnAimMovedListener aimListener;
        /**
         * touchInside records whether the current gesture started inside the centre circle.
         * pressedCenter records whether that gesture is still over the centre, and it sets the
         * alpha of the highlight ring that onDraw paints.
         */
        private boolean pressedCenter;
        private boolean touchInside;

        /**
         * Bounds of the ring, centred on the origin, which onDraw moves to the view centre. It is
         * null until the first onMeasure, and onDraw skips the ring until then.
         */
        RectF arcRect;

        private int roundToInt(float f) {
            return Math.round(f);
        }

        private int clampChannel(int channel) {
            if (channel < 0)
                return 0;
            else if (channel > 255)
                return 255;
            else
                return channel;
        }

        /**
         * Rotates the colour's hue by h radians. It builds one matrix that converts RGB to YUV,
         * rotates about the Y axis and converts back, then applies its RGB coefficients to the
         * channels. Alpha is copied through unchanged, and each result is clamped to 0 to 255.
         */
        private int rotateHue(int color, float h) {
            int a = Color.alpha(color);
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);


            ColorMatrix hueMatrix = new ColorMatrix();
            ColorMatrix intermediateColor = new ColorMatrix();

            hueMatrix.setRGB2YUV();
            // Converts radians to the degrees that ColorMatrix.setRotate expects. For example, h =
            // π/2 gives 90 degrees.
            float degrees = 180.0f * h / 3.1415927f;
            intermediateColor.setRotate(0, degrees);
            hueMatrix.postConcat(intermediateColor);
            intermediateColor.setYUV2RGB();
            hueMatrix.postConcat(intermediateColor);

            float[] hueMatrixArray = hueMatrix.getArray();
            // The matrix array holds 4 rows of 5 values, so indices 0 to 2, 5 to 7 and 10 to 12
            // are the coefficients of the red, green and blue rows. The translation column is not
            // read.
            int rotatedR = roundToInt((r * hueMatrixArray[0]) + (g * hueMatrixArray[1]) + (b * hueMatrixArray[2]));
            int rotatedG = roundToInt((r * hueMatrixArray[5]) + (g * hueMatrixArray[6]) + (b * hueMatrixArray[7]));
            int rotatedB = roundToInt((r * hueMatrixArray[10]) + (g * hueMatrixArray[11]) + (b * hueMatrixArray[12]));

            // send new color in format
            return Color.argb(a, clampChannel(rotatedR), clampChannel(rotatedG), clampChannel(rotatedB));
        }

        /**
         * Linear step from start toward end. For example, start 255, end 0 and t 0.6 give
         * round(-153) + 255 = 102.
         */
        private int lerpChannel(int start, int end, float t) {
            return Math.round((end - start) * t) + start;
        }

        /**
         * Maps hue, a fraction from 0 to 1 around the ring, onto the stop list. Values at or
         * beyond either end return the first or last stop without blending. Between them, the
         * integer part of hue × (length − 1) picks a stop, and the fraction blends it with the
         * next stop.
         */
        private int interpolateColor(int[] colors, float hue) {

            if (hue <= 0) {
                // first color
                return colors[0];
            } else if (hue >= 1) {
                // last color
                return colors[colors.length-1];
            }

            // With the 13 vivid stops and hue 0.3, p = 3.6, so i = 3 and the fraction is 0.6. That
            // blends #00FFFF toward #0000FF into red 0, green 102, blue 255. Because hue < 1 here,
            // i + 1 never passes the last index.
            float p = hue * (colors.length-1);
            int i = (int)p;
            p -= i;

            int c0 = colors[i];
            int c1 = colors[i+1];

            // blend the 2 colors
            int a = lerpChannel(Color.alpha(c0), Color.alpha(c1), p);
            int r = lerpChannel(Color.red(c0), Color.red(c1), p);
            int g = lerpChannel(Color.green(c0), Color.green(c1), p);
            int b = lerpChannel(Color.blue(c0), Color.blue(c1), p);

            return Color.argb(a, r, g, b);
        }

        /**
         * The picked colour lives in centerPaint, so this is both what the swatch shows and what
         * listeners receive.
         */
        public int getColor() {
            return centerPaint.getColor();
        }

        ColorWheelView(Context context, final int initialColor, final String[] myColors) {
            super(context);

            gradientColors = parseColors(myColors);
            // The gradient is centred at (0, 0) to match the translate in onDraw. A null positions
            // argument spreads the stops evenly around the circle.
            SweepGradient sweepGradient = new SweepGradient(0, 0, gradientColors, null);

            ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            ringPaint.setShader(sweepGradient);
            ringPaint.setStyle(Paint.Style.STROKE);

            centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            centerPaint.setColor(initialColor);
            centerPaint.setStrokeWidth(5);
        }

        public void setOffset(final int offsetX, final int offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        /**
         * Replaces both paints, as the constructor does, so the ring shows the new stops and the
         * swatch shows initialColor. requestLayout makes onMeasure run again, which also rebuilds
         * arcRect.
         */
        public void setColors(final int initialColor, final String[] myColors) {

            gradientColors = parseColors(myColors);
            SweepGradient sweepGradient = new SweepGradient(0, 0, gradientColors, null);

            ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            ringPaint.setShader(sweepGradient);
            ringPaint.setStyle(Paint.Style.STROKE);

            centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            centerPaint.setColor(initialColor);
            centerPaint.setStrokeWidth(5);

            requestLayout();
            invalidate();
        }

        public void setOnColorChangedListener(OnColorChangedListener listener) {
            this.colorChangedListener = listener;
        }

        public void setOnAimMovedListener(final ColorWheelView.OnAimMovedListener aimListener) {
            this.aimListener = aimListener;
        }

        /**
         * Color.parseColor throws IllegalArgumentException on a string it cannot parse, so every
         * entry must be a valid colour string such as "#RRGGBB".
         */
        public int[] parseColors(final String[] myColors) {

            int[] colors = new int[myColors.length];
            for (int i=0; i<myColors.length; i++)
                colors[i] = Color.parseColor(myColors[i]);

            return colors;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            int w = canvas.getWidth();
            int h = canvas.getHeight();

            // Skips drawing on an empty canvas, for example before the view has a real size.
            if (w < 1 || h < 1) {
                return;
            }

            ringPaint.setStrokeWidth(strokeWidth);

            // Moves the origin to the ring centre. Both the gradient centre and arcRect are
            // defined around (0, 0).
            canvas.translate(radius, radius);
            if (arcRect != null) {
                canvas.drawOval(arcRect, ringPaint);
            }

            canvas.drawCircle(0, 0, centerRadius, centerPaint);

            // While a gesture that began in the centre is active, an outline is drawn just outside
            // the swatch. It is opaque while the finger stays over the centre and half transparent
            // after it slides off.
            if (touchInside) {
                int color = centerPaint.getColor();

                centerPaint.setStyle(Paint.Style.STROKE);
                if (pressedCenter) {
                    centerPaint.setAlpha(255);
                } else {
                    centerPaint.setAlpha(128);
                }

                canvas.drawCircle(0, 0, centerRadius + centerPaint.getStrokeWidth(), centerPaint);
                centerPaint.setStyle(Paint.Style.FILL);
                // Restoring the saved colour also undoes the setAlpha above, so the stored colour
                // keeps its original alpha.
                centerPaint.setColor(color);
            }

        }

         @Override
         @SuppressLint("DrawAllocation")
         protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            // For a 1000 × 800 spec, diameter = 800, radius = 400, centerRadius = 120 and
            // strokeWidth = 180. The view then measures 800 × 800.
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);

            diameter = (int)(Math.min(viewWidth, viewHeight) * sizeScale);
            radius = diameter/2;
            radiusY = diameter/2;
            centerRadius = (int)(0.3 * radius);
            strokeWidth = (int)(centerRadius * 1.5);

             setMeasuredDimension(radius * 2, radiusY * 2);

             // The stroke is centred on the oval's edge, so an oval of half-size 400 − 90 = 310
             // paints the ring from radius 220 out to the view edge at 400.
             float strokeSize = radius - strokeWidth * 0.5f;
             arcRect = new RectF(-strokeSize, -strokeSize, strokeSize, strokeSize);
        }
        @Override
        public boolean onTouchEvent(MotionEvent event) {

            // Touch coordinates relative to the wheel centre, in the same frame used for drawing
            // and for the angle below.
            float x = event.getX() - radius;
            float y = event.getY() - radiusY;
            boolean inCenter = Math.sqrt(x * x + y * y) <= centerRadius;

            switch (event.getAction()) {

                // A down press inside the centre only starts a press. A down press on the ring
                // falls through to ACTION_MOVE, so the first touch already picks a colour.
                case MotionEvent.ACTION_DOWN:
                    touchInside = inCenter;
                    if (inCenter) {
                        pressedCenter = true;
                        invalidate();
                        break;
                    }
                    // a touch on the ring is handled like a move

                case MotionEvent.ACTION_MOVE:
                    // A gesture that started in the centre never changes the colour. Sliding on
                    // and off the centre only toggles the highlight.
                    if (touchInside) {
                        if (pressedCenter != inCenter) {
                            pressedCenter = inCenter;
                            invalidate();
                        }
                    } else {
                        // atan2 returns a value from −π to π. Dividing by 2π and wrapping
                        // negatives gives a fraction of the way around the ring, clockwise from
                        // the right-hand side. For example, a touch straight below the centre
                        // gives π/2, which becomes 0.25.
                        float a = (float) Math.atan2(y, x);
                        a /= 6.283185f;    // scale to [-0.5, 0.5]
                        if (a < 0.0f) a += 1.0f;    // scale to [0.0, 1.0]
                        centerPaint.setColor(interpolateColor(gradientColors, a));
                        invalidate();
                    }
                    // Reached on every move and on a down press on the ring, so listeners hear
                    // each colour as the finger drags.
                    if (colorChangedListener != null) {
                        colorChangedListener.onColorChanged(centerPaint.getColor());
                    }
                    break;

                // A tap that starts in the centre reports the colour again only if it is released
                // inside the centre. Release then clears the highlight.
                case MotionEvent.ACTION_UP:
                    if (touchInside) {
                        if (inCenter && colorChangedListener != null) {
                            colorChangedListener.onColorChanged(centerPaint.getColor());
                        }
                        touchInside = false;
                        invalidate();
                    }
                    break;
            }

            // Converts the centre-relative touch back to picker-area coordinates, then subtracts
            // half the aim image's size so the image is centred on the finger. For example, x =
            // 50, a view width of 1000 and an aim width of 40 give 50 + 500 − 20 = 530.
            if (aimListener != null) {
                aimListener.onAimMoved(
                        x + (viewWidth / 2) - (offsetX / 2),
                        y + (viewHeight / 2) - (offsetY / 2)
                );
            }
            // Returning true claims the gesture, so the view keeps receiving the later move and up
            // events.
            return true;
        }
    }

    /**
     * Called once from the global layout listener, when the aim image has its measured size for
     * setOffset. It builds the wheel from currentColor and currentColors as they are at that
     * moment.
     */
    private void setupPicker(int width, int height) {

        if (pickerArea != null) {

            // create and add color picker
            colorPicker = new ColorWheelView(getActivity(), currentColor, currentColors);
            // Each colour picked on the wheel refreshes the fragment's texts and tags, then tells
            // the host activity, which must be a PickerPagerActivity or the cast throws.
            colorPicker.setOnColorChangedListener(new ColorWheelView.OnColorChangedListener() {

                @Override
                public void onColorChanged(int color) {
                    updateColor(color);
                    ((PickerPagerActivity) getActivity()).notifyColorChanged();
                }
            });

            colorPicker.setOnAimMovedListener(new ColorWheelView.OnAimMovedListener() {
                @Override
                public void onAimMoved(float x, float y) {
                    aimView.setX(x);
                    aimView.setY(y);
                }
            });

            colorPicker.setOffset(
                    aimView.getWidth(),
                    aimView.getHeight()
            );

            FrameLayout.LayoutParams params =
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);

            // The wheel measures itself as a square, so centring it in the area lines it up with
            // the aim coordinates computed in onTouchEvent.
            params.gravity = Gravity.CENTER;

            pickerArea.addView(colorPicker, params);

        }
    }

    /**
     * Reads the int that updateColor stores as the preview's tag. updateColor runs in
     * onCreateView, so the tag is set before any later call.
     */
    public int getSelectedColor() {
        return (int) previewText.getTag();
    }

    /**
     * Spinner positions map to stop lists through ColorWheelIds. WHEEL_HEX has no case, so it
     * keeps the current stops and runs the hex search instead. The ring is only redrawn once the
     * wheel exists. Before that, the chosen stops wait in currentColors for setupPicker.
     */
    public void selectWheel(int wheelPosition) {

        // choose the color set
        switch (wheelPosition) {
            case ColorWheelIds.WHEEL_VIVID:
                currentColors = vividColors;
                break;
            case ColorWheelIds.WHEEL_PASTEL:
                currentColors = pastelColors;
                break;
            case ColorWheelIds.WHEEL_LIGHT:
                currentColors = lightColors;
                break;
            case ColorWheelIds.WHEEL_PRIMARY:
                currentColors = primaryColors;
                break;
            case ColorWheelIds.WHEEL_DARK:
                currentColors = darkColors;
                break;
            case ColorWheelIds.WHEEL_DARKEST:
                currentColors = darkestColors;
                break;
            case ColorWheelIds.WHEEL_BROWN:
                currentColors = brownColors;
                break;
            case ColorWheelIds.WHEEL_GRAYSCALE:
                currentColors = grayscaleColors;
                break;
        }

        // render the newly selected color set
        if (colorPicker != null) {

            // Switching to another preset passes the current preview colour, so changing wheels
            // keeps the selected colour in the centre.
            if (wheelPosition == ColorWheelIds.WHEEL_HEX) {
                applySearch();
            } else {
                // reset the color ring with gradientColors currently selected
                colorPicker.setColors(getSelectedColor(), currentColors);
            }
        }
    }

    /**
     * A blank base falls back to black. The base alternates with white, mid grey and black, and it
     * is first and last, so the ring closes on the base colour itself.
     */
    public String[] buildGradient(String baseHex) {
        if (baseHex.trim().equals("")) {
            baseHex = "#000000";
        }

        return new String[] {baseHex, "#FFFFFF", baseHex, "#7F7F7F", baseHex, "#000000", baseHex};
    }

    /**
     * When the spinner already shows the hex entry, the search box is applied directly. Otherwise
     * the spinner is moved there, and its selection listener leads back through selectWheel to
     * this method, which then takes the first branch.
     */
    public void applySearch() {

        if (colorWheelSpinner.getSelectedItemPosition() == ColorWheelIds.WHEEL_HEX) {
            applyHex("");
        } else {
            colorWheelSpinner.setSelection(ColorWheelIds.WHEEL_HEX);
        }
    }

    /**
     * color is the packed ARGB color shown in the preview. The save button's tag gets the hex
     * string read on save, and the preview's tag gets the int read by getSelectedColor.
     */
    public void updateColor(int color) {

        // build hex code
        String colorHexCode = PreferenceHelper.formatHex(ColorUtils.toHexString(color));

        // pass the current color to the save button
        saveButton.setTag(colorHexCode);

        // build rgb string
        String rgbColorString = ColorUtils.hexToRgbString(colorHexCode);

        // determine brightness
        boolean darkColor = ColorUtils.isDark(color);

        // determine web safe color
        int selectedSafeIcon = unlockIconRes;
        // Shows the lock icon for web-safe colours and the unlock icon for all others.
        if (ColorUtils.isWebSafe(colorHexCode)) {
            selectedSafeIcon = lockIconRes;
        }

        // update the preview
        previewText.setText(colorHexCode);
        // White text on dark colours and black text on light ones keeps the hex label readable on
        // its own background.
        previewText.setTextColor(darkColor? whiteTextColor: blackTextColor);
        previewText.setBackgroundColor(color);
        // The preview's tag is the int that getSelectedColor returns, and it must stay an Integer
        // for that cast to work.
        previewText.setTag(color);

        // update the info text
        String colorInfo = rgbColorString +
                LINE_SEPARATOR + ColorUtils.toRgbString(color) +
                LINE_SEPARATOR + ColorUtils.toCmykString(color) +
                LINE_SEPARATOR + ColorUtils.toHsvString(color) +
                LINE_SEPARATOR + ColorUtils.toHslString(color) +
                LINE_SEPARATOR + ColorUtils.toXyzString(color) +
                LINE_SEPARATOR + ColorUtils.toLabString(color) +
                LINE_SEPARATOR + ColorUtils.toHunterLabString(color);

        // Adds a space after each comma in the conversion text, such as "12,34" becoming "12, 34".
        convertView.setText(colorInfo.replace(",", ", "));

        // update the rgb text
        colorInfoView.setText(rgbColorString);

        // set web safe icon
        safeImageView.setImageResource(selectedSafeIcon);
    }

    /**
     * A null or blank argument falls back to the search box text. Only a 7-character string such
     * as "#1A2B3C" is checked further. A valid one becomes the centre of a gradient from
     * buildGradient, while an invalid one, any other non-empty length or empty input only shows a
     * toast.
     */
    public void applyHex(String colorHexCode) {

        // get the current hex code
        if (colorHexCode == null || colorHexCode.trim().equals("")) {
            colorHexCode = searchInput.getText().toString();
        }

        if (colorHexCode.length() == 7) {
            if (ColorUtils.isValidHex(colorHexCode)) {

                // show the correct gradient to be alpha against
                currentColors = buildGradient(colorHexCode);

                // Before the wheel exists, only currentColors changes, and setupPicker builds the
                // ring from it later. The host activity is notified either way.
                if (colorPicker != null) {
                    final int parsedColor = Color.parseColor(colorHexCode);
                    updateColor(parsedColor);

                    colorPicker.setColors(parsedColor, currentColors);
                }
                ((PickerPagerActivity)getActivity()).notifyColorChanged();

            } else {
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.msg_color_hex_error),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (colorHexCode.length() > 0) {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.msg_color_hex_error),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.msg_color_hex_enter_code),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes colorHexCode into the scheme. Editing an existing colour loads its row and overwrites
     * the hex. Otherwise a new ColorItem is created. An empty string saves nothing and only asks
     * the user to pick a colour.
     */
    public void saveColor(final String colorHexCode) {

        if (!colorHexCode.equals("")) {

            ColorSchemeDbHelper helper = new ColorSchemeDbHelper(this.getActivity());

            ColorItem thisColor = new ColorItem();
            if (this.schemeColorId > 0) {
                thisColor = helper.getSchemeColor(this.schemeColorId);
            }

            thisColor.setHex(colorHexCode);
            thisColor.setSchemeId(this.schemeId);

            // The helper returns a long. A positive id after the cast counts as success and
            // selects the confirmation toast, while anything else selects the error toast.
            int resultId = (int) helper.saveSchemeColor(thisColor);
            helper.closeDatabase();

            if (resultId > 0) {

                // The "%s" in the resource text is replaced directly with the hex, for example
                // "#1A2B3C".
                String message = this.getResources().getString(R.string.action_add_color_ok).replace("%s", colorHexCode);
                Toast.makeText(this.getActivity(), message, Toast.LENGTH_SHORT).show();

            } else {

                String message = this.getResources().getString(R.string.action_add_color_err).replace("%s", colorHexCode);
                Toast.makeText(this.getActivity(), message, Toast.LENGTH_SHORT).show();
            }

        } else {

            Toast.makeText(this.getActivity(),
                    getResources().getString(R.string.msg_select_color),
                    Toast.LENGTH_SHORT).show();
        }

        // only return if this is not a newly created scheme
        if (this.schemeColorId > 0) {
            // Editing an existing colour ends the activity after any save attempt, including a
            // failed or empty one. New colours stay on this screen so more can be added.
            this.getActivity().finish();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.picker_wheel_fragment, container, false);

        // get icons
        lockIconRes = R.drawable.ic_action_lock_white;
        // The icons and text colours must be set before updateColor runs below, because it reads
        // them.
        unlockIconRes = R.drawable.ic_action_un_lock_white;

        whiteTextColor = ContextCompat.getColor(getActivity(), android.R.color.white);
        blackTextColor = ContextCompat.getColor(getActivity(), android.R.color.black);

        // Read the input arguments
        Bundle args = getArguments();
        // getArguments is only non-null when the fragment was made through newInstance. A missing
        // key falls back to 0 or an empty string.
        this.schemeId = args.getInt(SCHEME_ID_KEY, 0);
        this.schemeColorId = args.getInt(SCHEME_COLOR_ID_KEY, 0);
        this.initialHex = args.getString(SCHEME_COLOR_HEX_KEY, "");

        // bind action to the save button
        this.saveButton = (ImageButton) rootView.findViewById(R.id.btn_save);
        if (this.schemeColorId > 0) {
            this.saveButton.setImageResource(R.drawable.ic_save_white_36dp);
        }

        // bind action to the save button
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The tag is the hex string updateColor last stored, so saving uses the colour
                // currently previewed.
                String colorHexCode = v.getTag().toString();
                saveColor(colorHexCode);

            }
        }); // end of save button

        this.convertView = (TextView) rootView.findViewById(R.id.tv_convert);

        // set the colors
        currentColors = vividColors;
        currentColor = Color.BLACK;

        // get views
        previewText = (TextView) rootView.findViewById(R.id.tv_preview_color);
        // These lookups, along with saveButton and convertView above, must come before the
        // updateColor call below, because it writes to every one of them.
        colorInfoView = (TextView) rootView.findViewById(R.id.tv_info_color);
        colorNameView = (TextView) rootView.findViewById(R.id.tv_name_color);
        safeImageView = (ImageView) rootView.findViewById(R.id.iv_color_safe);
        searchInput = (EditText) rootView.findViewById(R.id.et_search);
        searchButton = (ImageButton) rootView.findViewById(R.id.btn_search);

        // bind action to search button
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySearch();
            }
        });

        // determine if we have an initial hex
        if (!this.initialHex.equals("")) {

            // When editing an existing colour, the ring starts from a gradient around it. A hex
            // that Color.parseColor rejects leaves the colour black and does not stop the screen
            // from loading.
            try {
                searchInput.setText(this.initialHex);

                if (this.schemeColorId > 0) {
                    // show the correct gradient to be alpha against
                    currentColors = buildGradient(this.initialHex);
                }

                currentColor = Color.parseColor(searchInput.getText().toString());

            } catch (Exception ex) {

                // current color was not parsed initially
                currentColor = Color.BLACK;
            }
        }

        // set the bg color
        updateColor(currentColor);

        // get wheel list
        wheelNames = getResources().getStringArray(R.array.color_wheels);

        // prepare the spinner
        colorWheelSpinner = (Spinner) rootView.findViewById(R.id.spn_colorwheel);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, wheelNames);

        colorWheelSpinner.setAdapter(dataAdapter);
        colorWheelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Each selection goes through selectWheel, including the one made programmatically
                // at the end of onCreateView, which picks vivid for a fresh screen or the hex
                // entry when a colour was passed in.
                int newNode = parent.getSelectedItemPosition();
                selectWheel(newNode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });

        // get references to views
        aimView = (ImageView) rootView.findViewById(R.id.aim);
        pickerArea = (FrameLayout) rootView.findViewById(R.id.picker_area);

        // wait for layout to render, then build picker
        pickerArea.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {

                        // Ensure you call it only once :
                        if (DebugUtils.isJellyBeanOrLater()) {
                            // Removing the listener on its first call means setupPicker builds and
                            // adds the wheel only once. The API check chooses between the current
                            // removal method and the deprecated one.
                            pickerArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            @SuppressWarnings("deprecation")
                            ViewTreeObserver obs = pickerArea.getViewTreeObserver();
                            obs.removeGlobalOnLayoutListener(this);
                        }

                        // Now you can get the width and height from content element
                        int canvasWidth = pickerArea.getMeasuredWidth();
                        int canvasHeight = pickerArea.getMeasuredHeight();

                        // The measured size is known at this point, and aimView must be brought to
                        // the front after the wheel is added so it is drawn above it.
                        setupPicker(canvasWidth, canvasHeight);
                        aimView.bringToFront();
                    }
                }
        );

        // color spinner has to be set back to first item after view is created
        if (this.initialHex.equals("")) {
            // start with vivid
            colorWheelSpinner.setSelection(ColorWheelIds.WHEEL_VIVID);

        } else {
            // start with standard
            colorWheelSpinner.setSelection(ColorWheelIds.WHEEL_HEX);
        }

        // trigger a color changed event to lock in the slider color
        ((PickerPagerActivity)getActivity()).notifyColorChanged();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the wheel's centre colour under "currentColor". It relies on the wheel having
        // been built by the layout listener.
        outState.putInt("currentColor", colorPicker.getColor());
    }
}
