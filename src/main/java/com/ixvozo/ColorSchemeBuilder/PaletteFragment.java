/*
 * Shows one palette as a grid of square swatches. When a swatch is tapped, it fills a preview area
 * with the color's hex, its RGB text, its stored name and a web-safe icon. newInstance stores a
 * section number, and onCreateView uses it to pick both the palette and the column count from two
 * parallel arrays. setupGrid then builds a PaletteAdapter whose click callback feeds the swatch's
 * hex string to showColor, which also looks the hex up in ColorSchemeDbHelper for a saved name.
 * onSaveInstanceState stores the current hex, and onActivityCreated shows it again after
 * onCreateView has found the views.
 */
package com.ixvozo.ColorSchemeBuilder;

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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvozo.ColorSchemeBuilder.color.ColorSchemeDbHelper;
import com.ixvozo.ColorSchemeBuilder.color.ColorUtils;
import com.ixvozo.ColorSchemeBuilder.color.Palette;
import com.ixvozo.ColorSchemeBuilder.color.ScreenUtils;
import com.ixvozo.ColorSchemeBuilder.model.NamedColor;

import java.util.Arrays;
import java.util.List;

/**
 * A placeholder fragment containing a gallery of palettes.
 */
public class PaletteFragment extends Fragment {

    // The fragment argument representing the section number for a fragment.
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Parallel to columnCounts: section n shows palette paletteIds[n] in columnCounts[n] columns.
     * Only sections 0 to 2 are valid.
     */
    int[] paletteIds = new int[]{7, 6, 0};
    int[] columnCounts = new int[]{
            Palette.ColumnCounts.getColumnCount(7),
            Palette.ColumnCounts.getColumnCount(6),
            Palette.ColumnCounts.getColumnCount(0)
    };
    View rootView;
    TextView previewView;
    TextView infoView;
    TextView nameView;
    ImageView safeIcon;
    ImageButton addButton;
    int sectionNumber = 0;
    int paletteId = 0;
    RecyclerView recyclerView;
    PaletteAdapter adapter;
    /**
     * The lock and unlock icons and the two text colors are resolved in onCreateView and read by
     * showColor, so showColor must not run before onCreateView.
     */
    int lockIconRes = 0;
    int unlockIconRes = 0;
    int lightTextColor = 0;
    int darkTextColor = 0;

    /**
     * Returns a new instance of this fragment for the given section number.
     */
    public static PaletteFragment newInstance(int sectionNumber) {

        // The section number goes into the argument bundle rather than a field, so it is still
        // there when the system recreates the fragment from its arguments.
        PaletteFragment fragment = new PaletteFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Show specified color
     *
     * @param hex {@link String} Color hex value
     */
    private void showColor(String hex) {

        // An invalid hex leaves every view unchanged, so a bad saved or tagged value has no
        // effect.
        if (!ColorUtils.isValidHex(hex)) {
            return;
        }

        Log.v("Gallery", "hex = " + hex);

        int color = Color.parseColor(hex);
        String rgb = ColorUtils.hexToRgbString(hex);
        // A dark color gets the light text color and a light one gets the dark text color, which
        // keeps the hex readable on its own background.
        boolean dark = ColorUtils.isDark(color);
        int iconRes = ColorUtils.isWebSafe(hex) ? lockIconRes : unlockIconRes;

        // The add button's tag carries the hex currently shown.
        addButton.setTag(hex);

        previewView.setText(hex);
        previewView.setTextColor(dark ? lightTextColor : darkTextColor);
        previewView.setBackgroundColor(color);
        // The tag holds the parsed int, while the text holds the hex string that
        // onSaveInstanceState later reads back.
        previewView.setTag(color);

        // Get name, if hex already exist in DB
        ColorSchemeDbHelper db = new ColorSchemeDbHelper(getActivity());
        // The helper is opened and closed within each call, so the lookup does not keep a handle
        // open between taps.
        NamedColor info = db.getColorListItemByHex(hex);
        db.closeDatabase();

        // If list item exists in DB set list item name
        String name = "";
        // A row counts as a match only when it exists and has a positive id. Otherwise the name
        // line is set to an empty string rather than keeping the previous color's name.
        if (null != info && info.getId() > 0) {
            name = info.getName().trim();
        }

        infoView.setText(rgb);
        nameView.setText(name);
        safeIcon.setImageResource(iconRes);
    }

    /**
     * Set up the grid of palette colors
     *
     * @param columnCount Number of columns for grid
     */
    private void setupGrid(int columnCount) {

        // Integer division gives each cell the same width and height. For example, a 1080 px
        // screen with 7 columns gives 154 px squares and leaves 2 px unused.
        int width = ScreenUtils.getScreenWidth(getActivity()) / columnCount;

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount);
        recyclerView.setLayoutManager(layoutManager);

        // paletteId must already be set from the section number before this runs, since the
        // adapter loads its colors from it in its constructor.
        adapter = new PaletteAdapter(paletteId, width, width);
        adapter.setClickListener(new PaletteAdapter.OnPaletteClickListener() {

            @Override
            public void onPaletteClick(View view, int color) {

                // The tag is the palette string set in onBindViewHolder.
                String hex = view.getTag().toString();
                showColor(hex);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Restores the color saved by onSaveInstanceState. This runs after onCreateView, so the
        // views that showColor writes to already exist.
        if (savedInstanceState != null && savedInstanceState.containsKey("currentColor")) {
            showColor(savedInstanceState.getString("currentColor"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.palette_gallery_fragment, container, false);

        // This number indexes paletteIds and columnCounts. A value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException below.
        sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER, 0);

        previewView = (TextView) rootView.findViewById(R.id.tv_preview_color);
        infoView = (TextView) rootView.findViewById(R.id.tv_info_color);
        nameView = (TextView) rootView.findViewById(R.id.tv_name_color);
        safeIcon = (ImageView) rootView.findViewById(R.id.iv_color_safe);
        addButton = (ImageButton) rootView.findViewById(R.id.btn_add);

        lockIconRes = R.drawable.ic_action_lock_white;
        unlockIconRes = R.drawable.ic_action_un_lock_white;
        lightTextColor = ContextCompat.getColor(getActivity(), android.R.color.white);
        darkTextColor = ContextCompat.getColor(getActivity(), android.R.color.black);

        // Both arrays are read with the same index. Section 0 gives palette 7 with
        // Palette.ColumnCounts.getColumnCount(7) columns, section 1 gives palette 6, and section 2
        // gives palette 0.
        int columnCount = columnCounts[sectionNumber];
        paletteId = paletteIds[sectionNumber];

        setupGrid(columnCount);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // previewView is still null if the view was never created, and then nothing is saved.
        if (null != previewView) {
            String hex = previewView.getText().toString();
            // Only a seven-character text such as "#FF0000" is stored; preview text of any other
            // length is dropped.
            if (hex.length() == 7) {
                outState.putString("currentColor", hex);
            }
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Palette adapter for palette gallery (RecyclerView)
     */
    private static class PaletteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private OnPaletteClickListener clickListener;
        /**
         * Cell size in pixels. The constructor replaces these defaults with the width computed in
         * setupGrid.
         */
        int itemWidth = 100;
        int itemHeight = 100;
        private List<String> colors;
        /**
         * Set by the swatch click handler in onBindViewHolder and returned by getSelectedPosition.
         */
        private int selectedPosition = 0;

        public PaletteAdapter(int paletteId, int width, int height) {
            this.itemWidth = width;
            this.itemHeight = height;
            // The palette's color strings are fixed at construction. Blank entries become
            // invisible cells in onBindViewHolder.
            this.colors = Arrays.asList(Palette.getColors(paletteId));
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }

        public Object getItem(int i) {
            return colors.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public PaletteViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.palette_gallery_fragment_item, parent, false);
            return new PaletteViewHolder(v);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {

            // Clears the item view's click listener before passing the holder on to super.
            holder.itemView.setOnClickListener(null);
            super.onViewRecycled(holder);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            final PaletteViewHolder viewHolder = (PaletteViewHolder) holder;
            // The string is read through holder.getAdapterPosition() rather than the position
            // argument.
            String color = this.colors.get(holder.getAdapterPosition());

            // A blank entry keeps its grid slot but hides the swatch. Its color and position
            // fields keep whatever an earlier binding of this holder set.
            if (color.trim().equals("")) {
                viewHolder.swatchView.setVisibility(View.INVISIBLE);
            }
            else {

                viewHolder.color = Color.parseColor(color);
                viewHolder.position = holder.getAdapterPosition();
                viewHolder.swatchView.setVisibility(View.VISIBLE);
                viewHolder.swatchView.setBackgroundColor(viewHolder.color);
            }

            // The raw string, blank or not, is stored as the tag, and the fragment's click
            // callback reads it back as the hex to show.
            viewHolder.swatchView.setTag(color);
            viewHolder.swatchView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
            // This listener replaces the one PaletteViewHolder installs on the same view in its
            // constructor. After binding, a click therefore records the selected position before
            // notifying clickListener.
            viewHolder.swatchView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    setSelectedPosition(viewHolder.position);
                    Log.v("PaletteGalleryAdapter", "Position = " + viewHolder.position);

                    if (null != clickListener) {
                        clickListener.onPaletteClick(viewHolder.swatchView, viewHolder.color);
                    }
                }
            });
        }

        public void setClickListener(PaletteAdapter.OnPaletteClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
            // The second argument is the view type. inflateViewHolder ignores it and always
            // inflates the same item layout.
            return inflateViewHolder(viewGroup, position);
        }

        /**
         * Holds the swatch view plus the parsed color and adapter position written during binding.
         */
        public class PaletteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public final View swatchView;
            public int color = 0;
            public int position = 0;

            public PaletteViewHolder(View v) {
                super(v);
                swatchView = v.findViewById(R.id.view);
                // This handler only reports the color, and it is replaced by the listener set in
                // onBindViewHolder.
                swatchView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {

                if (null != clickListener) {
                    clickListener.onPaletteClick(view, this.color);
                }
            }
        }

        /**
         * Listener for the palette click
         */
        public interface OnPaletteClickListener {
            /**
             * Receives the tapped swatch view, whose tag is the palette string, together with its
             * parsed color.
             */
            void onPaletteClick(View view, int color);
        }
    }
}
