/*
 * Shows a grid of 100 preloaded color schemes from ColorPalettes, each row a numbered strip of
 * equal-width color views. Context menus on rows are filled by a listener the fragment gives the
 * adapter. Picking an entry either copies the scheme's colors to the clipboard as one
 * comma-separated string, or saves the scheme and its colors through ColorSchemeDbHelper. The grid
 * is rebuilt in onActivityCreated, onResume and onConfigurationChanged, with column count and tile
 * width worked out from screen size and orientation. The adapter keeps its listeners in static
 * fields, so every adapter instance and view holder shares them.
 */
package com.ixvozo.ColorSchemeBuilder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ixvozo.ColorSchemeBuilder.base.AdsFragment;
import com.ixvozo.ColorSchemeBuilder.color.ColorPalettes;
import com.ixvozo.ColorSchemeBuilder.color.ColorSchemeDbHelper;
import com.ixvozo.ColorSchemeBuilder.color.PreferenceHelper;
import com.ixvozo.ColorSchemeBuilder.color.ScreenUtils;
import com.ixvozo.ColorSchemeBuilder.color.TextSharer;
import com.ixvozo.ColorSchemeBuilder.model.ColorScheme;
import com.ixvozo.ColorSchemeBuilder.model.ColorItem;

public class PreloadedSchemesFragment extends AdsFragment {
    public static final String TAG = "PreloadedSchemesActivity";
	private static final int MAX_COLUMNS = 10;
    /**
     * Group id used for both context menu entries; the action is told apart by order, not by
     * group.
     */
    private static final int MENU_GROUP = 1;

    RecyclerView recyclerView;
    PreloadedSchemesAdapter adapter;
	LinearLayout longPressMessage;

	/**
	 * Create a new instance of PreloadedSchemesFragment.
	 */
    public static PreloadedSchemesFragment newInstance() {
        PreloadedSchemesFragment f = new PreloadedSchemesFragment();
        return f;
	}

	
	/**
	 * Stores palette number index as a new scheme named after its one-based number (index 4 gives
	 * "#5"), then saves one ColorItem per palette color. Each ColorItem is tied to the row id that
	 * saveScheme returns, cast to int. The helper is closed before the toast is shown.
	 */
	public void importScheme(int index) {
		ColorSchemeDbHelper dbHelper = new ColorSchemeDbHelper(getActivity());

		ColorScheme schemeBean = new ColorScheme(getActivity().getResources().getString(R.string.scheme) + " #" + (index + 1));
		long id = dbHelper.saveScheme(schemeBean);

		for(String color : ColorPalettes.getPalette(index)){
			ColorItem colorBean = new ColorItem(color, (int) id);
			dbHelper.saveSchemeColor(colorBean);
		}
		dbHelper.closeDatabase();

		Toast.makeText(getActivity()
				, getActivity().getResources().getString(R.string.scheme_import) + " #"
						+ (index + 1) + " -> "
						+ getActivity().getResources().getString(R.string.common_bt_done)
				, Toast.LENGTH_LONG
		).show();
	}

	/**
	 * Looks the hint up again on each call, then posts the fade 2000 ms later on a Handler bound
	 * to the calling thread's looper. Here that is the main thread, because onActivityCreated
	 * calls it.
	 */
	public void fadeOutLongPressMessage(){
		longPressMessage = (LinearLayout) rootView.findViewById(R.id.LinearLayoutLongPressMsg);
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Slide the hint up and fade it out after 2s
				longPressMessage.animate().translationY(-longPressMessage.getHeight()).alpha(0.0f).setDuration(100)
						.setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								super.onAnimationEnd(animation);
								// GONE, not just zero alpha, so the hint stops taking layout space
								// once it has slid away.
								longPressMessage.setVisibility(View.GONE);

								longPressMessage.clearAnimation();
							}
						});
			}
		}, 2000);
	}

    /**
     * Builds a fresh layout manager and adapter on every call, so the context menu listener is set
     * again each time. Example: on a tablet in landscape, tileQnt is 3 and menuQnt 1, so
     * menuPerView = 22 / 3 = 7. A 1200 px screen then gives vw = 400 - 7 = 393. On a phone in
     * portrait, tileQnt is 1 and menuQnt 0, so vw is the full screen width.
     */
    public void setupRecyclerView(){
        Activity activity = getActivity();

        int tileQnt;
        int menuQnt = 0;

        // Column count depends on screen size and orientation.
        boolean tablet = ScreenUtils.isTablet(activity);
        boolean landscape = ScreenUtils.isLandscape(activity);
        if(tablet){
            tileQnt = landscape ? 3 : 2;
        }else{
            tileQnt = landscape ? 2 : 1;
        }

        if(tileQnt > 1){
            menuQnt = 1;
        }

        // 22 is split among the columns by integer division, and it is taken off the tile width
        // only when there is more than one column.
        int menuSize = 22;
        int menuPerView = menuSize / tileQnt;

        int screenW = ScreenUtils.getScreenWidth(activity);

        int vw = (screenW / tileQnt) - (menuPerView * menuQnt);
        // getDimension returns pixels, so the tile height matches the toolbar size on this
        // display.
        int vh = (int) getResources().getDimension(R.dimen.activity_toolbar_size);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), tileQnt);

        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new PreloadedSchemesAdapter(getActivity(), vw, vh);
        adapter.setOnItemContextMenuListener(new PreloadedSchemesAdapter.OnItemContextMenuListener() {
            @Override
            public void onItemContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo, int position) {
                menu.setHeaderTitle(getResources().getString(R.string.scheme) + " #" + (position + 1));
                // The item id carries the zero-based scheme position, and the order (1 or 2) picks
                // the action later in onContextItemSelected.
                menu.add(MENU_GROUP, position, 1, R.string.common_copy_clipboard);
                menu.add(MENU_GROUP, position, 2, R.string.scheme_import);
            }
        });

        recyclerView.setAdapter(adapter);
        // Registering the grid routes menu selections to this fragment's onContextItemSelected.
        registerForContextMenu(recyclerView);
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);

        // Stays false for any order other than -1, 1 or 2, so such items are reported as not
        // handled here.
        boolean handled = false;
		int menuItemIndex = item.getItemId();
        // The action is read from the order given in onItemContextMenu (1 copies, 2 imports),
        // and the item id carries the zero-based scheme position, so both must stay in step with
        // the menu.add calls.
        switch(item.getOrder()) {
            // Order -1 is treated as handled without doing anything.
            case -1:
                handled = true;
                break;
            case 1:
                // copy the colors of this scheme to the clipboard
				String schemeName = getResources().getString(R.string.scheme) + " #" + (menuItemIndex + 1);
                String combinedColors = "";
                String[] colorPalette = ColorPalettes.getPalette(menuItemIndex);
                for(String color : colorPalette){
                    // Adds the separator only once the string is non-empty, so two colors
                    // "#111111" and "#222222" become "#111111, #222222".
                    combinedColors += combinedColors.equals("") ? color : ", " + color;
                }

				TextSharer textSharer = TextSharer.create(getActivity());
				textSharer.copyToClipboard("scheme", combinedColors);
                Toast.makeText(getActivity()
					, getResources().getString(R.string.msg_copy_scheme_clipboard).replace("%s", schemeName)
					, Toast.LENGTH_LONG).show();
                handled = true;
                break;
            case 2:
                // save this scheme to the database
				importScheme(menuItemIndex);
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applies the saved language before onCreateView inflates the layout.
		PreferenceHelper.applyLanguage(getActivity());
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.preloaded_schemes_fragment, container, false);
		
		return rootView;
    }


	/**
	 * Sets the title, loads ads, builds the grid and schedules the hint fade, then tells the host
	 * it is ready. The cast requires the host activity to be a SchemeActivity, or it throws
	 * ClassCastException.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(R.string.title_preloaded_schemes);

        loadAds();

        setupRecyclerView();

		fadeOutLongPressMessage();

		((SchemeActivity) getActivity()).onFragmentReady();
	}

    /**
     * Rebuilding the grid here picks up the new orientation's column count and tile width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        setupRecyclerView();

        super.onConfigurationChanged(newConfig);
    }

    @Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();


	}

	/**
	 * Hides the activity's secondary container and builds the grid again, so on first display
	 * setupRecyclerView runs twice: once from onActivityCreated and once here.
	 */
	@Override
	public void onResume() {
		super.onResume();

		((SchemeActivity) getActivity()).setSecondaryContainerVisible(false);

        setupRecyclerView();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Binds a fixed list of preloaded palettes to rows and passes row events to the static
	 * listeners. Each holder keeps its own position so callbacks know which scheme was touched.
	 */
	public static class PreloadedSchemesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        int tileWidth = 100;
        int tileHeight = 100;

        public PreloadedSchemesAdapter(Context context, int vw, int vh) {
            this.context = context;
            tileWidth = vw;
            tileHeight = vh;
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Always 100 rows, so ColorPalettes.getPalette is asked for positions 0 to 99.
            return 100;
        }

        public String[] getSchemeColors(int position){
            return ColorPalettes.getPalette(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, the same zero-based scheme index used for menu item
            // ids.
            return position;
        }


        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast holds because onCreateViewHolder only ever creates SchemeViewHolder
            // instances.
            SchemeViewHolder preloadedSchemesViewHolder = (SchemeViewHolder) viewHolder;
            int holderPosition = viewHolder.getAdapterPosition();

            preloadedSchemesViewHolder.position = holderPosition;
            preloadedSchemesViewHolder.menuPosition = holderPosition;

            String[] colors = getSchemeColors(holderPosition);

            preloadedSchemesViewHolder.idText.setText(String.valueOf(holderPosition + 1));

            // A recycled holder still holds the previous scheme's color views; clearing them stops
            // the strips from stacking up.
            preloadedSchemesViewHolder.colorPane.removeAllViewsInLayout();

            for(String color : colors){
                View colorView = new View(context);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

                // Weight 1 on each view splits the pane's width evenly among the palette's colors.
                params.weight = 1;
                colorView.setLayoutParams(params);

                // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
                // every palette entry must be a color string it accepts.
                colorView.setBackgroundColor(Color.parseColor(color));

                preloadedSchemesViewHolder.colorPane.addView(colorView);
            }

            preloadedSchemesViewHolder.itemView.setTag(position);
        }

        /**
         * These three listeners are static, so a setter called on any adapter replaces the
         * listener for all of them. The static SchemeViewHolder reads them directly.
         */
        private static OnItemClickListener clickListener;

        private static OnItemLongClickListener longClickListener;

        private static OnItemContextMenuListener contextMenuListener;

        public void setOnItemClickListener(OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setOnItemContextMenuListener(OnItemContextMenuListener contextMenuListener) {
            this.contextMenuListener = contextMenuListener;
        }

        public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
            this.longClickListener = longClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View schemeListRow = inflater.inflate(R.layout.preloaded_schemes_item, parent, false);

            return new SchemeViewHolder(schemeListRow);
        }

        public static interface OnItemClickListener {
            public void onItemClick(View view, int position);
        }

        public static interface OnItemContextMenuListener {
            public void onItemContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, int position);
        }

        public static interface OnItemLongClickListener {
            public void onItemLongClick(int position);
        }

        // inner class to hold a reference to each item of RecyclerView
        public static class SchemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener,  View.OnLongClickListener{

            /**
             * position feeds click and long-click callbacks, and menuPosition feeds the context
             * menu; onBindViewHolder sets both to the adapter position.
             */
            int position = 0;
            int menuPosition = 0;

            TextView idText;

            LinearLayout colorPane;

            public SchemeViewHolder(View itemLayoutView) {
                super(itemLayoutView);

                idText = (TextView) itemLayoutView.findViewById(R.id.preloaded_scheme_id);
                colorPane = (LinearLayout) itemLayoutView.findViewById(R.id.pane_of_colors);

                itemLayoutView.setOnClickListener(this);
                itemLayoutView.setOnLongClickListener(this);
                itemLayoutView.setOnCreateContextMenuListener(this);
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
            @Override
            public boolean onLongClick(View view) {
                // With no long-click listener this returns false, so the long press is not
                // consumed and the view's context menu can still be built.
                boolean handled = false;

                if (longClickListener != null) {
                    longClickListener.onItemLongClick(position);
                    handled = true;
                }
                return handled;
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                if (contextMenuListener != null) {
                    // Passes menuPosition so the fragment's listener can use the scheme index as
                    // the item id.
                    contextMenuListener.onItemContextMenu(menu, v, menuInfo, menuPosition);
                }
            }

        }
    }

}
