/*
 * Shows the colors of one stored color scheme in a RecyclerView and lets the user add, edit,
 * rename, delete, copy, reorder and share them. The scheme id and selected position come from the
 * fragment arguments, then the saved instance state, and, in onResume, from shared preferences
 * when no scheme is selected yet; onPause writes them back there. showScheme is the central path:
 * it reads the scheme and its colors through ColorSchemeDbHelper, builds a fresh adapter and drag
 * helper, and wires the click, context menu and list-change listeners. Most actions write to the
 * database and then call showScheme again to reload. The host activity must implement
 * ColorSchemeCallbacks and is told the current position after reloads.
 */
package com.ixvozo.ColorSchemeBuilder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvozo.ColorSchemeBuilder.color.ColorSchemeDbHelper;
import com.ixvozo.ColorSchemeBuilder.color.ScreenUtils;
import com.ixvozo.ColorSchemeBuilder.color.TextSharer;
import com.ixvozo.ColorSchemeBuilder.model.ColorScheme;
import com.ixvozo.ColorSchemeBuilder.model.ColorItem;
import com.ixvozo.ColorSchemeBuilder.recycler.ColorListAdapter;
import com.ixvozo.ColorSchemeBuilder.recycler.touch.ItemTouchCallback;
import com.ixvozo.ColorSchemeBuilder.recycler.touch.OnStartDragListener;

import java.util.List;

public class SchemeColorListFragment extends Fragment implements OnStartDragListener {

	// ----- CONST ---------------------------------------
	public static final String TAG = "SchemeColorFragment";
	/**
	 * Bundle key read into savedId when onCreateView restores saved state.
	 */
	public static final String KEY_ID = "SchemeColorListFragment.id";
	/**
	 * Used both in the creation arguments and in the saved instance state, so onCreateView can
	 * read either source with the same key.
	 */
	public static final String ARG_SCHEME_ID = "SchemeColorListFragment.scheme_id";
	public static final String ARG_POS = "SchemeColorListFragment.pos";

	/**
	 * Code to identify OnActivityResult
	 */
	private static final int REQUEST_CODE = 10;

	/**
	 * Code to identify context menu options
	 */
	private static final int GROUP_ID_COLOR = 2;

	/**
	 * The serialization (saved instance state) Bundle key representing the
	 * activated item position.
	 */
	private static final String KEY_ACTIVATED_POSITION = "activated_position";

	/**
	 * A dummy implementation of the {@link ColorSchemeCallbacks} interface that
	 * does nothing. Used only when this fragment is not attached to an activity.
	 */
	private static ColorSchemeCallbacks EMPTY_CALLBACKS = new ColorSchemeCallbacks() {
		@Override
		public void onColorListBackPressed(int id, int position) {}

		@Override
		public void onPositionChanged(int position) {}
	};


	// ----- FIELDS ---------------------------------------

	View rootView;
	/**
	 * Holds the scheme name, whose text is also the title handed to ShareDialog.
	 */
	TextView schemeNameView;
	/**
	 * Its tag mirrors scheme_id and is refreshed by every showScheme call.
	 */
	ImageButton shareButton;
	/**
	 * Replaced by a new instance on each showScheme call; the context menu and openPicker read the
	 * selected item from it.
	 */
	ColorListAdapter adapter;
	/**
	 * Recreated together with each adapter, so onStartDrag needs showScheme to have run first.
	 */
	private ItemTouchHelper mItemTouchHelper;

	RecyclerView recyclerView;
	ImageButton pickersButton, palettesButton, imagesButton;
	/**
	 * Kept so that the next showScheme can dismiss the save-order prompt left by the previous
	 * list.
	 */
	Snackbar snackbar;
	/**
	 * Preferences file named after the host activity's local class name, shared by saveState and
	 * restoreState.
	 */
	SharedPreferences mPrefs;

	/**
	 * scheme_id of 0 or less means no scheme is selected, which blocks the picker buttons and
	 * sharing; mCurrentPosition is what the host receives through onPositionChanged.
	 */
	int mCurrentPosition=0, savedId=0, scheme_id=0;
	private int mActivatedPosition = ListView.INVALID_POSITION;
	/**
	 * Never null: onAttach sets it to the host activity and onDetach resets it to the no-op
	 * callbacks, so calls made after detach do nothing.
	 */
	private ColorSchemeCallbacks mCallbacks = EMPTY_CALLBACKS;

	// ---- LIFE CYCLE ----------------------------------

	public SchemeColorListFragment() {
	}

	/**
	 * Creates a fragment showing the colors of a scheme
	 * @param scheme_id id of the scheme to show
	 * @param pos selected position
	 * @return the new fragment
     */
	public static SchemeColorListFragment newInstance(int scheme_id, int pos){
		// Values travel in the arguments Bundle so they survive re-creation of the fragment;
		// onCreateView and loadArguments read them back.
		final SchemeColorListFragment fragment = new SchemeColorListFragment();
		final Bundle args = new Bundle();
		args.putInt(ARG_SCHEME_ID, scheme_id);
		args.putInt(ARG_POS, pos);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after onCreateView, so showScheme called from loadArguments can use the inflated
		// views.
		loadArguments();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The list reloads only when both the request and the result code equal 10; each step
		// swallows its own exception, so a failed reload still lets the host be notified.
		if(resultCode == REQUEST_CODE && requestCode == REQUEST_CODE){
			try{
				showScheme(scheme_id);
			}catch(Exception e){}

			try{
				mCallbacks.onPositionChanged(mCurrentPosition);
			}catch(Exception e){}
		}
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(getActivity() instanceof ColorSchemeCallbacks)) {
			// The type is checked before the cast so a host without the callbacks fails at attach
			// time with this message.
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}

		try{
		mCallbacks = (ColorSchemeCallbacks) getActivity();
		}catch(Exception e){}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Only items added by the context menu listener in showScheme carry GROUP_ID_COLOR, and
		// their order value 1 to 4 picks the action; any other item goes to super.
		if(item.getGroupId()==GROUP_ID_COLOR)
		{
			// The color comes from the adapter's selected position, not from the menu item's id.
			final ColorItem colorItem = adapter.getItems().get(adapter.getSelectedPosition());

			switch (item.getOrder())
			{
				case 1: // Edit color
					openPicker(colorItem.getId());
					return true;
				case 2: // Rename
					showRenameDialog(colorItem.getId());
					return true;
				case 3: // Delete
					confirmDelete(colorItem.getId());
					return true;
				case 4: // Copy to Clipboard
					TextSharer sharer = TextSharer.create(getActivity());
					sharer.copyToClipboard("color", colorItem.getHex());

					// The literal "%s" in the message is replaced by the hex string with replace,
					// not with String.format.
					Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_copy_clipboard).replace("%s", colorItem.getHex()), Toast.LENGTH_LONG).show();

					return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Arguments are read first, then saved state overrides them; getInt yields 0 for a missing
		// key, so a saved Bundle without these keys resets both to 0.
		Bundle args = getArguments();
		if(args!=null){
			if(args.containsKey(ARG_SCHEME_ID))
				scheme_id =args.getInt(ARG_SCHEME_ID);
			if(args.containsKey(ARG_POS))
				mCurrentPosition =args.getInt(ARG_POS);
		}
		if(savedInstanceState!=null){
			savedId = savedInstanceState.getInt(KEY_ID);
			scheme_id = savedInstanceState.getInt(ARG_SCHEME_ID);
			mCurrentPosition = savedInstanceState.getInt(ARG_POS);
		}

		rootView = inflater.inflate(R.layout.scheme_colors_fragment, container, false);
		schemeNameView = (TextView) rootView.findViewById(R.id.tv_scheme);
		shareButton = (ImageButton) rootView.findViewById(R.id.btn_share);
		// The click handler reads the scheme_id field, not this tag.
		shareButton.setTag(scheme_id);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With no scheme selected the click does nothing.
				if (scheme_id>0) {
					ShareDialog shareDialog = ShareDialog.create(getActivity(), schemeNameView.getText().toString());
					shareDialog.show(scheme_id);
				}
			}
		});

		// One listener serves all three buttons; onPickerClick branches on the view id.
		final View.OnClickListener pickerListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				onPickerClick(v);
			}
		};

		pickersButton = (ImageButton)rootView.findViewById(R.id.btn_pickers);
		pickersButton.setOnClickListener(pickerListener);

		palettesButton = (ImageButton)rootView.findViewById(R.id.btn_palettes);
		palettesButton.setOnClickListener(pickerListener);

		imagesButton = (ImageButton)rootView.findViewById(R.id.btn_images);
		imagesButton.setOnClickListener(pickerListener);

		recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerViewRight);
		// The divider is added once here; showScheme adds one only when recyclerView is still
		// null.
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

		return rootView;
	}

	@Override
	public void onDetach()
	{
		super.onDetach();

		// Reset the active callbacks interface to the dummy implementation.
		mCallbacks = EMPTY_CALLBACKS;
	}

	@Override
	public void onPause()
	{
		// Stores the selection before the fragment leaves the foreground, so restoreState in
		// onResume can pick it up after re-creation.
		saveState();
		super.onPause();
	}

	/**
	 * Click handler for all picker buttons
	 * @param v
	 */
	public void onPickerClick(View v) {
		// Each branch starts its activity with REQUEST_CODE so onActivityResult can reload; the
		// color picker here gets color id 0 and an empty hex, unlike openPicker, which passes the
		// selected color.
		if(scheme_id>0) {

			switch (v.getId())
			{
				case R.id.btn_pickers:
					final Intent intent = new Intent(getActivity(), PickerPagerActivity.class);
					intent.putExtra("scheme_id", scheme_id);
					intent.putExtra("scheme_color_id", 0);
					intent.putExtra("scheme_color_hex", "");
					startActivityForResult(intent, REQUEST_CODE);
					break;
				case R.id.btn_palettes:
					final Intent intent2 = new Intent(getActivity(), PalettePagerActivity.class);
					intent2.putExtra("scheme_id", scheme_id);
					startActivityForResult(intent2, REQUEST_CODE);
					break;
				case R.id.btn_images:
					final Intent intent3 = new Intent(getActivity(), ImageActivity.class);
					intent3.putExtra("scheme_id", scheme_id);
					startActivityForResult(intent3, REQUEST_CODE);
					break;
			}
		}else{
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_select_scheme), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// restoreState only fills in scheme_id when none is set, so an id from arguments or saved
		// state wins over the stored one.
		restoreState();

		// Show the scheme
		if (scheme_id>0)
			showScheme(scheme_id);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Written under the argument keys, which onCreateView reads back after re-creation.
		outState.putInt(ARG_SCHEME_ID, scheme_id);
		outState.putInt(ARG_POS, mCurrentPosition);
		// An invalid position is not saved, so onViewCreated leaves mActivatedPosition at
		// INVALID_POSITION.
		if (mActivatedPosition != ListView.INVALID_POSITION) {
			outState.putInt(KEY_ACTIVATED_POSITION, mActivatedPosition);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ACTIVATED_POSITION))
		{
			mActivatedPosition = savedInstanceState.getInt(KEY_ACTIVATED_POSITION);
		}
	}

	/**
	 * Start drag listener
	 * @param viewHolder
     */
	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
		// The adapter gets this fragment as its OnStartDragListener and calls here to begin a drag
		// of that row.
		mItemTouchHelper.startDrag(viewHolder);
	}

	/**
	 * Callback interface that all activities containing this fragment must
	 * implement. This mechanism allows activities to be notified of item
	 * selections.
	 */
	public interface ColorSchemeCallbacks {
		/**
		 * Callback for a back press, with the current scheme id and selected position.
		 */
		void onColorListBackPressed(int id, int position);
		/**
		 * Called with the selected position after the list is reloaded from the database.
		 */
		void onPositionChanged(int mCurrentPosition);
	}


	// ---- METHODS ---------------------------------

	/**
	 * Saves the current order of the listed colors to the database
	 */
	private void saveColorOrder(){

		final ColorSchemeDbHelper db = new ColorSchemeDbHelper(getActivity());

		// Assign color ids to existing list
		final List<ColorItem> items = db.getSchemeColors(scheme_id);
		final List<ColorItem> colors = adapter.getItems();

		// Keeps each stored row in its slot and moves the values instead: the i-th row in database
		// order gets the content of the i-th adapter item. Example: rows 5 and 6 hold red and
		// blue, the user swaps them, so the adapter lists blue, red; row 5 is saved as blue and
		// row 6 as red. The stored list must be at least as long as the adapter's.
		for (int i=0; i < colors.size(); i++)
		{
			final ColorItem color = items.get(i);
			color.setHex(colors.get(i).getHex());
			color.setDescription(colors.get(i).getDescription());
			color.setName(colors.get(i).getName());
			color.setSafe(colors.get(i).getSafe());

			db.saveSchemeColor(color);
		}
		db.closeDatabase();

		// Pauses the calling thread for 500 ms before the reload.
		try {
			// Brief pause before the list is reloaded
			Thread.sleep(500);
		} catch (InterruptedException e) {}

		// Only on a tablet in landscape is the host told of the position, through a direct cast to
		// SchemeActivity rather than mCallbacks.
		if(ScreenUtils.isTablet(getActivity())){
			if(ScreenUtils.isLandscape(getActivity())){
				((SchemeActivity) getActivity()).onPositionChanged(mCurrentPosition);
			}
		}

		// Reloading builds a new, unmodified adapter and dismisses the save prompt.
		showScheme(scheme_id);
	}

	private void showRenameDialog(final int id){

		// An empty ColorItem is used when id is not positive; its name prefills the dialog.
		ColorItem color = new ColorItem();

		if(id>0) {
			final ColorSchemeDbHelper db = new ColorSchemeDbHelper(getActivity());
			color = db.getSchemeColor(id);
			db.closeDatabase();
		}

		NameDialog dialog = new NameDialog(getActivity(), getActivity().getResources().getString(R.string.common_bt_rename), new NameDialog.OnNameSetListener() {
			@Override
			public void onNameSet(String name) {
				// The row is read again when the name is confirmed, so changes made while the
				// dialog was open are kept apart from the name.
				ColorItem color = new ColorItem();
				final ColorSchemeDbHelper db = new ColorSchemeDbHelper(getActivity());
				if(id>0) {
					color = db.getSchemeColor(id);
				}

				color.setName(name);

				// An empty name is not saved and a toast is shown; the database is closed in both
				// cases.
				if (color.getName().length() > 0) {
					db.saveSchemeColor(color);
					}else{
						Toast.makeText(getActivity(), getActivity().getString(R.string.dialog_validation_message), Toast.LENGTH_SHORT).show();
					}
				db.closeDatabase();

				try {
					// Brief pause before the list is reloaded
					Thread.sleep(500);
				} catch (InterruptedException e) {
				}

				showScheme(scheme_id);
			}
		});

		dialog.show(color.getName());
	}

	/**
	 * Restores the stored scheme id and position from the shared preferences
	 * when no scheme is selected yet.
	 */
	public void restoreState(){
		// Runs only when no scheme is selected; missing keys fall back to the current field
		// values.
		if(scheme_id<=0){
			mPrefs = getActivity().getSharedPreferences(getActivity().getLocalClassName(), Context.MODE_PRIVATE);

			// Use stored scheme id
			scheme_id = mPrefs.getInt("scheme_id", scheme_id);

			// Use stored selected position
			mCurrentPosition = mPrefs.getInt("mCurrentPosition", mCurrentPosition);
		}
	}

	/**
	 * Opens the picker for the selected color
	 * @param id
	 */
	public void openPicker(int id){
		// The hex comes from the adapter's selected item, while the color id comes from the
		// parameter.
		final ColorItem colorItem = adapter.getItems().get(adapter.getSelectedPosition());
		final Intent intent = new Intent(getActivity(), PickerPagerActivity.class);
		intent.putExtra("scheme_id", scheme_id);
		intent.putExtra("scheme_color_hex", colorItem.getHex());
		intent.putExtra("scheme_color_id", id);
		startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * Stores the selected scheme id and position in the shared preferences
	 * so that they can be restored by restoreState().
	 */
	public void saveState()
	{
		// Nothing is stored when no scheme is selected, so an earlier stored selection stays;
		// apply writes in the background.
		if (scheme_id>0){
			mPrefs = getActivity().getSharedPreferences(getActivity().getLocalClassName(), Context.MODE_PRIVATE);

			final SharedPreferences.Editor ed = mPrefs.edit();

			// Store the selected scheme
			ed.putInt("scheme_id", scheme_id);

			// Store the selected color position
			ed.putInt("mCurrentPosition", mCurrentPosition);
			ed.apply();
		}
	}

	/**
	 * Confirm dialog before delete of a color
	 * @param id
     */
	public void confirmDelete(final int id)
	{
		String dialogTitle 	 = getResources().getString(R.string.dialog_del_title);
		String dialogMessage = getResources().getString(R.string.dialog_del_message);
		String btnConfirm 	 = getResources().getString(R.string.common_bt_ok);
		String btnCancel 	 = getResources().getString(R.string.common_bt_cancel);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(dialogTitle);
		builder.setMessage(dialogMessage);
		builder.setIcon(R.drawable.ic_info_outline_grey600_36dp);

		// deleteColor runs only on the positive button.
		builder.setPositiveButton(btnConfirm, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				deleteColor(id);
			}
		});

		builder.setNegativeButton(btnCancel, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		builder.show();
	}

	/**
	 * Selects a scheme and position and shows the scheme
	 * @param id scheme id, ignored unless positive
	 * @param pos selected position
	 */
	public void selectScheme(int id, int pos){
		// A non-positive id keeps the current scheme, while the position is always replaced.
		if(id>0) scheme_id = id;
		mCurrentPosition = pos;

		// Show the selected scheme
		showScheme(scheme_id);
	}

	/**
	 * Load the scheme id from the fragment arguments and show the scheme
	 */
	public void loadArguments()
	{
		// If the arguments are null or lack the id, the exception or the missing key leaves
		// selectId at 0, and showScheme(0) then sets scheme_id to 0.
		int selectId = 0;

		try{
			Bundle args = getArguments();

			if(args.containsKey(ARG_SCHEME_ID)){
				selectId = args.getInt(ARG_SCHEME_ID);
				scheme_id = selectId;
			}

		}catch(Exception ex)
		{
		}

		// Show the scheme
		showScheme(selectId);
	}

	public void deleteColor(int colorId){
		// Ids of 0 or less are ignored.
		if(colorId>0) {

			Toast.makeText(getActivity(), getResources().getString(R.string.dialog_del_progress), Toast.LENGTH_SHORT).show();

			final ColorSchemeDbHelper db = new ColorSchemeDbHelper(getActivity());
			db.deleteSchemeColor(colorId);
			db.closeDatabase();

			try {
				showScheme(scheme_id);
				// The host is told the position only if the reload did not throw.
				mCallbacks.onPositionChanged(mCurrentPosition);
			}catch(Exception ex){}

		}
	}

	/**
	 * Reloads the name and colors of the given scheme from the database, makes it the current
	 * scheme, and rebuilds the adapter, drag helper and every listener for the list; it is called
	 * again after each change.
	 */
	public void showScheme(int schemeId)
	{
		final ColorSchemeDbHelper db = new ColorSchemeDbHelper(getActivity());

		// The name changes only for a positive id that finds a scheme; otherwise the previous name
		// stays shown.
		if(schemeId>0) {
			ColorScheme scheme = db.getScheme(schemeId);
			if (scheme!=null)
				schemeNameView.setText(scheme.getName());
		}

		// The field and tag take the argument even when it is 0.
		scheme_id = schemeId;
		shareButton.setTag(scheme_id);

		final List<ColorItem> colors = db.getSchemeColors(schemeId);
		db.closeDatabase();

		// Falls back to looking up the view in rootView when the field is not set yet.
		if (recyclerView == null){
			recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerViewRight);
			recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
		}

		// Setup a RecyclerView
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerView.setItemAnimator(new DefaultItemAnimator());

		// Add an adapter
		adapter = new ColorListAdapter(getActivity(), this, colors);
		// The touch callback works on the new adapter, so drags move items inside its list.
		final ItemTouchCallback callback 	 = new ItemTouchCallback(adapter);
		// The helper of an earlier showScheme still holds the old adapter: detach it first.
		if (mItemTouchHelper != null)
			mItemTouchHelper.attachToRecyclerView(null);
		mItemTouchHelper = new ItemTouchHelper(callback);
		mItemTouchHelper.attachToRecyclerView(recyclerView);
		// A tap on a row opens the color picker for that color's id.
		adapter.setOnItemClickListener(new ColorListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int colorId) {
				openPicker(colorId);
			}
		});
		adapter.setOnListChangedListener(new ColorListAdapter.OnListChangedListener() {
			@Override
			public void onListChanged(List<ColorItem> items) {

				// The prompt appears only when the adapter reports its order as modified; it stays
				// until OK saves the order or the next showScheme dismisses it.
				if (adapter.isModified()) {
					CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
					if (coordinatorLayout != null) {

						// Show Snackbar to save changes
						snackbar = Snackbar.make(coordinatorLayout, getActivity().getString(R.string.action_save_order), Snackbar.LENGTH_INDEFINITE)
								.setAction(getResources().getString(R.string.common_bt_ok), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										saveColorOrder();
									}
								});

						snackbar.setActionTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
						snackbar.show();

						// After 300 ms the list drops focus and redraws all rows.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// Clear focus and refresh the list
								recyclerView.clearFocus();
								recyclerView.getAdapter().notifyDataSetChanged();
							}
						}, 300);
					}
				}
			}
		});
		// Removes the prompt left by the previous adapter, since the new one starts unmodified.
		if (snackbar!=null)
			if (snackbar.isShown())
				snackbar.dismiss();
		adapter.setModified(false);

		adapter.setOnItemContextMenuListener(new ColorListAdapter.OnItemContextMenuListener() {
			@Override
			public void onItemContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo, int pos) {
				final ColorItem colorItem = adapter.getItems().get(pos);

				menu.setHeaderTitle(getResources().getString(R.string.title_color)+": "+colorItem.getHex());
				// Each menu item's id is the color id and its order value, 1 to 4, matches the
				// switch in onContextItemSelected.
				menu.add(GROUP_ID_COLOR, colorItem.getId(), 1, R.string.common_bt_edit);
				menu.add(GROUP_ID_COLOR, colorItem.getId(), 2, R.string.common_bt_rename);
				menu.add(GROUP_ID_COLOR, colorItem.getId(), 3, R.string.common_bt_delete);
				menu.add(GROUP_ID_COLOR, colorItem.getId(), 4, R.string.common_copy_clipboard);
			}
		});
		registerForContextMenu(recyclerView);

		// The adapter is set last, after all its listeners are in place.
		recyclerView.setAdapter(adapter);
	}

}
