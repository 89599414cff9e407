/*
 * Shows a searchable list of named colors from the color database, with a preview panel for the
 * row the user taps. onCreateView wires the views and calls populateList, which queries the
 * database with the search field's text and installs a fresh PaletteNamedAdapter. A row click
 * stores that row's position in the adapter, and the fragment's listener then reads the position
 * back so showColor can fill the preview text, RGB info, name, safety icon and add-button tag. The
 * selected position and search text are saved with the instance state and replayed in
 * onActivityCreated, which rebuilds the list before showing the saved row.
 */
package com.ixvozo.ColorSchemeBuilder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvozo.ColorSchemeBuilder.color.ColorSchemeDbHelper;
import com.ixvozo.ColorSchemeBuilder.color.ColorUtils;
import com.ixvozo.ColorSchemeBuilder.color.PreferenceHelper;
import com.ixvozo.ColorSchemeBuilder.model.NamedColor;

import java.util.List;

public class PaletteNamedColorsFragment extends Fragment  {
	private static final String ARG_SECTION_NUMBER = "section_number";
	View rootView;
 
	int sectionNumber = 0;
	// ui control
	TextView previewText;
	TextView infoText;
	TextView nameText;
	ImageView safeIcon;
	ImageButton addButton;
	RecyclerView recyclerView;
 
	// lists
	PaletteNamedAdapter adapter;
	// ui control
	EditText searchField;
	ImageButton searchButton;
 
	// color info
	int lockIcon = 0;
	int unlockIcon = 0;
	/**
	 * whiteColor and blackColor are resolved from the platform colors in onCreateView and chosen
	 * per color through ColorUtils.isDark.
	 */
	int whiteColor = 0;
	int blackColor = 0;
	
	/**
	 * Binds NamedColor rows into the list, one row per list element, and records the position of
	 * the last tapped row so the fragment can look the color up by index.
	 */
	private static class PaletteNamedAdapter extends RecyclerView.Adapter {
		/**
		 * Static, so one listener is shared by every adapter instance, and each call to
		 * setOnColorClickListener, even on a newer adapter, replaces it for all of them.
		 */
		private static OnNamedColorClickListener listener;
		Context context;
		List<NamedColor> colors;
		int lockIcon = 0;
		int unlockIcon = 0;
		int whiteColor = 0;
		int blackColor = 0;
 
		/**
		 * Index into colors of the last clicked row; it starts at 0 and is changed only by the row
		 * click handler or by the fragment on restore.
		 */
		private int selectedPosition = 0;
		/**
		 * Picks the extra info line in bindColor: 0 CMYK, 1 HSV, 2 HSL, 3 XYZ. It is read from
		 * preferences once in the constructor, so a preference change shows only in a newly built
		 * adapter.
		 */
		int displayMode = 1;
 
		public interface OnNamedColorClickListener {
			void onColorClick(View view, int colorId);
		}
 
		public PaletteNamedAdapter(Context context, List<NamedColor> colors) {
			this.context = context;
			this.colors = colors;
			this.lockIcon = R.drawable.ic_action_lock;
			this.unlockIcon = R.drawable.ic_action_un_lock;
			this.whiteColor = ContextCompat.getColor(this.context, android.R.color.white);
			this.blackColor = ContextCompat.getColor(this.context, android.R.color.black);
			this.displayMode = PreferenceHelper.getColorInfoPattern(context);
		}
 
		@Override
		public int getItemCount() {
			return colors.size();
		}
 
		@Override
		public long getItemId(int i) {
			// The NamedColor database id serves as the item id.
			return colors.get(i).getId();
		}
 
		public class PaletteNamedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
			public final TextView idText;
			public final TextView hexText;
			public final TextView rgbText;
			public final TextView cmykText;
			public final TextView categoryText;
			public final TextView colorNameText;
			public final ImageView safeIcon;
			/**
			 * colorId and position are refreshed on each bind, so a recycled holder reports the
			 * row it currently shows.
			 */
			public int colorId = 0;
			public int position = 0;
 
			public PaletteNamedViewHolder(View itemView) {
				super(itemView);
				idText = (TextView) itemView.findViewById(R.id.color_id);
				hexText = (TextView) itemView.findViewById(R.id.color_hexrgb);
				rgbText = (TextView) itemView.findViewById(R.id.color_decrgb);
				cmykText = (TextView) itemView.findViewById(R.id.color_cmyk);
				categoryText = (TextView) itemView.findViewById(R.id.color_category);
				colorNameText = (TextView) itemView.findViewById(R.id.color_name);
				safeIcon = (ImageView) itemView.findViewById(R.id.color_safe);
				// bindColor later replaces this listener with one that also records the selected
				// position, so after binding this onClick is not the one that runs.
				itemView.setOnClickListener(this);
			}
 
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onColorClick(v, colorId);
				}
			}
		}
 
		public PaletteNamedViewHolder createHolder(ViewGroup viewGroup, int viewType) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.palette_named_colors_fragment_row, viewGroup, false);
			return new PaletteNamedViewHolder(v);
		}
 
		public void bindColor(final PaletteNamedViewHolder holder, int position) {
			// The row is read by getAdapterPosition rather than the position argument, and the
			// same index is kept in holder.position for the click handler.
			NamedColor tempInfo = colors.get(holder.getAdapterPosition());
			String hex = tempInfo.getHex();
			holder.colorId = tempInfo.getId();
			holder.position = holder.getAdapterPosition();
			// Only a non-empty hex fills the row's views; Color.parseColor throws
			// IllegalArgumentException for text it cannot parse.
			if (hex.length() > 0) {
				int color = Color.parseColor(hex);
				boolean isDark = ColorUtils.isDark(color);
				int lockImage = tempInfo.getSafe() == 1 ? lockIcon : unlockIcon;
				holder.idText.setText(String.valueOf(tempInfo.getId()));
				holder.hexText.setBackgroundColor(color);
				holder.hexText.setText(tempInfo.getHex());
				// Dark swatches get white text and light ones black, so the hex stays readable on
				// its own background.
				holder.hexText.setTextColor(isDark ? whiteColor : blackColor);
				holder.rgbText.setText(tempInfo.getDecRgb());
				holder.categoryText.setText("[" + tempInfo.getCategory() + "]");
				holder.colorNameText.setText(tempInfo.getName());
				holder.safeIcon.setImageResource(lockImage);
				// the extra info line depends on the color info pattern preference
				switch (this.displayMode) {
				case 0:
					holder.cmykText.setText(ColorUtils.toCmykString(color));
					break;
				case 1:
					holder.cmykText.setText(ColorUtils.toHsvString(color));
					break;
				case 2:
					holder.cmykText.setText(ColorUtils.toHslString(color));
					break;
				case 3:
					holder.cmykText.setText(ColorUtils.toXyzString(color));
					break;
				// Any other preference value leaves the extra line's text as it was.
				default:
					break;
				}
			}
			// Set on every bind, replacing any earlier listener on this itemView. The selection is
			// stored before notifying because the fragment's listener reads it back through
			// getSelectedPosition.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelectedPosition(holder.position);
					Log.v("PaletteNamedAdapter", "Position = " + holder.position);
					if (listener != null) {
						listener.onColorClick(holder.itemView, holder.colorId);
					}
				}
			});
		}
 
		public void setOnColorClickListener(OnNamedColorClickListener l) {
			this.listener = l;
		}
 
		public void setColors(List<NamedColor> colors) {
			this.colors = colors;
			notifyDataSetChanged();
		}
 
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			return createHolder(viewGroup, viewType);
		}
 
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
			bindColor((PaletteNamedViewHolder) viewHolder, i);
		}
 
		public List<NamedColor> getColors() {
			return this.colors;
		}
 
		public int getSelectedPosition() {
			return selectedPosition;
		}
 
		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
		}
	}
 
	public PaletteNamedColorsFragment() {
 
	}
 
	public static PaletteNamedColorsFragment newInstance(int sectionNumber) {
		PaletteNamedColorsFragment fragment = new PaletteNamedColorsFragment();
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
		// This runs after onCreateView, so the adapter already exists here. The saved position
		// indexes the list as loaded by populateList with the saved search text, which the search
		// field only gets back after this method.
		if ((savedInstanceState != null) && savedInstanceState.containsKey("currentPosition")) {
			searchField.setText(savedInstanceState.getString("searchText"));
			populateList();
			adapter.setSelectedPosition(savedInstanceState.getInt("currentPosition"));
			showColor(savedInstanceState.getInt("currentPosition"));
		}
	}
 
	@Override
	public void onResume() {
		super.onResume();
	}
 
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.palette_named_colors_fragment, container, false);
 
		// getArguments must be non-null, so the fragment is expected to come from newInstance; the
		// default 0 covers only a missing key.
		sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER, 0);
 
		previewText = (TextView) rootView.findViewById(R.id.tv_preview_color);
		infoText = (TextView) rootView.findViewById(R.id.tv_info_color);
		nameText = (TextView) rootView.findViewById(R.id.tv_name_color);
		safeIcon = (ImageView) rootView.findViewById(R.id.iv_color_safe);
		addButton = (ImageButton) rootView.findViewById(R.id.btn_add);
 
		lockIcon = R.drawable.ic_action_lock_white;
		unlockIcon = R.drawable.ic_action_un_lock_white;
 
		whiteColor = ContextCompat.getColor(getActivity(), android.R.color.white);
		blackColor = ContextCompat.getColor(getActivity(), android.R.color.black);
 
		searchField = (EditText) rootView.findViewById(R.id.et_search);
		searchButton = (ImageButton) rootView.findViewById(R.id.btn_search);
		// A search rebuilds the list with a new adapter, so the selection returns to 0. It then
		// tells the hosting activity, which must be a PalettePagerActivity or the cast throws
		// ClassCastException.
		searchButton.setOnClickListener(new View.OnClickListener() {
 
			@Override
			public void onClick(View v) {
				populateList();
				((PalettePagerActivity) getActivity()).onSearchCompleted();
			}
		});
 
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
 
		populateList();
		return rootView;
	}
 
	/**
	 * Runs the database search and builds a new adapter on each call, dropping the previous
	 * adapter and its selection. The helper is closed before the returned list is handed to the
	 * adapter.
	 */
	private void populateList() {
		ColorSchemeDbHelper db = new ColorSchemeDbHelper(getActivity());
		String keyword = searchField.getText().toString();
		List<NamedColor> colors = db.searchColorList(keyword);
		db.closeDatabase();
		// use a linear layout manager
		recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
 
		final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
 
		adapter = new PaletteNamedAdapter(getActivity(), colors);
		adapter.setOnColorClickListener(new PaletteNamedAdapter.OnNamedColorClickListener() {
			@Override
			public void onColorClick(View view, int colorId) {
				// The stored selected position, not the colour id, indexes the list.
				showColor(adapter.getSelectedPosition());
			}
		});
 
		recyclerView.setAdapter(adapter);
	}
 
	/**
	 * Fills the preview panel from the adapter's current list, so position must be a valid index
	 * into it or List.get throws. A hex that fails ColorUtils.isValidHex leaves the panel
	 * unchanged.
	 */
	private void showColor(int position) {
		NamedColor tempInfo = adapter.getColors().get(position);
		String hex = tempInfo.getHex();
		if (ColorUtils.isValidHex(hex)) {
			Log.v("Named", "hex = " + hex);
			int color = Color.parseColor(hex);
			String rgb = tempInfo.getDecRgb();
 
			boolean isDark = ColorUtils.isDark(color);
			int lockImage = tempInfo.getSafe() == 1 ? lockIcon : unlockIcon;
			previewText.setText(hex);
			previewText.setTextColor(isDark ? whiteColor : blackColor);
			previewText.setBackgroundColor(color);
			// The parsed int color is kept on the preview's tag and the hex string on the add
			// button's tag, so other code can read them from the views.
			previewText.setTag(color);
 
			infoText.setText(rgb);
			nameText.setText(tempInfo.getName());
			safeIcon.setImageResource(lockImage);
			addButton.setTag(hex);
		}
	}
 
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the index and the search text are saved; on restore the list is reloaded with that
		// text and the index is applied to the new list.
		outState.putInt("currentPosition", adapter.getSelectedPosition());
		outState.putString("searchText", searchField.getText().toString());
		super.onSaveInstanceState(outState);
	}
 
}
