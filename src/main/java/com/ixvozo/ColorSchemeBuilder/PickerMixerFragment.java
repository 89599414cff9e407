/*
 * Mixes two colors, each set with red, green and blue sliders or a hex code, in proportions set by
 * a balance slider. It shows both colors, the blend, the blend's hex and RGB text and a web-safe
 * icon. Every slider, the balance included, calls updateFromSliders, which passes the UNSET_COLOR
 * marker for both colors so updateColors rebuilds them from the six channel sliders, and then
 * notifies the hosting PickerPagerActivity. The hex search buttons and the start-up call in
 * onCreateView act by moving sliders and leave the redraw to those listeners. Only the blend goes
 * on the save button's tag, so saveColor stores the mix and not either input.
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

/**
 * Fragment for mixing two RGB colors.
 *
 */
public class PickerMixerFragment
extends Fragment
{

	public static final String FRAGMENT_TAG = "PickerMixerFragment";
	// marker meaning "read the color from the sliders"
	private final static int UNSET_COLOR = 0xB5A62E;
	/**
	 * Bundle keys shared by newInstance, which writes them, and onCreateView, which reads them
	 * back.
	 */
	private static final String ARG_SCHEME_ID = "scheme_id";
	private static final String ARG_SCHEME_COLOR_ID = "scheme_color_id";
	private static final String ARG_SCHEME_COLOR_HEX = "scheme_color_hex";

	View rootView;
	TextView infoText, previewColorView, nameView, color1Text, color2Text, red1Text, green1Text, blue1Text;
	TextView red2Text, green2Text, blue2Text, mixPreviewText, percentage1Text, percentage2Text;
	SeekBar red1Seek, green1Seek, blue1Seek, red2Seek, green2Seek, blue2Seek, balanceSeek;
	ImageView safeIcon;
	ImageButton saveButton, searchButton1, searchButton2;
	EditText searchInput1, searchInput2;

	/**
	 * Set in onCreateView. When schemeColorId is positive, an existing scheme color is being
	 * edited: the save icon changes, saveColor starts from the stored item, and the activity
	 * finishes after saving.
	 */
	int schemeId = 0, schemeColorId = 0, lockIconRes = 0, unlockIconRes = 0, whiteColor = 0, blackColor = 0;
	String schemeColorHex = "";

	/**
	 * onCreateView reads these arguments without a null check, so create the fragment here. A
	 * start hex, if given, is loaded into both inputs, so both sides start out equal.
	 */
	public static PickerMixerFragment newInstance(int schemeId, int schemeColorId, String schemeColorHex) {
		PickerMixerFragment fragment = new PickerMixerFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SCHEME_ID, schemeId);
		args.putInt(ARG_SCHEME_COLOR_ID, schemeColorId);
		args.putString(ARG_SCHEME_COLOR_HEX, schemeColorHex);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Get the mix of the colors stored in the preview text view tag.
	 *
	 * @return previewColorView text view tag (int color)
	 */
	public int getPreviewColorTag() {
		// Returns the blend, not either input. The tag is set only once updateColors has run, so
		// calling this earlier fails when the missing tag is unboxed.
		return (int) previewColorView.getTag();
	}

	/**
	 * Sets the red, green, blue, and hex color text for both colors.
	 */
	public void setColor(int color) {
		// Puts the same color on both sides without moving the sliders, so the next slider change
		// rebuilds both colors from the sliders and replaces this one.
		updateColors(color, color, false);
	}

	/**
	 * Sets the red, green, and blue text, and hex color text, as well as the badge background colors.
	 */
	public void updateColors(int color1, int color2, Boolean updateSliders) {
		int r1, g1, b1, r2, g2, b2;
		String hex1, hex2;
		int mixColor;
		String mixHex, mixRgb;
		int iconRes;
		boolean mixIsDark, color1IsDark, color2IsDark;

		// update sliders
		if (updateSliders) {
			// Each setProgress fires a listener that calls updateFromSliders(), which redraws from all six
			// sliders even though only some are updated yet. The rest of this call then redraws
			// with the colors passed in, so those win.
			red1Seek.setProgress(Color.red(color1));
			green1Seek.setProgress(Color.green(color1));
			blue1Seek.setProgress(Color.blue(color1));

			red2Seek.setProgress(Color.red(color2));
			green2Seek.setProgress(Color.green(color2));
			blue2Seek.setProgress(Color.blue(color2));
		}

		// Calls from updateFromSliders pass the marker for both colors, so both are read back from
		// their sliders; each side is checked on its own.
		if (color1 == UNSET_COLOR) {
			color1 = Color.rgb(red1Seek.getProgress(), green1Seek.getProgress(), blue1Seek.getProgress());
		}

		if (color2 == UNSET_COLOR) {
			color2 = Color.rgb(red2Seek.getProgress(), green2Seek.getProgress(), blue2Seek.getProgress());
		}

		hex1 = PreferenceHelper.formatHex(ColorUtils.toHexString(color1));
		hex2 = PreferenceHelper.formatHex(ColorUtils.toHexString(color2));

		// The channel texts come from the colors themselves, so when updateSliders is false they
		// can differ from the slider positions.
		r1 = Color.red(color1);
		g1 = Color.green(color1);
		b1 = Color.blue(color1);

		r2 = Color.red(color2);
		g2 = Color.green(color2);
		b2 = Color.blue(color2);

		red1Text.setText(String.valueOf(r1));
		green1Text.setText(String.valueOf(g1));
		blue1Text.setText(String.valueOf(b1));

		red2Text.setText(String.valueOf(r2));
		green2Text.setText(String.valueOf(g2));
		blue2Text.setText(String.valueOf(b2));

		color1IsDark = ColorUtils.isDark(color1);
		color2IsDark = ColorUtils.isDark(color2);

		color1Text.setText(hex1);
		color1Text.setBackgroundColor(color1);
		color1Text.setTextColor(color1IsDark ? whiteColor : blackColor);
		color2Text.setText(hex2);
		color2Text.setBackgroundColor(color2);
		color2Text.setTextColor(color2IsDark ? whiteColor : blackColor);

		// The balance slider gives the first color's share and the remainder goes to the second.
		// For example, progress 30 shows "30%" and "70%", and blend receives 0.3.
		int percentage1 = balanceSeek.getProgress();
		int percentage2 = 100 - percentage1;
		percentage1Text.setText(String.valueOf(percentage1) + "%");
		percentage2Text.setText(String.valueOf(percentage2) + "%");

		// blend function needs a percentage in decimal format
		mixColor = ColorUtils.blend(color1, color2, percentage1 / 100D);
		mixHex = PreferenceHelper.formatHex(ColorUtils.toHexString(mixColor));
		mixRgb = ColorUtils.hexToRgbString(mixHex);
		mixIsDark = ColorUtils.isDark(mixColor);
		// The web-safe icon and the RGB info line describe only the mix.
		iconRes = (ColorUtils.isWebSafe(mixHex) ? lockIconRes : unlockIconRes);

		// saveColor reads this tag through the save button, so the blend is what gets stored.
		saveButton.setTag(mixHex);
		mixPreviewText.setText(mixHex);
		mixPreviewText.setBackgroundColor(mixColor);
		mixPreviewText.setTextColor(mixIsDark ? whiteColor : blackColor);
		infoText.setText(mixRgb);
		previewColorView.setText(mixHex);
		previewColorView.setTextColor(mixIsDark ? whiteColor : blackColor);
		previewColorView.setBackgroundColor(mixColor);
		previewColorView.setTag(mixColor);
		safeIcon.setImageResource(iconRes);
	}

	/**
	 * Attempt to set the left color based on the search input's text.
	 */
	public void setColor1FromHex(String input) {
		int color1;
		// Null or blank input is replaced by the left search field; applyColor1Input depends on
		// this by passing an empty string.
		if (input == null || input.trim().equals("")) {
			input = searchInput1.getText().toString();
		}

		// Input must be exactly seven characters, such as "#1A2B3C", and pass isValidHex. Six bare
		// digits get the error toast.
		if (input.length() == 7 && ColorUtils.isValidHex(input)) {
			color1 = Color.parseColor(input);

			// update sliders
			red1Seek.setProgress(Color.red(color1));
			// There is no direct redraw here. Each setProgress fires updateFromSliders(), which repaints both
			// colors and the mix from the sliders.
			green1Seek.setProgress(Color.green(color1));
			blue1Seek.setProgress(Color.blue(color1));

			((PickerPagerActivity) getActivity()).notifyColorChanged();

		} else if (input.length() > 0) {
			// Non-empty input that is not valid gets the format error. Empty input, including an
			// empty field, gets the prompt to enter a code.
			Toast.makeText(getActivity(), getResources().getString(R.string.msg_color_hex_error), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), getResources().getString(R.string.msg_color_hex_enter_code), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Attempt to set the right color based on the search input's text.
	 */
	public void setColor2FromHex(String input) {
		int color2;
		if (input == null || input.trim().equals("")) {
			input = searchInput2.getText().toString();
		}

		if (input.length() == 7 && ColorUtils.isValidHex(input)) {
			color2 = Color.parseColor(input);

			//update sliders
			red2Seek.setProgress(Color.red(color2));
			green2Seek.setProgress(Color.green(color2));
			blue2Seek.setProgress(Color.blue(color2));

			((PickerPagerActivity) getActivity()).notifyColorChanged();

		} else if (input.length() > 0) {
			Toast.makeText(getActivity(), getResources().getString(R.string.msg_color_hex_error), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), getResources().getString(R.string.msg_color_hex_enter_code), Toast.LENGTH_SHORT).show();
		}
	}

	public void updateFromSliders() {
		// With both markers, updateColors reads all six channel sliders as well as the balance
		// slider.
		updateColors(UNSET_COLOR, UNSET_COLOR, false);
		((PickerPagerActivity) getActivity()).notifyColorChanged();
	}

	public void applyColor1Input() {
		// An empty argument sends setColor1FromHex to the left search field.
		setColor1FromHex("");
	}

	public void saveColor(String hex) {

		// An empty hex shows the select-color prompt and saves nothing.
		if (!hex.equals("")) {
			ColorSchemeDbHelper db = new ColorSchemeDbHelper(getActivity() );

			ColorItem item = new ColorItem();

            // In edit mode the stored item is loaded first, so its other fields are kept and only
            // the hex and scheme id change.
            if(schemeColorId > 0) {
                item = db.getSchemeColor(schemeColorId);
            }

			item.setHex(hex);
			item.setSchemeId(schemeId);
			int id = (int) db.saveSchemeColor(item);
			db.closeDatabase();

			// A positive id from the save counts as success. The %s in the message resource is
			// replaced with the hex by plain string replacement.
			if(id > 0) {
				String msg = getResources().getString(R.string.action_add_color_ok).replace("%s", hex);
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
			else {
				String msg = getResources().getString(R.string.action_add_color_err).replace("%s", hex);
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
			}
		}
		else {
			Toast.makeText(getActivity(), getResources().getString(R.string.msg_select_color), Toast.LENGTH_SHORT).show();
		}

        // In edit mode the activity closes whatever the outcome, including an empty hex or a
        // failed save.
        if(schemeColorId > 0) {
            getActivity().finish();
        }
	}

	public void applyColor2Input() {
		// An empty argument sends setColor2FromHex to the right search field.
		setColor2FromHex("");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Every slider listener calls updateFromSliders(), which touches all the views. This works only
		// because no slider is moved until every view has been looked up at the end of this
		// method.
		rootView = inflater.inflate(R.layout.picker_mixer_fragment, container, false);

		lockIconRes = R.drawable.ic_action_lock_white;
		unlockIconRes = R.drawable.ic_action_un_lock_white;
		whiteColor = ContextCompat.getColor(getActivity(), android.R.color.white);
		blackColor = ContextCompat.getColor(getActivity(), android.R.color.black);

		// Assumes getArguments() is non-null, which holds when the fragment comes from
		// newInstance.
		Bundle args = getArguments();
		schemeId = args.getInt(ARG_SCHEME_ID, 0);
        schemeColorId = args.getInt(ARG_SCHEME_COLOR_ID, 0);
        schemeColorHex = args.getString(ARG_SCHEME_COLOR_HEX, "");

		saveButton = (ImageButton) rootView.findViewById( R.id.btn_save );

        // A positive scheme color id means edit mode, which the save icon shows.
        if(schemeColorId > 0) {
            saveButton.setImageResource( R.drawable.ic_save_white_36dp);
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The tag is set by updateColors at the end of onCreateView, before the user can
				// tap.
				saveColor(view.getTag().toString());
			}
		});

		color1Text = (TextView) rootView.findViewById( R.id.tv_color_1 );
		searchInput1 = (EditText) rootView.findViewById( R.id.et_search_1 );
		searchButton1 = (ImageButton) rootView.findViewById( R.id.btn_search_1 );

		searchButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				applyColor1Input();
			}
		});

		red1Text = (TextView) rootView.findViewById(R.id.tv_red_1);
		red1Seek = (SeekBar) rootView.findViewById(R.id.sb_red_1);
		red1Seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updateFromSliders();
			}

			public void onStartTrackingTouch(SeekBar seekBar) {}

			public void onStopTrackingTouch(SeekBar seekBar) {}
		});

		green1Text = (TextView) rootView.findViewById(R.id.tv_green_1);
		green1Seek = (SeekBar) rootView.findViewById(R.id.sb_green_1);
		green1Seek.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updateFromSliders();
			}

			public void onStartTrackingTouch(SeekBar seekBar) {}

			public void onStopTrackingTouch(SeekBar seekBar) {}
		});

		blue1Text = (TextView) rootView.findViewById(R.id.tv_blue_1);
		blue1Seek = (SeekBar) rootView.findViewById(R.id.sb_blue_1);
		blue1Seek.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updateFromSliders();
			}

			public void onStartTrackingTouch(SeekBar seekBar) {}

			public void onStopTrackingTouch(SeekBar seekBar) {}
		});

		color2Text = (TextView) rootView.findViewById( R.id.tv_color_2 );
		searchInput2 = (EditText) rootView.findViewById( R.id.et_search_2 );
		searchButton2 = (ImageButton) rootView.findViewById( R.id.btn_search_2 );
		searchButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				applyColor2Input();
			}
		});

		red2Text = (TextView) rootView.findViewById(R.id.tv_red_2);
		red2Seek = (SeekBar) rootView.findViewById(R.id.sb_red_2);
		red2Seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updateFromSliders();
			}

			public void onStartTrackingTouch(SeekBar seekBar) {}

			public void onStopTrackingTouch(SeekBar seekBar) {}
		});

		green2Text = (TextView) rootView.findViewById(R.id.tv_green_2);
		green2Seek = (SeekBar) rootView.findViewById(R.id.sb_green_2);
		green2Seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updateFromSliders();
			}

			public void onStartTrackingTouch(SeekBar seekBar) {}

			public void onStopTrackingTouch(SeekBar seekBar) {}
		});

		blue2Text = (TextView) rootView.findViewById(R.id.tv_blue_2);
		blue2Seek = (SeekBar) rootView.findViewById(R.id.sb_blue_2);
		blue2Seek.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updateFromSliders();
			}

			public void onStartTrackingTouch(SeekBar seekBar) {}

			public void onStopTrackingTouch(SeekBar seekBar) {}
		});

		percentage1Text = (TextView) rootView.findViewById(R.id.tv_percentage_color_1);
		percentage2Text = (TextView) rootView.findViewById(R.id.tv_percentage_color_2);
		mixPreviewText = (TextView) rootView.findViewById(R.id.tv_mix_preview);
		balanceSeek = (SeekBar) rootView.findViewById( R.id.sb_balance );
		// Balance changes take the same path as channel changes, so the mix and both percentage
		// labels refresh at every step.
		balanceSeek.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updateFromSliders();
			}

			public void onStartTrackingTouch(SeekBar seekBar) {}

			public void onStopTrackingTouch(SeekBar seekBar) {}
		});

		previewColorView = (TextView) rootView.findViewById( R.id.tv_preview_color );
		infoText = (TextView) rootView.findViewById( R.id.tv_info_color );
		nameView = (TextView) rootView.findViewById( R.id.tv_name_color );
		safeIcon = (ImageView) rootView.findViewById( R.id.iv_color_safe );

		// defaults
        int color1 = Color.BLACK;
        int color2 = Color.BLACK;
        // The start hex is copied into both search fields and parsed from there. If a parse
        // throws, the exception is swallowed and any color not yet parsed stays black.
        if(!schemeColorHex.equals("")) {
            try {
                searchInput1.setText( schemeColorHex);
                searchInput2.setText( schemeColorHex);
                color1 = Color.parseColor(searchInput1.getText().toString());
                color2 = Color.parseColor(searchInput2.getText().toString());
            }
            catch(Exception ex) {
            }
        }


		// set colors - will not be equal to UNSET_COLOR
		updateColors( color1, color2, true);
		((PickerPagerActivity) getActivity()).notifyColorChanged();
		return rootView;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}

}
