/*
 * Builds a palette from a colour picked on a custom ring view. Up to four aim handles sit around
 * the ring at fixed degree offsets from the picked hue, and each one resamples the ring beneath
 * it. The rule spinner sets which aims show and their offsets in updateAimsForRule, and then how
 * the sampled colours, some lightened or darkened, fill five palette views in updatePaletteColors.
 * The wheel spinner, mix spinner and balance bar rebuild the ring's colour stops and resample the
 * last touch point, so every control ends in updateForColor. The picked colour is kept in the
 * balance preview's tag and each palette colour in its view's tag, and saving reads those tags
 * back into a new scheme in the database.
 */
package com.ixvozo.ColorSchemeBuilder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvozo.ColorSchemeBuilder.color.ColorSchemeDbHelper;
import com.ixvozo.ColorSchemeBuilder.color.ColorUtils;
import com.ixvozo.ColorSchemeBuilder.color.DebugUtils;
import com.ixvozo.ColorSchemeBuilder.color.GeometryUtils;
import com.ixvozo.ColorSchemeBuilder.color.PreferenceHelper;
import com.ixvozo.ColorSchemeBuilder.model.ColorScheme;
import com.ixvozo.ColorSchemeBuilder.model.ColorItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lets the user pick a base colour on a colour wheel and derives a palette from it
 * using the selected colour theory rule.
 */
public class ColorTheoryFragment extends Fragment {
    public static final String TAG = "ColorTheoryFragment";

    /**
     * Thirteen stops for the ring's sweep gradient, chosen by wheel spinner position 0. The first
     * and last entries are equal, so the ring closes without a seam at 3 o'clock.
     */
    final String[] hueRingColors = new String[] {"#FF0000", "#FF007F", "#FF00FF", "#7F00FF", "#0000FF", "#007FFF",
            "#00FFFF", "#00FF7F", "#00FF00", "#7FFF00", "#FFFF00", "#FF7F00", "#FF0000"};
    /**
     * Ring stops for any other wheel spinner position. They also have thirteen entries that start
     * and end on the same value, so getMixedColors and sampleGradient treat both sets alike.
     */
    String[] alternateColors = new String[] { "#FF0000", "#B2004C", "#660099", "#3319B2", "#0033CC", "#007F66",
            "#00CC00", "#7FE500", "#FFFF00", "#FFCC00", "#FF9900", "#FF4C00", "#FF0000"};

    /**
     * Orientation recorded in onCreate and compared in onActivityCreated to tell whether the
     * picker area must be measured again.
     */
    int lastOrientation = 0;
    /**
     * When false, the next updateForColor re-reads pickerWidth and pickerHeight before placing the
     * aims, then sets this back to true.
     */
    boolean pickerSizeValid = true;
    LinearLayout paneOfColors;
    ImageButton addAllButton;
    /**
     * Static, so it is shared by every instance of the fragment and replaced each time
     * onCreateView runs. Index 0 is the aim on the picked hue; indices 1 to 3 are offset by the
     * degrees held in their tag.
     */
    static ImageView[] aimHandles;
    /**
     * The five palette swatches. Each view's tag holds its int colour, and a tag of 0 hides the
     * view.
     */
    static TextView[] paletteViews;

    /// The controls for the rule list.
    Spinner ruleSpinner;
    /**
     * The order of these labels must match the rule numbers 0 to 7 used by updateAimsForRule and
     * updatePaletteColors.
     */
    String[] ruleNames;

    // The controls for the colour ring and balancing
    Spinner wheelSpinner;
    Spinner mixSpinner;
    TextView balancePreview;
    TextView percentageText;
    SeekBar balanceBar;
    TextView degreeText;

    View rootView;
    ColorWheelView colorWheel;
    int initialColor =  Color.RED; // red is the first colour we see.
    FrameLayout pickerArea = null;
    /**
     * Size of the picker area, read once its first layout completes. Its centre is the point the
     * aims are placed around.
     */
    int pickerWidth = 0;
    int pickerHeight = 0;

    /**
     * Aim positions in picker-area coordinates, rebuilt on each updateForColor. Entries for hidden
     * aims stay null.
     */
    Point[] aimPoints;
    /**
     * Colour under each aim, by aim index, plus a fifth entry. A hidden aim leaves 0 in its slot.
     */
    int[] schemeColors;

    int lockIconRes = 0;
    int unlockIconRes = 0;
    int whiteColor = 0;
    int blackColor = 0;

    public static ColorTheoryFragment newInstance() {
        return new ColorTheoryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start records the orientation. On restore, onActivityCreated compares
        // against the recorded value instead.
        if (savedInstanceState == null) {
            lastOrientation = getResources().getConfiguration().orientation;
            pickerSizeValid = true;
        }
        PreferenceHelper.applyLanguage(getActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing pickerSizeValid makes the next updateForColor re-read the picker size.
        if (savedInstanceState != null) {
            if (lastOrientation != getResources().getConfiguration().orientation) {
                lastOrientation = getResources().getConfiguration().orientation;
                pickerSizeValid = false;
            }
        }
        getActivity().setTitle(R.string.color_theory);
        ((SchemeActivity) getActivity()).setupToolbar();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.color_theory_fragment, container, false);
        lockIconRes = R.drawable.ic_action_lock_white;
        unlockIconRes = R.drawable.ic_action_un_lock_white;
        whiteColor = ContextCompat.getColor(getActivity(), android.R.color.white);
        blackColor = ContextCompat.getColor(getActivity(), android.R.color.black);

        addAllButton = (ImageButton)rootView.findViewById(R.id.btn_add_all);
        addAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveDialog();
            }
        });

        // The eight rows below read ruleNames[0] to ruleNames[7] directly, so the array needs at
        // least eight entries. A row's list position is its rule number.
        ruleNames = getResources().getStringArray(R.array.color_theory_rules);

        ArrayList<ImageTextAdapter.RuleItem> itemList = new ArrayList<>();
        itemList.add(new ImageTextAdapter.RuleItem(ruleNames[0], R.drawable.ic_action_rules_mono_black));
        itemList.add(new ImageTextAdapter.RuleItem(ruleNames[1], R.drawable.ic_action_rules_analog_black));
        itemList.add(new ImageTextAdapter.RuleItem(ruleNames[2], R.drawable.ic_action_rules_analog_black));
        itemList.add(new ImageTextAdapter.RuleItem(ruleNames[3], R.drawable.ic_action_rules_complem_black));
        itemList.add(new ImageTextAdapter.RuleItem(ruleNames[4], R.drawable.ic_action_rules_complem_black));
        itemList.add(new ImageTextAdapter.RuleItem(ruleNames[5], R.drawable.ic_action_rules_triadic_black));
        itemList.add(new ImageTextAdapter.RuleItem(ruleNames[6], R.drawable.ic_action_rules_tetrad_black));
        itemList.add(new ImageTextAdapter.RuleItem(ruleNames[7], R.drawable.ic_action_rules_tetrad_black));
        ruleSpinner = (Spinner) rootView.findViewById(R.id.spn_rules);
        ImageTextAdapter adapter = new ImageTextAdapter(getActivity(), R.layout.spinner_image_text, R.id.txt, itemList);
        ruleSpinner.setAdapter(adapter);
        ruleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is the rule number. updateAimsForRule resets and re-places the
                // aims, then repaints the palette.
                int rule = parent.getSelectedItemPosition();

                updateAimsForRule(rule);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        String[] wheelNames = getResources().getStringArray(R.array.color_theory_wheels);
        wheelSpinner = (Spinner) rootView.findViewById(R.id.spn_wheels);
        ArrayAdapter<String> wheelAdapter = new ArrayAdapter<>(getActivity(), R.layout.support_simple_spinner_dropdown_item, wheelNames);
        wheelAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        wheelSpinner.setAdapter(wheelAdapter);
        wheelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // There is nothing to resample until the layout pass has added the ring. The ring
                // is rebuilt from the newly chosen stops, mixed at the current balance, and the
                // colour now under the last touch point becomes the picked colour.
                if (colorWheel != null) {
                    float touchX = colorWheel.getTouchX();
                    float touchY = colorWheel.getTouchY();
                    colorWheel.setPalette(getSelectedColor(), getMixedColors());
                    int pickedColor = colorWheel.colorAt(touchX, touchY);
                    updateForColor(pickedColor);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        balancePreview = (TextView) rootView.findViewById(R.id.tv_balance_preview);
        mixSpinner = (Spinner) rootView.findViewById(R.id.spn_mix);
        mixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // change the colours used by the <wheel> colour list.
                balanceBar.setProgress(1);
                // SeekBar reports onProgressChanged only when the value changes. Stepping through
                // 1 makes the final 0 a real change, so the ring is rebuilt even if the bar was
                // already at 0. A new mix choice therefore always restarts the balance at 0%,
                // where getMixedColors returns the stops unmixed.
                balanceBar.setProgress(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        percentageText = (TextView) rootView.findViewById(R.id.tv_percentage_color);
        balanceBar = (SeekBar) rootView.findViewById(R.id.sb_balance);
        balanceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Does the same resample as the wheel spinner. Each progress step rebuilds the
                // ring stops through getMixedColors and re-picks the colour under the last touch
                // point.
                if (colorWheel != null) {
                    float touchX = colorWheel.getTouchX();
                    float touchY = colorWheel.getTouchY();
                    colorWheel.setPalette(getSelectedColor(), getMixedColors());
                    int pickedColor = colorWheel.colorAt(touchX, touchY);
                    updateForColor(pickedColor);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        degreeText = (TextView) rootView.findViewById(R.id.tv_degree);
        pickerArea = (FrameLayout) rootView.findViewById(R.id.picker_area);
        pickerArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the ring is added only once, after the first
                // layout gives the picker area a real size. The API check uses the newer removal
                // method where it exists and the older name otherwise.
                if (DebugUtils.isJellyBeanOrLater()) {
                    pickerArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                } else {
                    pickerArea.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                pickerWidth = pickerArea.getMeasuredWidth();
                pickerHeight = pickerArea.getMeasuredHeight();

                addColorWheel();
            }
        });

        paneOfColors = (LinearLayout)rootView.findViewById(R.id.pane_of_colors);

        // Five slots, filled by position in updatePaletteColors.
        paletteViews = new TextView[5];
        paletteViews[SlotIndices.SLOT_0] = (TextView)rootView.findViewById(R.id.p1);
        paletteViews[SlotIndices.SLOT_1] = (TextView)rootView.findViewById(R.id.p2);
        paletteViews[SlotIndices.SLOT_2] = (TextView)rootView.findViewById(R.id.p3);
        paletteViews[SlotIndices.SLOT_3] = (TextView)rootView.findViewById(R.id.p4);
        paletteViews[SlotIndices.SLOT_4] = (TextView)rootView.findViewById(R.id.p5);

        // Four aims. updateAimsForRule sets which are visible and their degree offsets for each
        // rule.
        aimHandles = new ImageView[4];
        aimHandles[0] = (ImageView) rootView.findViewById(R.id.aim1);
        aimHandles[1] = (ImageView) rootView.findViewById(R.id.aim2);
        aimHandles[2] = (ImageView) rootView.findViewById(R.id.aim3);
        aimHandles[3] = (ImageView) rootView.findViewById(R.id.aim4);

        // Position 1 selects the case 1 mix colour in getMixedColors.
        mixSpinner.setSelection(1);
        // This runs before the ring exists, so it only fills the preview and the percentage. It
        // still matters because it stores the first colour in the preview's tag, which
        // getSelectedColor reads later.
        updateForColor(initialColor);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((SchemeActivity)getActivity()).setSecondaryContainerVisible(false);
    }

    private void addColorWheel() {
        if (pickerArea != null) {
            boolean found = false;
            // A ring that is already a child of the picker area is laid out again instead of being
            // added a second time.
            for (int ii = 0; ii < pickerArea.getChildCount(); ii++) {
                View aChild = pickerArea.getChildAt(ii);
                if (aChild instanceof ColorWheelView) {
                    pickerArea.forceLayout();
                    aChild.requestLayout();
                    found = true;
                }
            }
            if (!found) {
                // The ring starts with the unmixed stops of the current wheel selection and its
                // knob in initialColor. Every colour it reports goes through updateForColor.
                colorWheel = new ColorWheelView(getActivity(), initialColor, getWheelColors());
                colorWheel.setColorListener(new ColorWheelView.OnColorChangeListener() {
                    @Override
                    public void onColorChanged(int pickedColor) {
                        updateForColor(pickedColor);
                    }
                });
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                flp.gravity = Gravity.CENTER;
                pickerArea.addView(colorWheel, flp);
            }
        }
    }

    // Called when the colour is changed on the wheel.
    public void updateForColor(int argbColorInt) {
        // Shows the colour as hex and RGB text on a background of that colour, with white or black
        // text chosen by darkness, and stores it in the preview's tag. Aims and palette are only
        // updated once the ring exists.
        String hexColor = ColorUtils.toHexString(argbColorInt);
        String rgbColor = ColorUtils.hexToRgbString(hexColor);
        boolean isDarkColor = ColorUtils.isDark(argbColorInt);

        // update the display of the colour on the seekbar.
        balancePreview.setText(hexColor + " - " + rgbColor);
        balancePreview.setTextColor(isDarkColor?whiteColor:blackColor);
        balancePreview.setBackgroundColor(argbColorInt);
        balancePreview.setTag(argbColorInt);

        // update the percent value
        percentageText.setText(String.format(Locale.ENGLISH, "%d%s", balanceBar.getProgress(), "%"));

        if (colorWheel != null) {
            // update the degree text view
            int hue = colorWheel.getHueAngle();
            degreeText.setText(String.format(Locale.ENGLISH, "%d%s", hue, "\u00B0"));

            if (!pickerSizeValid) {
                pickerWidth = pickerArea.getMeasuredWidth();
                pickerHeight = pickerArea.getMeasuredHeight();
                pickerSizeValid = true;
            }

            // Aims circle the picker area's centre at 80% of half the ring's smaller measured
            // side. For a 500 by 400 ring that is min(250, 200) × 0.8 = 160 pixels.
            int x = pickerWidth / 2;
            int y = pickerHeight / 2;
            Point centerPoint = new Point(x, y);
            int radius = (int) (Math.min(colorWheel.measuredWidth / 2, colorWheel.measuredHeight / 2) * 0.8);

            // place the aims around the wheel, offset from the picked hue by their tag angle.
            aimPoints = new Point[4];
            int index = 0;
            // Reset on every call so a hidden aim's slot stays 0, which later hides the palette
            // views fed from it.
            schemeColors = new int[] {0, 0, 0, 0, Color.WHITE};
            for (ImageView aimy: aimHandles) {
                if (aimy.getVisibility() == View.VISIBLE) {
                    // The tag is the aim's offset in degrees. One correction in each direction
                    // folds the sum back: 350 + 30 = 380 becomes 20, and 10 − 150 = −140 becomes
                    // 220.
                    int offsetDegrees = aimy.getTag() == null ? 0 : (int) aimy.getTag();
                    int rotationAngle = hue + offsetDegrees;
                    if (rotationAngle < 0) rotationAngle += 360;
                    if (rotationAngle > 360) rotationAngle -= 360;
                    aimPoints[index] = GeometryUtils.pointAtAngle(radius, centerPoint, rotationAngle);
                    // Subtracting half the handle's size centres the image on the point instead of
                    // placing its top-left corner there.
                    aimHandles[index].setX(aimPoints[index].x - aimHandles[index].getWidth() / 2);
                    aimHandles[index].setY(aimPoints[index].y - aimHandles[index].getHeight() / 2);

                    // set the scheme color
                    if (index == 0) {
                        // Slot 0 keeps the exact picked colour. The other slots resample the ring
                        // at their aim position, moved from picker to wheel coordinates.
                        schemeColors[index] = argbColorInt;
                    } else {
                        schemeColors[index] = colorWheel.colorAt(aimPoints[index].x - colorWheel.getLeft(), aimPoints[index].y - colorWheel.getTop());
                    }
                }
                // The index also advances for hidden aims, so it always equals the aim's position
                // in aimHandles and in schemeColors.
                index++;
            }

            updatePaletteColors();
        }
    }


    private void updatePaletteColors() {
        // Each case writes all five swatch tags from the aim colours, some passed through
        // ColorUtils.lighten or darken with 0.2 or 0.4. The case numbers must match those in
        // updateAimsForRule. Rule 0 spreads the single base colour into five shades.
        int rule = ruleSpinner.getSelectedItemPosition();
        switch (rule) {
            case 0:
                // need to do all the 5 (monochromatic)
                paletteViews[0].setTag(ColorUtils.lighten(schemeColors[0], 0.4));
                paletteViews[1].setTag(ColorUtils.lighten(schemeColors[0], 0.2));
                paletteViews[2].setTag(schemeColors[0]);
                paletteViews[3].setTag(ColorUtils.darken(schemeColors[0], 0.2));
                paletteViews[4].setTag(ColorUtils.darken(schemeColors[0], 0.4));
                break;
            // Rules 1 to 5 read only from aims that the same rule makes visible in
            // updateAimsForRule. Rules 6 and 7 fill the fifth slot with white.
            case 1:
                paletteViews[0].setTag(ColorUtils.lighten(schemeColors[2], 0.2));
                paletteViews[1].setTag(schemeColors[2]);
                paletteViews[2].setTag(schemeColors[0]);
                paletteViews[3].setTag(schemeColors[1]);
                paletteViews[4].setTag(ColorUtils.darken(schemeColors[1], 0.2));
                break;
            case 2:
                paletteViews[0].setTag(schemeColors[2]);
                paletteViews[1].setTag(schemeColors[0]);
                paletteViews[2].setTag(ColorUtils.darken(schemeColors[0], 0.2));
                paletteViews[3].setTag(schemeColors[1]);
                paletteViews[4].setTag(schemeColors[3]);
                break;
            case 3:
                paletteViews[0].setTag(ColorUtils.lighten(schemeColors[0], 0.2));
                paletteViews[1].setTag(schemeColors[0]);
                paletteViews[2].setTag(ColorUtils.darken(schemeColors[0], 0.2));
                paletteViews[3].setTag(schemeColors[1]);
                paletteViews[4].setTag(ColorUtils.lighten(schemeColors[1], 0.2));
                break;
            case 4:
                paletteViews[0].setTag(schemeColors[0]);
                paletteViews[1].setTag(schemeColors[1]);
                paletteViews[2].setTag(ColorUtils.lighten(schemeColors[1], 0.2));
                paletteViews[3].setTag(schemeColors[2]);
                paletteViews[4].setTag(ColorUtils.lighten(schemeColors[2], 0.2));
                break;
            case 5:
                paletteViews[0].setTag(schemeColors[0]);
                paletteViews[1].setTag(schemeColors[2]);
                paletteViews[2].setTag(ColorUtils.lighten(schemeColors[2], 0.2));
                paletteViews[3].setTag(schemeColors[1]);
                paletteViews[4].setTag(ColorUtils.lighten(schemeColors[1], 0.2));
                break;
            case 6:
                paletteViews[0].setTag(schemeColors[0]);
                paletteViews[1].setTag(schemeColors[1]);
                paletteViews[2].setTag(schemeColors[3]);                         // tetradic
                paletteViews[3].setTag(schemeColors[2]);                         // tetradic
                paletteViews[4].setTag(Color.WHITE);
                break;
            case 7:
                paletteViews[0].setTag(schemeColors[0]);
                paletteViews[1].setTag(schemeColors[1]);                         // tetradic
                paletteViews[2].setTag(schemeColors[2]);
                paletteViews[3].setTag(schemeColors[3]);                         // tetradic
                paletteViews[4].setTag(Color.WHITE);
                break;
            // Any other position leaves the tags from the previous call in place.
            default:
        }

        // A tag of 0 hides the swatch. Otherwise the swatch shows its hex on its own colour, with
        // white or black text chosen by darkness. saveScheme reads these tags back.
        for (TextView palette: paletteViews) {
            int paletteColor = (int) palette.getTag();
            if (paletteColor != 0) {
                palette.setVisibility(View.VISIBLE);
                String hexColor = ColorUtils.toHexString(paletteColor);
                boolean isDark = ColorUtils.isDark(paletteColor);
                palette.setText(hexColor);
                palette.setTextColor(isDark?whiteColor:blackColor);
                palette.setBackgroundColor(paletteColor);
            } else {
                palette.setVisibility(View.GONE);
            }
        }
    }

    public void updateAimsForRule(int rule) {
        // Every aim is first hidden with offset 0, so only the aims the chosen rule enables end up
        // visible.
        aimHandles[0].setVisibility(View.VISIBLE);
        aimHandles[0].setTag(0);
        aimHandles[1].setVisibility(View.GONE);
        aimHandles[1].setTag(0);
        aimHandles[2].setVisibility(View.GONE);
        aimHandles[2].setTag(0);
        aimHandles[3].setVisibility(View.GONE);
        aimHandles[3].setTag(0);
        switch (rule) {
            case 0: // Mono only has 1 aim.
                break;
            case 1: // analogous
                aimHandles[1].setVisibility(View.VISIBLE);
                aimHandles[1].setTag(-30);
                aimHandles[2].setVisibility(View.VISIBLE);
                aimHandles[2].setTag(30);
                break;
            case 2: // analogous with complement
                aimHandles[1].setVisibility(View.VISIBLE);
                aimHandles[1].setTag(-30);
                aimHandles[2].setVisibility(View.VISIBLE);
                aimHandles[2].setTag(30);
                aimHandles[3].setVisibility(View.VISIBLE);
                aimHandles[3].setTag(180);
                break;
            case 3: // complementary
                aimHandles[1].setVisibility(View.VISIBLE);
                aimHandles[1].setTag(180);
                break;
            // The offsets ±150 place the two aims on either side of the complement at 180.
            case 4: // complementary split
                aimHandles[1].setVisibility(View.VISIBLE);
                aimHandles[1].setTag(150);
                aimHandles[2].setVisibility(View.VISIBLE);
                aimHandles[2].setTag(-150);
                break;
            case 5: // triadic
                aimHandles[1].setVisibility(View.VISIBLE);
                aimHandles[1].setTag(-120);
                aimHandles[2].setVisibility(View.VISIBLE);
                aimHandles[2].setTag(120);
                break;
            case 6: // tetradic square
                aimHandles[1].setVisibility(View.VISIBLE);
                aimHandles[1].setTag(-90);
                aimHandles[2].setVisibility(View.VISIBLE);
                aimHandles[2].setTag(90);
                aimHandles[3].setVisibility(View.VISIBLE);
                aimHandles[3].setTag(180);
                break;
            // The offsets 60, 180 and −120 (that is, 240) form two pairs 180 degrees apart: 0 with
            // 180, and 60 with 240.
            case 7: // tetradic rectangle
                aimHandles[1].setVisibility(View.VISIBLE);
                aimHandles[1].setTag(60);
                aimHandles[2].setVisibility(View.VISIBLE);
                aimHandles[2].setTag(180);
                aimHandles[3].setVisibility(View.VISIBLE);
                aimHandles[3].setTag(-120);
                break;
        }

        // Raises each visible aim to the top of its parent's drawing order.
        for(ImageView aimy: aimHandles) {
            if (aimy.getVisibility()==View.VISIBLE) {
                aimy.bringToFront();
            }
        }
        // The picker size is re-read here. The ring is then rebuilt and the colour under the last
        // touch point resampled, as the spinner and seek bar listeners do.
        if (colorWheel != null) {
            pickerWidth = pickerArea.getMeasuredWidth();
            pickerHeight = pickerArea.getMeasuredHeight();
            float touchX = colorWheel.getTouchX();
            float touchY = colorWheel.getTouchY();
            colorWheel.setPalette(getSelectedColor(), getMixedColors());
            int pickedColor = colorWheel.colorAt(touchX, touchY);

            updateForColor(pickedColor);
        }
    }

    /**
     * Position 0 returns hueRingColors; every other position returns alternateColors.
     */
    public String[] getWheelColors() {
        int selectedWheelPos = wheelSpinner.getSelectedItemPosition();
        return (selectedWheelPos == 0 ? hueRingColors : alternateColors);
    }

    static private class SlotIndices {
        static final int SLOT_0 = 0;
        static final int SLOT_1 = 1;
        static final int SLOT_2 = 2;
        static final int SLOT_3 = 3;
        static final int SLOT_4 = 4;
        static final int SLOT_5 = 5;
        static final int SLOT_6 = 6;
        static final int SLOT_7 = 7;
    }

    /**
     * The picked colour lives in the preview's tag, so updateForColor must have run first, as
     * onCreateView's call ensures.
     */
    public int getSelectedColor() {
        return (int)balancePreview.getTag();
    }

    /**
     * At 0% balance the chosen stops are returned unchanged. Otherwise each stop is blended with
     * the mix colour, passing progress / 100 as the ratio to ColorUtils.blend; 25% passes 0.25.
     * The result has the same length, so the ring keeps its thirteen stops.
     */
    public String[] getMixedColors() {
        String[] wheelColors = getWheelColors();
        String[] mixedColors = new String[wheelColors.length];
        int balancePercent = balanceBar.getProgress();
        if (balancePercent != 0) {
            // White applies for mix position 0 and for any position without a case.
            int mixColor = Color.WHITE;
            switch (mixSpinner.getSelectedItemPosition()) {
                case 1:
                    mixColor = Color.parseColor("#7F7F7F");
                    break;
                case 2:
                    mixColor = Color.BLACK;
                    break;
                case 3:
                    mixColor = Color.parseColor("#FFFF7F");
                    break;
            }
            int ii = 0;
            for (String wColor: wheelColors) {
                mixedColors[ii] = ColorUtils.toHexString(ColorUtils.blend(mixColor, Color.parseColor(wColor), balancePercent / 100.0));
                ii++;
            }
        }

        return (balancePercent == 0? wheelColors: mixedColors);
    }

    /**
     * Re-runs updateForColor with the colour already stored in the preview's tag.
     */
    public void refresh() {
        updateForColor(getSelectedColor());
    }

    private void showSaveDialog() {
        /**
         * Present a dialog to name the set of colours. If valid then save the
         * set of colours to an scheme and exit this fragment.
         */
        paneOfColors = (LinearLayout)rootView.findViewById(R.id.pane_of_colors);
        // The naming dialog only appears when the colour pane has children. saveScheme runs from
        // its callback with the entered name.
        if (paneOfColors != null && paneOfColors.getChildCount() > 0) {
            NameDialog dialog = new NameDialog(
                    getActivity(),
                    getActivity().getResources().getString(R.string.action_new_scheme),
                    new NameDialog.OnNameSetListener() {
                        @Override
                        public void onNameSet(String schemeName) {
                            saveScheme(schemeName);
                        }
                    });
            dialog.show("");
        }

    }

    private void saveScheme(String schemeName) {
        // A null or whitespace-only name saves nothing and shows the validation toast instead.
        if (schemeName != null && !schemeName.trim().equals("")) {

            ColorSchemeDbHelper helper = new ColorSchemeDbHelper(getActivity());
            // The scheme row is written first, so its returned id can link each colour row to it.
            ColorScheme scheme = new ColorScheme(0, schemeName, PreferenceHelper.getDefaultDescription());
            int newId = (int) helper.saveScheme(scheme);

            // Colours are compared only among visible children, so a run of equal swatches is
            // saved once: visible tags A, A, B, A save A, B, A. Each child must be a TextView
            // whose tag holds an int colour.
            int prevColor = 0;
            TextView childView;
            for (int index = 0; index < paneOfColors.getChildCount(); index++) {
                // get the child
                childView = (TextView)paneOfColors.getChildAt(index);

                // make sure it is visible
                if (childView != null && childView.getVisibility() == View.VISIBLE) {

                    // the palette colour is kept in the tag
                    int color = (int)childView.getTag();

                    // do not save consecutive colors
                    if (color != prevColor) {
                        String hexColor = ColorUtils.toHexString(color);
                        ColorItem item = new ColorItem();
                        item.setHex(hexColor);
                        item.setSchemeId(newId);
                        helper.saveSchemeColor(item);
                    }

                    prevColor = color;
                }
            }

            // The database is closed before leaving the screen. The screen is popped only when the
            // returned id is positive.
            helper.closeDatabase();

            if (newId > 0) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } else {
            Toast.makeText(
                    getActivity(),
                    getActivity().getResources().getString(R.string.dialog_validation_message),
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    /**
     * Draws a ring filled with a sweep gradient of the given stops, with a knob in the centre
     * filled in the picked colour. Any touch maps to a colour by its angle around the centre.
     * onMeasure sets the size, centre and knob size, and colour lookup uses the same
     * angle-to-fraction rule as the gradient.
     */
    private static class ColorWheelView extends View {
        /**
         * An approximation of π, used to turn atan2 radians into a fraction of a turn.
         */
        private static final float PI_VALUE = 3.1415925F;

        private static float sizeScale = 1.000f;

        /**
         * These are static, so every ring instance shares the centre and the knob radius.
         * onMeasure overwrites these defaults.
         */
        private static int centerX = 200;
        private static int centerY = 200;

        private static int knobRadius = 60;
        int measuredWidth = 0;
        int measuredHeight = 0;
        int squareSize = 0;
        /**
         * The ring's stroke width. onMeasure sets it to 1.5 times the knob radius.
         */
        int ringWidth = 90;
        RectF ringBounds;
        /**
         * Last touch position in view coordinates. A value of (0, 0) means no touch has happened
         * yet; see getTouchX.
         */
        private float touchX = 0;
        private float touchY = 0;

        private Paint ringPaint;
        private Paint knobPaint;

        private int[] gradientColors;

        /**
         * True while a press that began on the knob is in progress.
         */
        private boolean knobPressed;

        /**
         * Whether the finger of a knob press is still inside the knob. It chooses the alpha of the
         * outline.
         */
        private boolean knobHighlighted;
        private OnColorChangeListener colorListener;

        ColorWheelView(Context context, int initialColor, String[] wheelColors) {
            super(context);

            gradientColors = parseColors(wheelColors);

            // The gradient is centred on the origin because onDraw translates the canvas to the
            // ring's centre before drawing.
            SweepGradient sweepGradient = new SweepGradient(0.000f, 0.000f, gradientColors, null);

            ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            ringPaint.setShader(sweepGradient);
            ringPaint.setStyle(Paint.Style.STROKE);

            knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            knobPaint.setColor(initialColor);
            knobPaint.setStrokeWidth(5);
        }

        private int roundToInt(float f) {
            return Math.round(f);
        }

        private int rotateHue(int color, float value) {
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);

            ColorMatrix m1 = new ColorMatrix();
            ColorMatrix m2 = new ColorMatrix();

            m1.setRGB2YUV();
            m2.setRotate(0, (180 * value) / PI_VALUE);
            m1.postConcat(m2);
            m2.setYUV2RGB();
            m1.postConcat(m2);

            final float[] a = m1.getArray();

            int newRed = roundToInt(a[0] * r + a[1] * g + a[2] * b);
            int newGreen = roundToInt(a[5] * r + a[6] * g + a[7] * b);
            int newBlue = roundToInt(a[10] * r + a[11] * g + a[12] * b);

            return Color.argb(Color.alpha(color), clampChannel(newRed), clampChannel(newGreen), clampChannel(newBlue));
        }

        private int lerpInt(int a, int b, float p) {
            // The interpolated step is rounded, so a = 0, b = 255 and p = 0.5 give 128.
            return Math.round((b - a) * p) + a;
        }

        /**
         * Maps a fraction of a turn to a colour by blending neighbouring stops channel by channel.
         * With 13 stops, 0.3 gives p = 3.6, so stops 3 and 4 are mixed 40/60. Values at or below
         * 0, or at or above 1, return the end stops.
         */
        private int sampleGradient(int[] colors, float value) {
            int result;

            if (value <= 0) {
                return colors[0];
            } else if (value >= 1) {
                return colors[colors.length - 1];
            }

            final float p = value * (colors.length - 1);

            final int index = (int) p;
            final float f = p - index;

            final int color1 = colors[index];

            final int color2 = ((index + 1) > (colors.length - 1)) ? colors[0] : colors[index + 1];

            final int ca1 = Color.alpha(color1);
            final int cr1 = Color.red(color1);
            final int cg1 = Color.green(color1);
            final int cb1 = Color.blue(color1);

            final int ca2 = Color.alpha(color2);
            final int cr2 = Color.red(color2);
            final int cg2 = Color.green(color2);
            final int cb2 = Color.blue(color2);

            result = Color.argb(lerpInt(ca1, ca2, f), lerpInt(cr1, cr2, f), lerpInt(cg1, cg2, f), lerpInt(cb1, cb2, f));

            return result;
        }

        private int clampChannel(int value) {
            return Math.max(Math.min(value, 255), 0);
        }

        public int getKnobColor() {

            return knobPaint.getColor();
        }

        public int colorAt(float x, float y) {
            // atan2 gives −π to π, so dividing by 2π gives −0.5 to 0.5, and adding 1 to negative
            // values maps every angle into 0 to 1. Because y grows downward, this counts clockwise
            // from 3 o'clock, so a point straight below the centre gives 0.25.
            float angle = ((float)Math.atan2(y - centerY, x - centerX)) / (2 * PI_VALUE);

            if (angle < 0) {
                angle = 1 + angle;
            }

            return sampleGradient(gradientColors, angle);
        }

        public int colorForHue(int hueDegree) {
            // The hue is clamped to 0–360 and measured the other way round, so 90 gives 0.75 of
            // the sweep.
            int clampedHue = Math.max(Math.min(hueDegree, 360), 0);

            float angle = 1 - (clampedHue / 360f);

            if (angle < 0) {
                angle = 1 + angle;
            }

            return sampleGradient(gradientColors, angle);
        }

        /**
         * Rebuilds the gradient and a fresh knob paint in the given colour, then requests layout
         * and a redraw. The touch position is kept, so callers can resample it afterwards.
         */
        public void setPalette(int initialColor, String[] colorNames) {
            gradientColors = parseColors(colorNames);

            SweepGradient sweepGradient = new SweepGradient(0.000f, 0.000f, gradientColors, null);

            ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            ringPaint.setShader(sweepGradient);
            ringPaint.setStyle(Paint.Style.STROKE);

            knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            knobPaint.setColor(initialColor);
            knobPaint.setStrokeWidth(5);

            requestLayout();
            invalidate();
        }

        public void setColorListener(OnColorChangeListener colorListener) {
            this.colorListener = colorListener;
        }

        /**
         * Each entry must be a string that Color.parseColor accepts, otherwise it throws
         * IllegalArgumentException.
         */
        public int[] parseColors(String[] colorStrings) {
            int[] parsedColors = new int[colorStrings.length];
            int index = 0;
            for (String colorString : colorStrings) {
                parsedColors[index++] = Color.parseColor(colorString);
            }

            return parsedColors;
        }

        // Until the first touch, the last touch counts as the ring's red at 3 o'clock, the initial
        // colour, so a palette change resamples red.
        public float getTouchX() {
            return (touchX == 0 && touchY == 0) ? centerX * 2 : touchX;
        }

        public float getTouchY() {
            return (touchX == 0 && touchY == 0) ? centerY : touchY;
        }

        public float getCenterX() {
            return centerX;
        }

        public float getCenterY() {
            return centerY;
        }

        public int getHueAngle() {
            // Measures from the centre to the last touch point, or to the default 3 o'clock point
            // before any touch.
            return (int)GeometryUtils.angleFromVertical(new Point(centerX, centerY), new Point((int)getTouchX(), (int)getTouchY()));
        }

        public int getDistance() {
            return (int)GeometryUtils.distance(new Point(centerX, centerY), new Point((int)getTouchX(), (int)getTouchY()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Nothing is drawn until the canvas has a size.
            int width = canvas.getWidth();
            int height = canvas.getHeight();

            if ((width < 1) || (height < 1)) {
                return;
            }

            ringPaint.setStrokeWidth(ringWidth);

            final float inset = ringPaint.getStrokeWidth() * 0.500f;

            float radius = centerX - inset;

            // After this translation the origin is the ring's centre, which ringBounds and the
            // knob circle are built around.
            canvas.translate(centerX, centerX);
            // ringBounds exists only after onMeasure has run.
            if (ringBounds != null) {
                canvas.drawOval(ringBounds, ringPaint);
            }
            canvas.drawCircle(0, 0, knobRadius, knobPaint);

            // While the knob is held, an outline is drawn just outside it: full alpha while the
            // finger stays inside, half alpha once it has slid off. setAlpha changes the paint
            // colour, so the original colour and fill style are restored afterwards.
            if (knobPressed) {

                int originalColor = knobPaint.getColor();

                knobPaint.setStyle(Paint.Style.STROKE);

                if (knobHighlighted) {
                    knobPaint.setAlpha(0xFF);
                } else {
                    knobPaint.setAlpha(0x80);
                }

                float outerRadius = knobRadius + knobPaint.getStrokeWidth();

                canvas.drawCircle(0, 0, outerRadius, knobPaint);
                knobPaint.setStyle(Paint.Style.FILL);
                knobPaint.setColor(originalColor);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

            // The view is made square on its smaller side. For 600 by 800 this gives a 600 square,
            // centre 300, knob radius 90 and ring width 135.
            squareSize = (int)((Math.min(measuredWidth, measuredHeight) * sizeScale));
            centerX = squareSize / 2;
            centerY = squareSize / 2;

            knobRadius = (int)(centerX * 0.30);
            ringWidth = (int)(knobRadius * 1.5);
            int trueWidth = centerX * 2;
            int trueHeight = trueWidth;

            setMeasuredDimension(trueWidth, trueHeight);

            // The stroke is centred on its bounds, so insetting by half the width keeps the outer
            // edge at the view's edge. Here 300 − 67.5 = 232.5, so the ring spans radii 165 to
            // 300.
            final float inset = (float)(centerX - (0.500 * ringWidth));
            ringBounds = new RectF(-inset, -inset, inset, inset);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();

            // Every event records the touch position, and inCenter tests it against the knob
            // radius.
            float cx = x - centerX;
            float cy = y - centerY;
            touchX = x;
            touchY = y;
            boolean inCenter = Math.sqrt(cx * cx + cy * cy) <= knobRadius;

            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    knobPressed = inCenter;
                    if (inCenter) {
                        knobHighlighted = true;
                        invalidate();
                        break;
                    }
                    // a press outside the knob picks a colour like a move does
                case MotionEvent.ACTION_MOVE:
                    // A knob press only tracks whether the finger is still on the knob. Any other
                    // press or move picks the colour at the touch angle and ignores distance, so a
                    // touch between the knob and the ring still picks a hue.
                    if (knobPressed) {
                        if (knobHighlighted != inCenter) {
                            knobHighlighted = inCenter;
                            invalidate();
                        }
                    } else {
                        float angle = ((float)Math.atan2(cy, cx)) / (2 * PI_VALUE);

                        if (angle < 0) {
                            angle = 1 + angle;
                        }

                        int color = sampleGradient(gradientColors, angle);
                        knobPaint.setColor(color);

                        invalidate();
                    }

                    // The listener hears every move and every press outside the knob, including
                    // moves during a knob press, which report the unchanged colour.
                    if (colorListener != null) {
                        colorListener.onColorChanged(knobPaint.getColor());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Releasing on the knob reports its colour again; releasing elsewhere only
                    // clears the press.
                    if (knobPressed) {
                        if (inCenter && colorListener != null) {
                            colorListener.onColorChanged(knobPaint.getColor());
                        }
                        knobPressed = false;
                        invalidate();
                    }
                    break;
            }

            // Consuming every event keeps the later move and up events coming to this view.
            return true;
        }

        public interface OnColorChangeListener {
            public void onColorChanged(int color);
        }
    }

    /**
     * Spinner adapter whose rows show a rule's icon beside its label. layoutRes must contain views
     * with the ids img and txt.
     */
    public static class ImageTextAdapter extends ArrayAdapter<ImageTextAdapter.RuleItem> {

        Context context;
        int layoutRes;
        ArrayList<RuleItem> items;
        LayoutInflater inflater;

        public ImageTextAdapter(Context context, int layoutRes, int textViewResId, ArrayList<RuleItem> items) {
            // The parent gets textViewResId, but rows are built from layoutRes in getView.
            super(context, textViewResId, items);
            this.context = context;
            this.layoutRes = layoutRes;
            this.items = items;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @NonNull
        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            // The drop-down list uses the same icon-and-label row as the closed spinner.
            return getView(position, convertView, parent);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View row = convertView;
            int iconRes;
            String rowText;
            // A recycled row is reused as is; only a missing one is inflated.
            if (row == null) {
                row = inflater.inflate(layoutRes, parent, false);
            }

            iconRes = items.get(position).getIconRes();
            rowText = items.get(position).getLabel();
            ImageView icon = (ImageView) row.findViewById(R.id.img);
            icon.setImageResource(iconRes);

            TextView txt = (TextView) row.findViewById(R.id.txt);
            txt.setText(rowText);

            return row;
        }

        /**
         * A label and a drawable resource id for one rule row.
         */
        public static class RuleItem {
            String label;
            int iconRes;

            public RuleItem(String label, int iconRes) {
                this.label = label;
                this.iconRes  = iconRes;
            }

            public String getLabel() {
                return label;
            }

            public int getIconRes() {
                return iconRes;
            }
        }
    }

}
