/*
 * Lists the saved color schemes from the database in a RecyclerView, with a search box, a floating
 * button that creates schemes and a per-row context menu to open, edit, delete, copy or share a
 * scheme. onActivityCreated seeds named colors and demo schemes on early launches, then sets
 * dataLoaded; reloadSchemes does nothing before that, and after it each call queries the database
 * and builds a new SchemeAdapter. Row clicks and menu choices reach the hosting SchemeActivity
 * through SchemeCallback, which onAttach sets and onDetach resets to a no-op. The selected row
 * position is stored through JsonSchemePrefs and read back in onViewCreated, so a reload can
 * scroll back to it.
 */
package com.ixvozo.ColorSchemeBuilder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvozo.ColorSchemeBuilder.base.AdsFragment;
import com.ixvozo.ColorSchemeBuilder.color.AppRater;
import com.ixvozo.ColorSchemeBuilder.color.ColorSchemeDbHelper;
import com.ixvozo.ColorSchemeBuilder.color.DemoDataLoader;
import com.ixvozo.ColorSchemeBuilder.color.PreferenceHelper;
import com.ixvozo.ColorSchemeBuilder.color.ScreenUtils;
import com.ixvozo.ColorSchemeBuilder.color.SchemeExporter;
import com.ixvozo.ColorSchemeBuilder.model.ColorItem;
import com.ixvozo.ColorSchemeBuilder.model.ColorScheme;
import com.ixvozo.ColorSchemeBuilder.prefs.JsonSchemePrefs;

import java.util.List;

public class SchemeListFragment extends AdsFragment {
	public static final String TAG = "SchemeListFragment";

	private static final int MENU_GROUP_ID = 1;

	/**
	 * No-op callback held whenever no activity is attached, so selection events raised after
	 * onDetach go nowhere.
	 */
	private static SchemeCallback EMPTY_CALLBACK = new SchemeCallback() {
		@Override
		public void onSchemeSelected(int schemeId, int position) {
		}

		@Override
		public void onSchemeRemoved(int schemeId) {
		}
	};

	private SchemeCallback callback = EMPTY_CALLBACK;

	EditText searchField;
	ImageButton searchButton;
	FloatingActionButton addButton;
	RecyclerView recyclerView;
	/**
	 * Stays false until onActivityCreated has finished seeding data; reloadSchemes checks it, so
	 * no query runs before the seed rows exist.
	 */
	boolean dataLoaded = false;
	boolean showWelcome = false;
	public SchemeAdapter adapter;

	/**
	 * -1 means no row chosen yet; set on row click or from JsonSchemePrefs in onViewCreated, saved
	 * in onSaveInstanceState and used as the scroll target in reloadSchemes.
	 */
	private int selectedPosition = -1;

	public static SchemeListFragment newInstance() {
		SchemeListFragment fragment = new SchemeListFragment();
		return fragment;
	}

	public SchemeListFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.scheme_list_fragment, container, false);

		searchField = (EditText) rootView.findViewById(R.id.et_search);
		searchButton = (ImageButton) rootView.findViewById(R.id.btn_search);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onSearchClick(view);
			}
		});
		addButton = (FloatingActionButton) rootView.findViewById(R.id.fab);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A scheme id of 0 tells showEditDialog to start from an empty ColorScheme instead of
				// loading one.
				showEditDialog(0, 0);
			}
		});

		return rootView;
	}

	/**
	 * With schemeId 0 the dialog opens with the empty fields of a new ColorScheme; otherwise it is
	 * prefilled from the stored scheme. On confirm the scheme is read again (or started fresh),
	 * given the entered name and description and saved only when the name is not empty; an empty
	 * name shows a validation toast and savedId keeps the passed id, e.g. 0 for a new scheme. The
	 * list is then reloaded and, on tablet landscape, savedId is selected.
	 */
	private void showEditDialog(final int schemeId, final int position) {

		ColorScheme scheme = new ColorScheme();

		if (schemeId > 0) {
			ColorSchemeDbHelper db = new ColorSchemeDbHelper(getActivity());
			scheme = db.getScheme(schemeId);
			db.closeDatabase();
		}

		SchemeDialog dialog = new SchemeDialog(getActivity(), getActivity().getResources().getString(R.string.scheme), new SchemeDialog.OnSchemeSetListener() {
			@Override public void onSchemeSet(String name, String desc) {
				ColorScheme schemeOriginal = new ColorScheme();
				int savedId = schemeId;
				ColorSchemeDbHelper schemeDb = new ColorSchemeDbHelper(getActivity());
				if (schemeId > 0) {
					schemeOriginal = schemeDb.getScheme(schemeId);
				}
				// Populate ColorScheme object for saving
				schemeOriginal.setName(name);
				schemeOriginal.setDescription(desc);
				if (schemeOriginal.getName().length() > 0) {
					// The value returned by saveScheme, narrowed to int, becomes the id passed to
					// onSchemeSelected below.
					savedId = (int) schemeDb.saveScheme(schemeOriginal);
				} else {
					Toast.makeText(getActivity(), getActivity().getString(R.string.dialog_validation_message), Toast.LENGTH_SHORT).show();
				}
				schemeDb.closeDatabase();
				try {
					// Pauses the calling thread for half a second before the reload; an interrupt
					// is swallowed and the reload still runs.
					Thread.sleep(500);
				} catch (InterruptedException e) {}
				reloadSchemes();
				// In tablet landscape select the created/updated scheme
				if (ScreenUtils.isTablet(getActivity()) && ScreenUtils.isLandscape(getActivity())) {
					((SchemeActivity) getActivity()).onSchemeSelected(savedId, position);
				}
			}
		});
		dialog.show(scheme.getName(), scheme.getDescription());
	}

	/**
	 * Only the positive button deletes; the negative button just cancels the dialog, so nothing
	 * changes in the database.
	 */
	public void confirmDelete(final int schemeId) {
		String title = getResources().getString(R.string.dialog_del_title);
		String message = getResources().getString(R.string.dialog_del_message);
		String btnConfirm = getResources().getString(R.string.common_bt_ok);
		String btnCancel = getResources().getString(R.string.common_bt_cancel);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setIcon(R.drawable.ic_info_outline_grey600_36dp);
		builder.setPositiveButton(btnConfirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteScheme(schemeId);
			}
		});
		builder.setNegativeButton(btnCancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
	}

	/**
	 * Redraws the rows of the current list.
	 */
	public void refreshAdapter() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Loads the schemes matching the search field into the list.
	 */
	public void reloadSchemes() {
		if (dataLoaded) {
			// Blank or whitespace-only text is passed to searchSchemes as typed and does not count
			// as a search; other text is first run through PreferenceHelper.prepareSearchText.
			String criteria = searchField.getText().toString();
			boolean isSearching = false;
			if (criteria.trim().length() > 0) {
				criteria = PreferenceHelper.prepareSearchText(criteria);
				isSearching = true;
			}
			ColorSchemeDbHelper db = new ColorSchemeDbHelper(getActivity());
			List<ColorScheme> schemes = db.searchSchemes(criteria);
			db.closeDatabase();

			// The layout manager and a new adapter are set up on every call; because the adapter's
			// listener fields are static, setting them here replaces the listeners for every
			// adapter instance.
			recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewLeft);
			recyclerView.setHasFixedSize(true);
			LinearLayoutManager layout = new LinearLayoutManager(getActivity());
			layout.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(layout);
			adapter = new SchemeAdapter(getActivity(), schemes);
			adapter.setOnItemClickListener(new SchemeAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View v, int schemeId) {
					v.setSelected(true);
					// The row's own click handler stores its position in the adapter just before
					// this runs, so the position read here belongs to the clicked row; it is
					// persisted before the callback is told.
					selectedPosition = adapter.getSelectedPosition();
					JsonSchemePrefs.getSchemeInstance(getActivity()).setPosition(selectedPosition);
					callback.onSchemeSelected(schemeId, adapter.getSelectedPosition());
				}
			});
			// Each menu item carries the scheme id as its item id and an order of 1 to 5, which
			// onContextItemSelected switches on to pick the action.
			adapter.setOnContextMenuListener(new SchemeAdapter.ContextMenuCreator() {
				@Override
				public void onItemContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, int position) {
					ColorScheme scheme = adapter.getItem(position);
					menu.setHeaderTitle(getResources().getString(R.string.scheme) + ": " + scheme.getName());
					menu.add(MENU_GROUP_ID, scheme.getId(), 1, R.string.common_bt_open);
					menu.add(MENU_GROUP_ID, scheme.getId(), 2, R.string.common_bt_edit);
					menu.add(MENU_GROUP_ID, scheme.getId(), 3, R.string.common_bt_delete);
					menu.add(MENU_GROUP_ID, scheme.getId(), 4, R.string.common_copy_clipboard);
					menu.add(MENU_GROUP_ID, scheme.getId(), 5, R.string.common_bt_share);
				}
			});

			recyclerView.setAdapter(adapter);
			registerForContextMenu(recyclerView);

			// An empty result makes the activity refresh its picker fragment; a non-empty search
			// result in a two-pane layout selects the first match.
			if (adapter.getItemCount() == 0) {
				((SchemeActivity) getActivity()).refreshPickerFragment();
			} else {
				// After a search select the first matching scheme
				if (isSearching) {
					if (ScreenUtils.isTwoPane(getActivity())) {
						selectScheme(0);
					}
				}
			}

			// Scrolls to the stored selection after the list is rebuilt, keeping the user's place
			// across reloads.
			if (JsonSchemePrefs.getSchemeInstance(getActivity()).hasPosition()) {
				recyclerView.scrollToPosition(selectedPosition);
			}
		}
	}

	/**
	 * Ids of 0 or below are ignored. When the activity mode is not MODE_LIST, the first remaining scheme
	 * is selected after the reload.
	 */
	public void deleteScheme(int schemeId) {

		if (schemeId > 0) {
			Toast.makeText(getActivity(), getResources().getString(R.string.dialog_del_progress), Toast.LENGTH_SHORT).show();

			ColorSchemeDbHelper db = new ColorSchemeDbHelper(getActivity());
			db.deleteScheme(schemeId);
			db.closeDatabase();

			// The list is reloaded before selectScheme(0), so position 0 refers to the first
			// scheme left after the delete.
			reloadSchemes();
			if (((SchemeActivity) getActivity()).getCurrentMode() != SchemeActivity.SchemeMode.MODE_LIST) {
				selectScheme(0);
			}
		}
	}

	public void removeItem(int pos) {
		recyclerView.getAdapter().notifyItemRemoved(pos);
		recyclerView.scrollToPosition(pos);
	}

	public void scrollToPosition(int pos) {
		recyclerView.scrollToPosition(pos);
	}
	
	/**
	 * Returns 0 for an empty list, which selectScheme treats as nothing to select; for example,
	 * with no schemes selectScheme(0) returns 0 and the callback is not called.
	 */
	public int getSchemeIdAt(int position) {
		int id = 0;
		if (adapter.getItemCount() > 0) {
			id = (int) adapter.getItemId(position);
		}
		return id;
	}
	
	public int selectScheme(int position) {
		int id = getSchemeIdAt(position);
		if (id > 0) {
			callback.onSchemeSelected(id, position);
		}
		return id;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		PreferenceHelper.initialize(getActivity());

		Activity activity = getActivity();
		activity.setTitle(R.string.app_name);

		// During the first five launches (counts 0 to 4) the named color table is checked and
		// filled when it has no rows.
		int appLaunchCount = AppRater.getLaunchCount(activity);
		if (appLaunchCount < 5) {

			ColorSchemeDbHelper db = new ColorSchemeDbHelper(getActivity());
			int rowCount = db.countRows(ColorSchemeDbHelper.TABLE_COLOR_LIST);
			
			db.closeDatabase();
			if (rowCount == 0) {
				Log.v(TAG, "1) PrintLine Reg_color_count/NAMED > " + String.valueOf(rowCount));
				Log.v(TAG, "2) PrintLine Reg_color_count/NAMED > " + String.valueOf(db.populateColorList()));
			} else {
				Log.v(TAG, "Count ok for colors/NAMED > " + String.valueOf(rowCount) + " > Skip data generation..");
			}
		}

		// Either this flag or a launch count of 0 leads to the welcome log and to loading the demo
		// schemes when the scheme table is empty.
		showWelcome = PreferenceHelper.consumeFirstTime(activity);
		String msg = "Show welcome message..!";
		if (appLaunchCount == 0 || showWelcome) {
			Log.v(TAG, msg);
		} else {
			msg = "Skip welcome message. Not the first time..!";
			Log.v(TAG, msg);
		}

		if ( (showWelcome) || (appLaunchCount==0) ){
			// Load the demo schemes when the scheme table is empty
			ColorSchemeDbHelper db = new ColorSchemeDbHelper(getActivity());
			int rowCount = db.countRows(ColorSchemeDbHelper.TABLE_SCHEME);
			db.closeDatabase();
			if (rowCount == 0) {
				DemoDataLoader dataLoader = new DemoDataLoader(activity);
				dataLoader.loadAllDemos();
			}
		}

		// Set only after seeding, so this first reload already lists the demo schemes.
		dataLoaded = true;
		reloadSchemes();

		// Tablet landscape mode display the first scheme when the application is launched
		if (showWelcome && ScreenUtils.isTablet(activity)) {
			if (ScreenUtils.isLandscape(activity)) {
				selectScheme(0);
			}
		}

		refreshAds();
		((SchemeActivity) getActivity()).hideSoftInput();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// A host that does not implement SchemeCallback is rejected at once, so the cast below
		// does not fail.
		if (!(getActivity() instanceof SchemeCallback)) {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}
		try {
			callback = (SchemeCallback) getActivity();
		} catch (Exception e) {}
	}

	/**
	 * Process the scheme context menu items
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The group id keeps menu items from other sources out. The scheme is looked up at the
		// adapter's selected position, which the row's long-click handler records before the menu
		// opens.
		if (item.getGroupId() == MENU_GROUP_ID) {
			ColorScheme scheme = adapter.getItem(adapter.getSelectedPosition());
			int schemeId = item.getItemId();
			switch (item.getOrder()) {
				case 1:
					callback.onSchemeSelected(schemeId, adapter.getSelectedPosition());
					return true;
				case 2:
					showEditDialog(schemeId, adapter.getSelectedPosition());
					return true;
				case 3:
					confirmDelete(schemeId);
					return true;
				case 4:
					SchemeExporter exporter = SchemeExporter.create(getActivity());
					exporter.copyScheme(schemeId);
					// The "%s" in the message text is replaced with the scheme name.
					Toast.makeText(
							getActivity(),
							getActivity().getResources().getString(R.string.msg_copy_scheme_clipboard)
									.replace("%s", scheme.getName()
									), Toast.LENGTH_LONG
					).show();
					return true;
				case 5:
					ShareDialog.create(getActivity(), scheme.getName()).show(schemeId);
					return true;
				default:
					break;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Going back to the no-op callback keeps any later row click from calling into the
		// detached activity.
		callback = EMPTY_CALLBACK;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		((SchemeActivity) getActivity()).setSecondaryContainerVisible(true);
		// Reloading on every resume picks up schemes changed on other screens.
		reloadSchemes();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored in JsonSchemePrefs rather than only in the bundle, so onViewCreated can read it
		// back.
		JsonSchemePrefs.getSchemeInstance(getActivity()).setPosition(selectedPosition);
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (JsonSchemePrefs.getSchemeInstance(getActivity()).hasPosition()) {
			selectedPosition = JsonSchemePrefs.getSchemeInstance(getActivity()).getPosition();
		}
	}

	/**
	 * recycler view adapter
	 */
	private static class SchemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		Context context;
		List<ColorScheme> schemes;
		/**
		 * Static, so these listeners are shared by all SchemeAdapter instances, and each setter
		 * replaces them for every instance at once.
		 */
		private static OnItemClickListener clickListener;
		private static OnItemLongClickListener longClickListener;
		private static ContextMenuCreator contextMenuListener;

		// Maintain the location of the selected item
		int selectedPosition = 0;

		/**
		 * Keeps the given list itself; getSchemes returns that same list.
		 */
		public SchemeAdapter(Context context, List<ColorScheme> schemeList) {
			this.context = context;
			this.schemes = schemeList;
		}

		@Override
		public int getItemCount() {
			return schemes.size();
		}

		@Override
		public long getItemId(int position) {
			return schemes.get(position).getId();
		}

		/**
		 * Clears the long click listener of the row.
		 */
		@Override
		public void onViewRecycled(RecyclerView.ViewHolder holder) {
			holder.itemView.setOnLongClickListener(null);
			super.onViewRecycled(holder);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			final SchemeViewHolder schemeHolder = (SchemeViewHolder) holder;

			// Reads the item at getAdapterPosition and stores that position in the holder, where
			// the click handlers below read it.
			ColorScheme scheme = schemes.get(holder.getAdapterPosition());
			schemeHolder.schemeId = scheme.getId();
			schemeHolder.position = holder.getAdapterPosition();
			schemeHolder.nameText.setText(scheme.getName());
			// Recycled holders still carry the swatches of their previous scheme, so they are
			// cleared before new ones are added.
			schemeHolder.colorPane.removeAllViewsInLayout();

			// Each bind opens the database once to load that scheme's colors.
			ColorSchemeDbHelper db = new ColorSchemeDbHelper(context);
			List<ColorItem> items = db.getSchemeColors(scheme.getId());
			db.closeDatabase();

			for (ColorItem item : items) {
				// One equally weighted swatch view per color
				View view = new View(context);
				// Width WRAP_CONTENT with weight 1.0 gives every color an equal share of the pane;
				// three colors each take a third.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				params.weight = 1.0f;
				view.setLayoutParams(params);
				// Color.parseColor throws IllegalArgumentException when the hex string is not a
				// color it can parse.
				view.setBackgroundColor(Color.parseColor(item.getHex()));
				schemeHolder.colorPane.addView(view);
			}

			// The pane is made visible only when the scheme has at least one color; nothing here
			// hides it again.
			if (items.size() > 0) {
				schemeHolder.colorPane.setVisibility(View.VISIBLE);
			}

			// Records the row's position before calling the click listener, which reads it through
			// getSelectedPosition.
			schemeHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setSelectedPosition(schemeHolder.position);
					Log.v("SchemeAdapter", "Position = " + schemeHolder.position);
					if (clickListener != null) {
						clickListener.onItemClick(schemeHolder.rowLayout, schemeHolder.schemeId);
					}
				}
			});

			// Returns false when no long-click listener is set, as in this fragment, so the long
			// press goes on to open the row's context menu.
			schemeHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					setSelectedPosition(schemeHolder.position);
					Log.v("SchemeAdapter", "Position = " + schemeHolder.position);
					if (longClickListener != null) {
						longClickListener.onItemLongClick(schemeHolder.schemeId);
						return true;
					}
					return false;
				}
			});
		}

		public interface OnItemClickListener {
			public void onItemClick(View view, int schemeId);
		}

		public interface OnItemLongClickListener {
			public void onItemLongClick(int schemeId);
		}

		public interface ContextMenuCreator {
			public void onItemContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo, int position);
		}

		public void setOnItemClickListener(OnItemClickListener listener) {
			SchemeAdapter.clickListener = listener;
		}

		public void setOnContextMenuListener(ContextMenuCreator listener) {
			SchemeAdapter.contextMenuListener = listener;
		}

		/**
		 * Its own click and long-click handlers sit on rowLayout, while onBindViewHolder puts
		 * separate handlers on itemView; the context menu is raised from the row view with the
		 * stored position.
		 */
		public static class SchemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener, View.OnLongClickListener {

			RelativeLayout rowLayout;
			TextView nameText;
			int schemeId = 0;
			LinearLayout colorPane;
			TextView idText;
			private int position = 0;

			public SchemeViewHolder(View view) {
				super(view);

				rowLayout = (RelativeLayout) view.findViewById(R.id.rl_row);
				colorPane = (LinearLayout) view.findViewById(R.id.pane_of_colors);
				idText = (TextView) view.findViewById(R.id.scheme_id);
				nameText = (TextView) view.findViewById(R.id.scheme_name);

				rowLayout.setOnClickListener(this);
				rowLayout.setOnLongClickListener(this);
				view.setOnCreateContextMenuListener(this);
			}

			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onItemClick(rowLayout, schemeId);
				}
			}

			@Override
			public boolean onLongClick(View v) {
				if (longClickListener != null) {
					longClickListener.onItemLongClick(schemeId);
					return true;
				}
				return false;
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				if (contextMenuListener != null) {
					contextMenuListener.onItemContextMenu(menu, view, menuInfo, position);
				}
			}
		}

		/**
		 * Writes the static field, so the listener applies to every adapter instance.
		 */
		public void setOnItemLongClickListener(OnItemLongClickListener listener) {
			this.longClickListener = listener;
		}

		/**
		 * Replaces the list and redraws every row, without any per-item change notice.
		 */
		public void setSchemes(List<ColorScheme> schemes) {
			this.schemes = schemes;
			notifyDataSetChanged();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.scheme_list_fragment_row, parent, false);
			return new SchemeViewHolder(view);
		}

		public List<ColorScheme> getSchemes() {
			return this.schemes;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public ColorScheme getItem(int selectedPosition) {
			return schemes.get(selectedPosition);
		}

		public void setSelectedPosition(int pos) {
			selectedPosition = pos;
		}
	}

	/**
	 * Handle search
	 */
	public void onSearchClick(View view) {
		// Only the search button is handled: the list is reloaded with the current text, then
		// focus moves to the list and the soft keyboard is hidden.
		switch (view.getId()) {
			case R.id.btn_search:
				reloadSchemes();
				recyclerView.requestFocus();
				((SchemeActivity) getActivity()).hideSoftInput();
				break;
			default:
				break;
		}
	}

	/**
	 * Implemented by the host activity; onAttach requires it, and the fragment sends row
	 * selections through it.
	 */
	public interface SchemeCallback {
		public void onSchemeSelected(int schemeId, int position);

		public void onSchemeRemoved(int schemeId);
	}

}
