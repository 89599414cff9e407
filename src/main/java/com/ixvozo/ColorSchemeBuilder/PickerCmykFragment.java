/*
 * Lets the user pick a color with four CMYK sliders or a typed hex code, and shows it as a
 * preview, hex text, a web-safe icon and a block of conversions to other color models. Every
 * slider change goes through updateFromSliders. That method calls updateColor with the UNSET_COLOR
 * marker, so the color is rebuilt from the sliders, and then tells the hosting PickerPagerActivity
 * that the color changed. setColorFromHex and the start-up call in onCreateView move the sliders,
 * and the slider listeners do the repainting. The save button's tag carries the current hex, which
 * saveColor writes to the database for the scheme given in the arguments.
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
 * Fragment for interacting with the CMYK color model.
 *
 */
public class PickerCmykFragment
extends Fragment
{

	public static final String FRAGMENT_TAG = "PickerCMYKFragment";
	// marker meaning "read the color from the sliders"
	private final static int UNSET_COLOR = 0xB5A62E;
	/**
	 * Bundle keys written by newInstance and read back in onCreateView; both sides must use the
	 * same strings.
	 */
	private static final String ARG_SCHEME_ID = "scheme_id";
	private static final String ARG_SCHEME_COLOR_ID = "scheme_color_id";
	private static final String ARG_SCHEME_COLOR_HEX = "scheme_color_hex";
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");
	View rootView;
	TextView infoText, previewColorView, nameView, colorText, convertText, cyanText, magentaText, yellowText, kText;
	SeekBar cyanSeek, magentaSeek, yellowSeek, kSeek;
	ImageView safeIcon;
	ImageButton saveButton, searchButton;
	EditText searchInput;

	/**
	 * Filled in onCreateView from the arguments and resources. A schemeColorId above zero means an
	 * existing scheme color is being edited: the save button shows a save icon, saveColor starts
	 * from the stored item, and the activity finishes after saving.
	 */
	int schemeId = 0, schemeColorId = 0, lockIconRes = 0, unlockIconRes = 0, whiteColor = 0, blackColor = 0;
	String schemeColorHex = "";

	/**
	 * Use this factory rather than the constructor, because onCreateView reads the three arguments
	 * from getArguments() without a null check. A schemeColorId of 0 adds a new color, and an
	 * empty hex starts from black.
	 */
	public static PickerCmykFragment newInstance(int schemeId, int schemeColorId, String schemeColorHex) {
		PickerCmykFragment fragment = new PickerCmykFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SCHEME_ID, schemeId);
		args.putInt(ARG_SCHEME_COLOR_ID, schemeColorId);
		args.putString(ARG_SCHEME_COLOR_HEX, schemeColorHex);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Get the color stored in the preview text view tag.
	 *
	 * @return previewColorView text view tag (int color)
	 */
	public int getColorTag() {
		// Unboxes the tag that updateColor sets. Before the first updateColor call the tag is
		// unset and the cast fails, so call this only after onCreateView has run.
		return (int) previewColorView.getTag();
	}

	/**
	 * Sets the CMYK and hex color text.
	 */
	public void setColor(int color) {
		// Redraws the texts and previews for the given color without moving the sliders, so the
		// CMYK numbers shown still come from the slider positions.
		updateColor(color, false);
	}

	/**
	 * Sets the CMYK and hex color text, as well as the preview backgrounds.
	 */
	public void updateColor(int color, Boolean updateSliders) {
		int cyan;
		int magenta;
		int yellow;
		int k;
		int[] cmyk;
		String hex, rgb, colorInfo;
		boolean isDark;
		int icon;

		// for black the cyan, magenta and yellow sliders keep their positions
		if (updateSliders) {
			// With K at 100 the result is black whatever C, M and Y are, so the CMY sliders stay
			// where they are instead of being reset by the conversion.
			if (!ColorUtils.isBlack(Color.red(color), Color.green(color), Color.blue(color))) {
				cmyk = ColorUtils.toCmyk(color);
				cyan = cmyk[0];
				magenta = cmyk[1];
				yellow = cmyk[2];
				k = cmyk[3];
			} else {
				cyan = cyanSeek.getProgress();
				magenta = magentaSeek.getProgress();
				yellow = yellowSeek.getProgress();
				k = 100;
			}

			// Each setProgress fires the slider listener, which calls updateFromSliders() and redraws from the
			// sliders as they stand at that moment. The rest of this call then redraws with the
			// color passed in, so that color is what finally shows.
			cyanSeek.setProgress(cyan);
			magentaSeek.setProgress(magenta);
			yellowSeek.setProgress(yellow);
			kSeek.setProgress(k);
		}

		// Reached from updateFromSliders. The four slider values are converted back to RGB, and
		// the returned array holds red, green and blue despite the variable name.
		if (color == UNSET_COLOR) {
			cmyk = ColorUtils.cmykToRgb(cyanSeek.getProgress(), magentaSeek.getProgress(), yellowSeek.getProgress(), kSeek.getProgress());
			color= Color.rgb(cmyk[0],cmyk[1],cmyk[2]);
		}

		hex = PreferenceHelper.formatHex(ColorUtils.toHexString(color));
		// The save button's click handler reads this tag, so saveColor receives the hex of the
		// color drawn most recently.
		saveButton.setTag(hex);
		rgb = ColorUtils.hexToRgbString(hex);
		isDark = ColorUtils.isDark(color);
		// Shows the lock icon when the hex is web-safe and the open lock otherwise.
		icon = (ColorUtils.isWebSafe(hex) ? lockIconRes : unlockIconRes);

		// The CMYK numbers are read from the sliders rather than derived from color, so when
		// updateSliders is false they describe the slider positions.
		int cyanProgress = cyanSeek.getProgress();
		int magentaProgress = magentaSeek.getProgress();
		int yellowProgress = yellowSeek.getProgress();
		int kProgress = kSeek.getProgress();
        

		cyanText.setText(String.valueOf(cyanProgress));
		magentaText.setText(String.valueOf(magentaProgress));
		yellowText.setText(String.valueOf(yellowProgress));
		kText.setText(String.valueOf(kProgress));
		previewColorView.setText(hex);
		// White text on dark colors and black text on light ones keeps the hex readable against
		// the background.
		previewColorView.setTextColor(isDark ? whiteColor : blackColor);
		previewColorView.setBackgroundColor(color);
		previewColorView.setTag(color);
		colorText.setText(hex);
		colorText.setBackgroundColor(color);
		colorText.setTextColor(isDark ? whiteColor : blackColor);


		// Builds one line per color model, joined with the platform line separator. The first
		// entries repeat the slider values and the RGB string made from the hex.
		colorInfo = "CMYK(" + cyanProgress + "%, "
				+ magentaProgress + "%, "
				+ yellowProgress + "%, "
				+ kProgress + "%)"
				+ LINE_SEPARATOR
				+ rgb
				+ LINE_SEPARATOR
				+ ColorUtils.toRgbString(color)
				+ LINE_SEPARATOR
				+ ColorUtils.toHsvString(color)
				+ LINE_SEPARATOR
				+ ColorUtils.toHslString(color)
				+ LINE_SEPARATOR
				+ ColorUtils.toXyzString(color)
				+ LINE_SEPARATOR
				+ ColorUtils.toLabString(color)
				+ LINE_SEPARATOR
				+ ColorUtils.toHunterLabString(color);

		// add a trailing space to all commas
		colorInfo = colorInfo.replace(",", ", ");
		convertText.setText(colorInfo);
		infoText.setText(rgb);
		safeIcon.setImageResource(icon);

	}

	/**
	 * Attempts to create a valid color from the search input edit text's hex string.
	 */
	public void setColorFromHex(String input) {
		int c, m, y, k;
		// Null or blank input falls back to the search field; applySearchInput depends on this by
		// passing an empty string.
		if (input == null || input.trim().equals("")) {
			input = searchInput.getText().toString();
		}

		// Only seven-character input passes, such as "#1A2B3C". "1A2B3C" has six characters, so it
		// gets the error toast even though its digits are valid.
		if (input.length() == 7 && ColorUtils.isValidHex(input)) {
			int[] cmyk = ColorUtils.toCmyk(Color.parseColor(input));
			c = cmyk[0];
			m = cmyk[1];
			y = cmyk[2];
			k = cmyk[3];
			// There is no direct redraw here. Each setProgress fires the slider listener, and
			// updateFromSliders() repaints from the new slider values.
			cyanSeek.setProgress(c);
			magentaSeek.setProgress(m);
			yellowSeek.setProgress(y);
			// SeekBar fires its listener only when the value actually changes, so a hex whose CMYK
			// values match the current sliders causes no repaint.
			kSeek.setProgress(k);

			((PickerPagerActivity) getActivity()).notifyColorChanged();

		} else if (input.length() > 0) {
			// Non-empty input that is not valid gets the format error. Empty input, including an
			// empty search field, gets the prompt to enter a code.
			Toast.makeText(getActivity(), getResources().getString(R.string.msg_color_hex_error), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), getResources().getString(R.string.msg_color_hex_enter_code), Toast.LENGTH_SHORT).show();
		}
	}

	public void updateFromSliders() {
		// The marker makes updateColor rebuild the color from all four sliders. The activity is
		// notified on every slider change, including changes made by code.
		updateColor(UNSET_COLOR, false);
		((PickerPagerActivity) getActivity()).notifyColorChanged();
	}

	public void saveColor(String hex) {

		// An empty hex shows the select-color prompt and writes nothing.
		if (!hex.equals("")) {
			ColorSchemeDbHelper db = new ColorSchemeDbHelper(getActivity() );

			ColorItem item = new ColorItem();

            // In edit mode the stored item is loaded first, so its other fields are kept and only
            // the hex and scheme id are changed before saving.
            if(schemeColorId > 0) {
                item = db.getSchemeColor(schemeColorId);
            }

			item.setHex(hex);
			item.setSchemeId(schemeId);
			int id = (int) db.saveSchemeColor(item);
			db.closeDatabase();

			// A positive id counts as success. The %s in the message resource is replaced with the
			// hex by plain string replacement.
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

	public void applySearchInput() {
		// An empty argument makes setColorFromHex read the search field.
		setColorFromHex("");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.picker_cmyk_fragment, container, false);

		int color = Color.BLACK;

		lockIconRes = R.drawable.ic_action_lock_white;
		unlockIconRes = R.drawable.ic_action_un_lock_white;
		// Resolved once here and reused by updateColor for text that contrasts with the
		// background.
		whiteColor = ContextCompat.getColor(getActivity(),android.R.color.white);
		blackColor = ContextCompat.getColor(getActivity(),android.R.color.black);

		// Assumes getArguments() is non-null, which holds when the fragment comes from
		// newInstance.
		Bundle args = getArguments();
		schemeId = args.getInt(ARG_SCHEME_ID, 0);
        schemeColorId = args.getInt(ARG_SCHEME_COLOR_ID, 0);
        schemeColorHex = args.getString(ARG_SCHEME_COLOR_HEX, "");

		saveButton = (ImageButton) rootView.findViewById( R.id.btn_save );

        if(schemeColorId > 0) {
            saveButton.setImageResource( R.drawable.ic_save_white_36dp);
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
					// updateColor sets this tag before the view is returned, so the tag is present
					// by the time the user can tap.
					saveColor(view.getTag().toString());
			}
		});



		colorText = (TextView) rootView.findViewById( R.id.tv_color );
		convertText = (TextView) rootView.findViewById( R.id.tv_convert );

		cyanText = (TextView) rootView.findViewById(R.id.tv_cyan);
		cyanSeek = (SeekBar) rootView.findViewById(R.id.sb_cyan);
		// All four sliders share this listener, so any change, whether from the user or from
		// setProgress in code, repaints everything through updateFromSliders. No slider moves
		// before the final updateColor call, by which point every view it touches has been found.
		cyanSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updateFromSliders();
			}

			public void onStartTrackingTouch(SeekBar seekBar) {}

			public void onStopTrackingTouch(SeekBar seekBar) {}
		});

		magentaText = (TextView) rootView.findViewById(R.id.tv_magenta);
		magentaSeek = (SeekBar) rootView.findViewById(R.id.sb_magenta);
		magentaSeek.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updateFromSliders();
			}

			public void onStartTrackingTouch(SeekBar seekBar) {}

			public void onStopTrackingTouch(SeekBar seekBar) {}
		});

		yellowText = (TextView) rootView.findViewById(R.id.tv_yellow);
		yellowSeek = (SeekBar) rootView.findViewById(R.id.sb_yellow );
		yellowSeek.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				updateFromSliders();
			}

			public void onStartTrackingTouch(SeekBar seekBar) {}

			public void onStopTrackingTouch(SeekBar seekBar) {}
		});

		kText = (TextView) rootView.findViewById(R.id.tv_k);
		kSeek = (SeekBar) rootView.findViewById(R.id.sb_k);
		kSeek.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {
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

		searchInput = (EditText) rootView.findViewById( R.id.et_search );
        // The passed hex is shown in the search field and parsed from there. If parsing throws,
        // the exception is swallowed and the start color stays black.
        if(!schemeColorHex.equals("") && schemeColorHex.length() > 0) {
            try {
                searchInput.setText( schemeColorHex);
                color = Color.parseColor(searchInput.getText().toString());
            }
            catch(Exception ex) {
            }
        }
        searchButton = (ImageButton) rootView.findViewById( R.id.btn_search );
		searchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				applySearchInput();
			}
		});

		// Moves the sliders to the start color and fills every view, then tells the activity the
		// color is set.
		updateColor( color, true );
		((PickerPagerActivity) getActivity()).notifyColorChanged();
		return rootView;
	}

}
