/*
 * A fragment that lets the user build a color with three RGB sliders or a typed hex code, shows it
 * in several color notations, and saves it into a scheme through the database helper. newInstance
 * packs the scheme id, the id of the color being edited and its hex into arguments, which
 * onCreateView reads before wiring the views and painting the starting color. Slider moves go
 * through updateFromSliders into updateColor, which repaints every text, the preview and the icon,
 * and stores the current hex on the save button's tag for saveColor to read. The host activity is
 * cast to PickerPagerActivity and told after color changes, and saving while editing an existing
 * color finishes that activity.
 */
package com.ixvozo.ColorSchemeBuilder;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvozo.ColorSchemeBuilder.color.ColorSchemeDbHelper;
import com.ixvozo.ColorSchemeBuilder.color.ColorUtils;
import com.ixvozo.ColorSchemeBuilder.color.PreferenceHelper;
import com.ixvozo.ColorSchemeBuilder.model.ColorItem;

public class PickerRgbFragment extends Fragment{
	public static final String TAG = "PickerRGBFragment"; // fragment tag name

	// marker value: take the color from the sliders
	private final static int UNSET_COLOR = 0xB5A62E;
	private static final String SCHEME_ID_KEY = "scheme_id";
	private static final String SCHEME_COLOR_ID_KEY = "scheme_color_id";
	private static final String SCHEME_COLOR_HEX_KEY = "scheme_color_hex";
	/**
	 * Joins the conversion notations so each one appears on its own line in convertText.
	 */
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    View rootView;  // fragment view
    TextView infoText;
    TextView previewText;
    ImageView safeIcon;
    TextView nameText;
    EditText searchInput;
    ImageButton searchButton;
    ImageButton saveButton;
    // rgb sliders
    TextView colorText;
    TextView convertText;
    TextView redText;
    SeekBar redSeekBar;
    TextView greenText;
    SeekBar greenSeekBar;
    TextView blueText;
    SeekBar blueSeekBar;

    // Private workflow variables
    int schemeId = 0;
    /**
     * Zero means a new color is being added; a positive id means an existing scheme color is being
     * edited, which changes the save icon, loads that row in saveColor and finishes the activity
     * after saving.
     */
    int schemeColorId = 0;
    /**
     * Starting hex from the arguments; it is copied into the search box and parsed as the initial
     * color.
     */
    String schemeColorHex = "";

	// Resources
    int lockIconRes = 0, unlockIconRes = 0;
    int whiteColor = 0, blackColor = 0;

	/**
	 * The three values are read back in onCreateView with defaults of 0, 0 and an empty string
	 * when a key is absent.
	 */
	public static PickerRgbFragment newInstance(int schemeId, int schemeColorId, String colorHex) {
	    PickerRgbFragment f = new PickerRgbFragment();

	    // Supply scheme and color as arguments.
	    Bundle args = new Bundle();
		args.putInt(SCHEME_ID_KEY, schemeId);
		args.putInt(SCHEME_COLOR_ID_KEY, schemeColorId);
		args.putString(SCHEME_COLOR_HEX_KEY, colorHex);
	    f.setArguments(args);

	    return f;
	  }
    /**
     * Reads the int that updateColor stored as the preview's tag, so it returns the color last
     * painted.
     */
    public int getPreviewColor(){
        return (Integer) this.previewText.getTag();
    }
    public void setColor(int colorValue) {
		this.updateColor(colorValue, false);
	}
    /**
     * When updateSliders is true, each setProgress that changes a value fires that slider's
     * listener, which repaints from the sliders mid-way; the painting below then uses the
     * colorValue passed in, so the final state matches it.
     */
    public void updateColor(int colorValue, Boolean updateSliders) {
        if(updateSliders){
            this.redSeekBar.setProgress(Color.red(colorValue));
            this.greenSeekBar.setProgress(Color.green(colorValue));
            this.blueSeekBar.setProgress(Color.blue(colorValue));
        }
        // Any value equal to UNSET_COLOR means "read the sliders" and is replaced by their RGB.
        // Opaque colors from Color.rgb or parseColor have alpha 0xFF and so are negative ints,
        // while this marker is below 2^24 with alpha 0, so they never match it.
        if(colorValue == UNSET_COLOR){
            colorValue = Color.rgb(
                    this.redSeekBar.getProgress(),
                    this.greenSeekBar.getProgress(),
                    this.blueSeekBar.getProgress()
            );
        }

        String hex = PreferenceHelper.formatHex( ColorUtils.toHexString(colorValue) );
        // The click listener passes this tag to saveColor as the hex, so it must always
        // hold the displayed hex.
        this.saveButton.setTag(hex);
        String hex_rgb = ColorUtils.hexToRgbString(hex);
        Boolean isDarkColor = ColorUtils.isDark(colorValue);
        // Lock icon for web-safe colors, unlock icon for all others.
        int resId = (ColorUtils.isWebSafe(hex)) ? this.lockIconRes : this.unlockIconRes;

        int red = Color.red(colorValue);
        int green = Color.green(colorValue);
        int blue = Color.blue(colorValue);

        this.redText.setText(String.valueOf(red));
        this.greenText.setText(String.valueOf(green));
        this.blueText.setText(String.valueOf(blue));

        this.previewText.setText(hex);
        // White text on dark colors and black on light ones keeps the hex readable over its own
        // background.
        this.previewText.setTextColor((isDarkColor) ? this.whiteColor : this.blackColor);
        this.previewText.setBackgroundColor(colorValue);
        this.previewText.setTag(colorValue);

        this.colorText.setText(hex);
        this.colorText.setBackgroundColor(colorValue);
        this.colorText.setTextColor((isDarkColor) ? this.whiteColor : this.blackColor);

        // show conversion information
        String str = hex_rgb + LINE_SEPARATOR +
                ColorUtils.toRgbString(colorValue) + LINE_SEPARATOR +
                ColorUtils.toCmykString(colorValue) + LINE_SEPARATOR +
                ColorUtils.toHsvString(colorValue) + LINE_SEPARATOR +
                ColorUtils.toHslString(colorValue) + LINE_SEPARATOR +
                ColorUtils.toXyzString(colorValue) + LINE_SEPARATOR +
                ColorUtils.toLabString(colorValue) + LINE_SEPARATOR +
                ColorUtils.toHunterLabString(colorValue);
        // Adds a space after every comma, so "a,b" shows as "a, b".
        this.convertText.setText( str.replace(",", ", ") );

        // show RGB value
        infoText.setText(hex_rgb);

        // show icon if safe color
        this.safeIcon.setImageResource(resId);
    }

    /**
     * A null, empty or whitespace-only argument falls back to the search box text.
     */
    public void applyHex(String hexColor){
        if(hexColor == null || hexColor.trim().equals("")){
            hexColor = this.searchInput.getText().toString();
        }
        // Seven characters means a leading "#" plus six hex digits; for "#FF8000" the sliders move
        // to red 255, green 128 and blue 0, and their listeners repaint the view.
        if( hexColor.length() == 7 && ColorUtils.isValidHex(hexColor) ) {
            int parsedColor = Color.parseColor(hexColor);
            this.redSeekBar.setProgress( Color.red(parsedColor) );
            this.greenSeekBar.setProgress( Color.green(parsedColor) );
            this.blueSeekBar.setProgress( Color.blue(parsedColor) );

            // notify PagerActivity of color change
            ((PickerPagerActivity) getActivity()).notifyColorChanged();
        }else{
            // A non-empty invalid code gets the format error, while an empty one gets a prompt to
            // enter a code.
            int msgRes = (hexColor.length() > 0) ? R.string.msg_color_hex_error : R.string.msg_color_hex_enter_code;
            String msg = getResources().getString(msgRes);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passing the marker makes updateColor rebuild the color from the current slider positions
     * before the activity is told.
     */
    public void updateFromSliders() {
        this.updateColor(UNSET_COLOR, false);
        ((PickerPagerActivity) getActivity()).notifyColorChanged();
    }

    /**
     * The hex comes from the save button's tag, which updateColor set to the displayed hex.
     */
    public void saveColor(String hex){
        // An empty hex only shows a prompt; nothing is written.
        if (!hex.equals("")) {
            ColorSchemeDbHelper db = new ColorSchemeDbHelper( getActivity() );
            ColorItem color = new ColorItem();
            // When editing, the stored row is loaded first so its other fields are kept and only
            // hex and scheme id are replaced before saving.
            if(this.schemeColorId > 0){
                color = db.getSchemeColor(this.schemeColorId);
            }
            color.setHex(hex);
            color.setSchemeId(this.schemeId);
            int lastId = (int) db.saveSchemeColor(color);
            db.closeDatabase();

            // Provide feedback of save
            if(lastId > 0){
                String msg_ok = getResources().getString(R.string.action_add_color_ok);
                // The string resources carry a literal "%s" placeholder for the hex.
                String msg = msg_ok.replace("%s", hex);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }else{
                String msg_err = getResources().getString(R.string.action_add_color_err);
                String msg = msg_err.replace("%s", hex);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            String msg = getResources().getString(R.string.msg_select_color);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }

        // Close activity if we just edited a color
        if(this.schemeColorId > 0){
            this.getActivity().finish();
        }
    }

    /**
     * Passing an empty string makes applyHex read the typed code from the search box.
     */
    public void applySearch(){
        this.applyHex("");
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		this.rootView = inflater.inflate(R.layout.picker_rgb_fragment, container, false);

        this.lockIconRes = R.drawable.ic_action_lock_white;
        this.unlockIconRes = R.drawable.ic_action_un_lock_white;
        // Colors are resolved here, once the fragment is attached to an activity, and reused by
        // every updateColor call.
        this.whiteColor = ContextCompat.getColor(this.getActivity(), android.R.color.white);
        this.blackColor = ContextCompat.getColor(this.getActivity(), android.R.color.black);

        Bundle data = getArguments();
        this.schemeId = data.getInt(SCHEME_ID_KEY, 0);
        this.schemeColorId = data.getInt(SCHEME_COLOR_ID_KEY, 0);
        this.schemeColorHex = data.getString(SCHEME_COLOR_HEX_KEY, "");

        // Color save button listener
        this.saveButton = (ImageButton) rootView.findViewById(R.id.btn_save);
        // Editing an existing color shows a save icon in place of the add icon.
        if(this.schemeColorId > 0){ // Set button to update (save) instead of add (plus)
            this.saveButton.setImageResource(R.drawable.ic_save_white_36dp);
        }
        this.saveButton.setOnClickListener(
            new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The tag is set by updateColor, which runs later in this method before the
                    // view is shown, so it holds a hex by the time a click arrives.
                    saveColor(v.getTag().toString());
                }
            }
        );

        // Define rbg controls
        this.colorText = (TextView) rootView.findViewById(R.id.tv_color);
        this.convertText = (TextView) rootView.findViewById(R.id.tv_convert);
        this.redText = (TextView) rootView.findViewById(R.id.tv_red);
        this.redSeekBar = (SeekBar) rootView.findViewById(R.id.sb_red);
        // Every slider change repaints from all three sliders, whether it comes from the user or
        // from setProgress in code.
        this.redSeekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateFromSliders();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        } );

        this.greenText = (TextView) rootView.findViewById(R.id.tv_green);
        this.greenSeekBar = (SeekBar) rootView.findViewById(R.id.sb_green);
        this.greenSeekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateFromSliders();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        } );

        this.blueText = (TextView) rootView.findViewById(R.id.tv_blue);
        this.blueSeekBar = (SeekBar) rootView.findViewById(R.id.sb_blue);
        this.blueSeekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateFromSliders();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        } );

        this.previewText = (TextView) rootView.findViewById(R.id.tv_preview_color);
        this.infoText = (TextView) rootView.findViewById(R.id.tv_info_color);
        this.nameText = (TextView) rootView.findViewById(R.id.tv_name_color);
        this.safeIcon = (ImageView) rootView.findViewById(R.id.iv_color_safe);

        // Black is the start color when no hex was supplied or when the supplied one fails to
        // parse.
        int startColor = Color.BLACK;
        this.searchInput = (EditText) rootView.findViewById(R.id.et_search);
        if(!this.schemeColorHex.equals("") && this.schemeColorHex.length() > 0){
            try {
                this.searchInput.setText(this.schemeColorHex);
                // Color.parseColor throws on text it cannot read; the catch leaves the start color
                // black while the text stays in the search box.
                startColor = Color.parseColor( this.searchInput.getText().toString() );
            } catch (Exception e){
                // ignore
            }
        }
        // click listener to search textbox
        this.searchButton = (ImageButton) rootView.findViewById(R.id.btn_search);
        this.searchButton.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        applySearch();

                    }
                }
        );

        // Moves the sliders to the start color and paints all views; this must come after every
        // view above is found, since updateColor writes to all of them.
        this.updateColor(startColor, true);

        // notify PagerActivity of color change
        ((PickerPagerActivity) getActivity()).notifyColorChanged();

        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Activity/Fragment was just created, the view structure has been initialized
        // and now it's a safe time to change the UI.
    }
}
