/*
 * Shows one color palette as a grid of square cells, with a preview panel for the tapped swatch.
 * The section number from newInstance picks a palette id and a column count from parallel arrays;
 * section 2 maps to palette id 0, which shows a spinner whose selected index becomes the palette.
 * populateGrid sizes each cell as screen width divided by the column count and installs a new
 * PalettePopularAdapter built from Palette.getColors. A swatch tap passes the view whose tag holds
 * the hex to showColor, which fills the preview, looks up a database name for that hex and picks
 * the web-safe icon. The preview's hex is saved with the instance state and shown again in
 * onActivityCreated.
 */
package com.ixvozo.ColorSchemeBuilder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvozo.ColorSchemeBuilder.color.ColorSchemeDbHelper;
import com.ixvozo.ColorSchemeBuilder.color.ColorUtils;
import com.ixvozo.ColorSchemeBuilder.color.Palette;
import com.ixvozo.ColorSchemeBuilder.color.ScreenUtils;
import com.ixvozo.ColorSchemeBuilder.model.NamedColor;

import java.util.Arrays;
import java.util.List;

public class PalettePopularFragment extends Fragment {
	private static final String ARG_SECTION_NUMBER = "section_number";
	View rootView;
	Spinner paletteSpinner;
 
	/**
	 * Parallel arrays indexed by sectionNumber: sections 0, 1 and 2 show palettes 7, 6 and 0, and
	 * any other section number throws ArrayIndexOutOfBoundsException in onCreateView.
	 */
	int[] paletteIds = { 7, 6, 0 };
	int[] columnCounts = { Palette.ColumnCounts.getColumnCount(7), Palette.ColumnCounts.getColumnCount(6), Palette.ColumnCounts.getColumnCount(0) };
	String[] paletteNames;
 
	int sectionNumber = 0;
	/**
	 * Palette handed to the adapter: the paletteIds entry for the fixed sections, or the spinner's
	 * selected index for the spinner section.
	 */
	int currentPalette = 0;
 
	TextView previewText;
	TextView infoText;
	TextView nameText;
	ImageView safeIcon;
	ImageButton addButton;
	RecyclerView recyclerView;
	PalettePopularAdapter adapter;
 
	int lockIcon = 0;
	int unlockIcon = 0;
	int whiteColor = 0;
	int blackColor = 0;
 
	/**
	 * Holds the hex strings of one palette, one cell per entry, and sizes each cell to gridWidth
	 * by gridHeight pixels.
	 */
	private static class PalettePopularAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private OnPopularColorClickListener listener;
		private List<String> hexColors;
		private int gridWidth = 100;
		private int gridHeight = 100;
		private int selectedPosition = 0;
 
		public interface OnPopularColorClickListener {
			void onColorClick(View view, int color);
		}
 
		public PalettePopularAdapter(int paletteId, int w, int h) {
			this.gridWidth = w;
			this.gridHeight = h;
			// Arrays.asList gives a fixed-size list backed by the array Palette.getColors returns.
			this.hexColors = Arrays.asList(Palette.getColors(paletteId));
		}
 
		@Override
		public int getItemCount() {
			return hexColors.size();
		}
 
		@Override
		public long getItemId(int i) {
			return 0;
		}
 
		public class PalettePopularViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			public final View swatchView;
			public int colorValue = 0;
			public int position = 0;
 
			public PalettePopularViewHolder(View itemView) {
				super(itemView);
				swatchView = itemView.findViewById(R.id.view);
				swatchView.setOnClickListener(this);
			}
 
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onColorClick(v, colorValue);
				}
			}
		}
 
		public PalettePopularViewHolder createHolder(ViewGroup viewGroup, int viewType) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.palette_gallery_fragment_item, viewGroup, false);
			return new PalettePopularViewHolder(v);
		}
 
		@Override
		public void onViewRecycled(RecyclerView.ViewHolder holder) {
			holder.itemView.setOnClickListener(null);
			super.onViewRecycled(holder);
		}
 
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
			final PalettePopularViewHolder holder = (PalettePopularViewHolder) viewHolder;
			String hex = hexColors.get(viewHolder.getAdapterPosition());
			// A blank entry becomes an INVISIBLE cell, which still takes up its slot in the grid.
			if (hex.trim().equals("")) {
				holder.swatchView.setVisibility(View.INVISIBLE);
			} else {
				holder.colorValue = Color.parseColor(hex);
				holder.position = holder.getAdapterPosition();
				holder.swatchView.setVisibility(View.VISIBLE);
				holder.swatchView.setBackgroundColor(holder.colorValue);
			}
			// The tag holds the hex even for blank cells, and the fragment's click listener reads
			// the hex back from this tag rather than from colorValue.
			holder.swatchView.setTag(hex);
			// Applies the square size computed in populateGrid, for example 90 by 90 pixels on a
			// 1080-pixel-wide screen with 12 columns.
			holder.swatchView.setLayoutParams(new RecyclerView.LayoutParams(gridWidth, gridHeight));
			// Replaces the listener the holder set on the swatch in its constructor, recording the
			// selection before the callback runs.
			holder.swatchView.setOnClickListener(new View.OnClickListener() {
				@Override
 
				public void onClick(View v) {
					setSelectedPosition(holder.position);
					Log.v("PalettePopularAdapter", "Position = " + holder.position);
					if (listener != null) {
						listener.onColorClick(holder.swatchView, holder.colorValue);
					}
				}
			});
		}
 
		public void setOnColorClickListener(OnPopularColorClickListener l) {
			this.listener = l;
		}
 
		public int getSelectedPosition() {
			return selectedPosition;
		}
 
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			return createHolder(viewGroup, viewType);
		}
 
		public Object getItem(int position) {
			return hexColors.get(position);
		}
 
		public void setSelectedPosition(int position) {
			this.selectedPosition = position;
		}
	}
 
	public PalettePopularFragment() {
 
	}
 
	public static PalettePopularFragment newInstance(int sectionNumber) {
		PalettePopularFragment fragment = new PalettePopularFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}
 
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
 
	}
 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restores only the preview panel; the grid itself is rebuilt by onCreateView.
		if ((savedInstanceState != null) && savedInstanceState.containsKey("currentColor")) {
			showColor(savedInstanceState.getString("currentColor"));
		}
	}
 
	@Override
	public void onResume() {
		super.onResume();
	}
 
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER, 0);
		rootView = inflater.inflate(R.layout.palette_popular_fragment, container, false);
 
		previewText = (TextView) rootView.findViewById(R.id.tv_preview_color);
		infoText = (TextView) rootView.findViewById(R.id.tv_info_color);
		nameText = (TextView) rootView.findViewById(R.id.tv_name_color);
		safeIcon = (ImageView) rootView.findViewById(R.id.iv_color_safe);
		addButton = (ImageButton) rootView.findViewById(R.id.btn_add);
 
		lockIcon = R.drawable.ic_action_lock_white;
		unlockIcon = R.drawable.ic_action_un_lock_white;
 
		whiteColor = ContextCompat.getColor(getActivity(), android.R.color.white);
		blackColor = ContextCompat.getColor(getActivity(), android.R.color.black);
 
		paletteNames = getResources().getStringArray(R.array.palette_list);
		// columnCount is final so that the spinner callback can pass it to populateGrid.
		final int columnCount = columnCounts[sectionNumber];
		currentPalette = paletteIds[sectionNumber];
		if (currentPalette == 0) {
			paletteSpinner = (Spinner) rootView.findViewById(R.id.spn_palettes);
			// The hosting activity must be a PalettePagerActivity, which supplies the context used
			// to inflate the spinner rows.
			Context context = ((PalettePagerActivity)getActivity()).getSpinnerContext();
			ArrayAdapter<String> paletteAdapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, paletteNames);
			paletteAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
			paletteSpinner.setAdapter(paletteAdapter);
			paletteSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The spinner position is used directly as the palette id, so the n-th entry
					// of palette_list selects palette n.
					currentPalette = parent.getSelectedItemPosition();
					// The null check skips rebuilding while no grid has been built yet.
					if (recyclerView != null) {
						populateGrid(columnCount);
					}
				}
 
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			// Reading the selection right after the adapter is set means the first populateGrid
			// call uses the spinner's current index.
			currentPalette = paletteSpinner.getSelectedItemPosition();
		}
		populateGrid(columnCount);
		return rootView;
	}
 
	private void populateGrid(int defaultColumnCount) {
		int columnCount = defaultColumnCount;
		// the selectable section takes its column count from the chosen palette
		if (paletteIds[sectionNumber] == 0) {
			columnCount = Palette.ColumnCounts.getColumnCount(currentPalette);
		}
		// Integer division, for example 1080 / 12 = 90; getColumnCount must return a positive
		// count or this throws ArithmeticException.
		int cellSize = ScreenUtils.getScreenWidth(getActivity()) / columnCount;
 
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
 
		final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount);
		recyclerView.setLayoutManager(layoutManager);
		// This passes currentPalette, which for the fixed sections holds their paletteIds entry
		// and for the spinner section holds the selected index.
		adapter = new PalettePopularAdapter(currentPalette, cellSize, cellSize);
		// The view passed back is the swatch, whose tag is its hex string, so toString yields a
		// value such as "#FF8800".
		adapter.setOnColorClickListener(new PalettePopularAdapter.OnPopularColorClickListener() {
 
			@Override
			public void onColorClick(View view, int color) {
				String hex = view.getTag().toString();
				showColor(hex);
			}
		});
		recyclerView.setAdapter(adapter);
	}
 
	/**
	 * A hex that fails isValidHex leaves the panel unchanged. Here the icon follows
	 * ColorUtils.isWebSafe, while the named list uses each color's stored safe flag.
	 */
	private void showColor(String hex) {
		if (ColorUtils.isValidHex(hex)) {
			Log.v("Popular", "hex = " + hex);
			int color = Color.parseColor(hex);
			String rgb = ColorUtils.hexToRgbString(hex);
			boolean isDark = ColorUtils.isDark(color);
			int lockImage = ColorUtils.isWebSafe(hex) ? lockIcon : unlockIcon;
			addButton.setTag(hex);
			previewText.setText(hex);
			previewText.setTextColor(isDark ? whiteColor : blackColor);
			previewText.setBackgroundColor(color);
			previewText.setTag(color);
 
			// Opens and closes a database helper on every call to find a stored name for this
			// exact hex.
			ColorSchemeDbHelper db = new ColorSchemeDbHelper(getActivity());
			NamedColor tempInfo = db.getColorListItemByHex(hex);
			db.closeDatabase();
			String colorName = "";
			// A missing row, or one whose id is 0 or less, leaves the name empty.
			if ((tempInfo != null) && (tempInfo.getId() > 0)) {
				colorName = tempInfo.getName().trim();
			}
			// palette 4 also shows the palette's own name for the color
			String info = currentPalette == 4 ? rgb + " " + Palette.getColorName(hex) : rgb;
			infoText.setText(info);
			nameText.setText(colorName);
			safeIcon.setImageResource(lockImage);
		}
	}
 
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The preview text is the hex that showColor wrote; the length check saves only a
		// seven-character value such as "#FF8800" and skips any other text.
		String hex = previewText.getText().toString();
		if ((hex != null) && (hex.length() == 7)) {
			outState.putString("currentColor", hex);
		}
		super.onSaveInstanceState(outState);
	}
}
