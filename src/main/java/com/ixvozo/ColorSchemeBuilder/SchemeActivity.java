package com.ixvozo.ColorSchemeBuilder;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.ixvozo.ColorSchemeBuilder.base.BaseDrawerActivity;
import com.ixvozo.ColorSchemeBuilder.base.ProStatus;
import com.ixvozo.ColorSchemeBuilder.color.AppRater;
import com.ixvozo.ColorSchemeBuilder.color.ScreenUtils;

/**
 * Main app activity
 *
 */
public class SchemeActivity extends BaseDrawerActivity implements SchemeColorListFragment.ColorSchemeCallbacks, SchemeListFragment.SchemeCallback {
    static final private String TAG = "SchemeActivity";

    private static final int REQUEST_SETTINGS = 1;
    /**
     * onActivityResult acts only on this request code; the settings result is ignored.
     */
    private static final int REQUEST_BACKUP = 10;

    /**
     * Result code a finished backup screen must return for its next_menu_id extra to be followed.
     */
    private static final int RESULT_CODE = 10;


    /**
     * Available modes
     */
    public static class SchemeMode {
        public static final int MODE_LIST = 0;
        public static final int MODE_PICKER = 1;
        public static final int MODE_TABLET = 2;
    }

    /**
     * current mode for handling back press navigation
     */
    int currentMode = SchemeMode.MODE_LIST;

    /**
     * Update the main screen
     */
    @Override
    public void onSchemeSelected(int id, int position) {
        // Phone: the single container switches from the scheme list to the color list.
        if (!ScreenUtils.isTablet(this)) {
            // On phone , the list is removed and replaced with the udpated one
            currentMode = SchemeMode.MODE_PICKER;

            SchemeColorListFragment newFragment = SchemeColorListFragment.newInstance(id, position);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, newFragment);
            // The back stack entry lets back return to the list; onBackPressed then resets the
            // mode to MODE_LIST.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();

        } else {
            // On tablet, the 2nd fragment update it's arguments and populate it's views
            currentMode = SchemeMode.MODE_TABLET;

            SchemeColorListFragment colorListFragment = (SchemeColorListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container2);
            if (colorListFragment != null) {
                // Tablet: the existing second-pane fragment is updated in place rather than
                // replaced, and the list scrolls to the position.
                colorListFragment.selectScheme(id, position);
                updateListSelection(position);
            }
        }
    }

    /**
     * Communicate from the colour list : the scheme's colours changed, redraw the schemes list
     */
    @Override
    public void onPositionChanged(int position) {
        SchemeListFragment sl = getListFragment();
        if (sl != null) {
            sl.removeItem(position);
            sl.refreshAdapter();
        }
    }

    public void setSecondaryContainerVisible(boolean show){
        if (ScreenUtils.isTablet(this)) {
            FrameLayout fl = findViewById(R.id.fragment_container2);
            if (fl != null) {
                fl.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Communicate if something is removed from the
     * main list
     */
    @Override
    public void onSchemeRemoved(int schemeId){
    }

    /**
     * Refresh picker fragment : prevent picker fragment instances
     * to overwrite current database changes
     */
    public void refreshPickerFragment() {
        SchemeColorListFragment sf = null;

        if (ScreenUtils.isTablet(this)) {
            sf = (SchemeColorListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container2);
        } else{
            // On phone the container may hold a SchemeListFragment instead. The failed cast is
            // swallowed and nothing is refreshed.
            try {
                sf = (SchemeColorListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            } catch (Exception e) { }
        }

        if (sf != null) {
            sf.loadArguments();
        }
    }

    /**
     * Update the list view selection
     *
     * @param position list position to scroll to
     */
    public void updateListSelection(int position) {
        SchemeListFragment sf = getListFragment();

        if (sf != null) {
            sf.scrollToPosition(position);
        }
    }

    /**
     * Alternate way to set/reset the list fragment data
     */
    public void reloadListFragment() {
        SchemeListFragment sf = getListFragment();

        if (sf != null) {
            sf.refreshAdapter();
            sf.reloadSchemes();
        }
    }

    /**
     * Update / try to reload the list fragment depending of
     * the current device
     *
     * @return null or a SchemeListFragment
     */
    public SchemeListFragment getListFragment() {
        SchemeListFragment sf = null;

        if (ScreenUtils.isTablet(this)) {
            // On tablet the container holds colour theory or the preloaded schemes while they are
            // open. The cast then fails and null is returned.
            try {
                sf = (SchemeListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            } catch (Exception e) {
            }
        } else {
            // On phone the container holds a SchemeColorListFragment while a scheme is open. The
            // cast then fails and null is returned.
            try {
                sf = (SchemeListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            } catch (Exception e) {
            }
        }

        return sf;
    }

    /**
     * Hide / Show container containing the lateral picker
     */
    public void onMenuItemShown(int id) {
        if (ScreenUtils.isTablet(this)) {
            FrameLayout fl = findViewById(R.id.fragment_container2);
            if (fl != null) {
                // The second pane is visible only on the main screen; every other drawer screen
                // hides it.
                fl.setVisibility((id == R.id.action_main) ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Clear running fragments
     */
    public void showMainScreen() {

        if (!ScreenUtils.isTablet(this)) {
            Log.v(TAG, "Phone left");
            currentMode = SchemeMode.MODE_LIST;

            SchemeListFragment fragment = SchemeListFragment.newInstance();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Not added to the back stack, so back does not return to the screen this replaces.
            fragmentTransaction.replace(R.id.fragment_container, fragment, null);
            fragmentTransaction.commit();
        } else {
            Log.v(TAG, "Tablet");
            currentMode = SchemeMode.MODE_TABLET;

            SchemeListFragment listFragment = SchemeListFragment.newInstance();
            // On tablet the second pane starts as an empty color list until a scheme is selected.
            SchemeColorListFragment colorListFragment = new SchemeColorListFragment();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The second pane goes first, so its views exist when the list selects a scheme.
            fragmentTransaction.replace(R.id.fragment_container2, colorListFragment, null);
            fragmentTransaction.replace(R.id.fragment_container, listFragment, null);
            fragmentTransaction.commit();
        }

        hideSoftInput();
    }

    @Override
    protected void onQueryFailed(IabResult result) {
        super.onQueryFailed(result);
        // Failed queries and purchases both end by refreshing the pro menu items.
        this.onPurchaseStateChanged();
    }

    @Override
    protected void onProPurchased(IabResult result, Purchase purchase) {
        super.onProPurchased(result, purchase);
        this.onInventoryLoaded();
    }

    /**
     * Handle most action on the navigation drawer
     *
     * @param position selected menu item id
     * @return true if the item was handled
     */
    @Override
    public boolean selectItem(int position) {
        super.selectItem(position);

        switch (position) {
            case R.id.action_main:
                onMenuItemShown(position);

                showMainScreen();
                break;

            case android.R.id.home:

                FragmentManager fm = getSupportFragmentManager();
                fm.popBackStack();

                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                break;

            case R.id.action_color_theory:
                // Without pro, a toast is shown and true is returned. The drawer treats the item
                // as handled while the screen stays unchanged.
                if (!ProStatus.from(this).isProValid()) {
                    Toast.makeText(getAppContext(), R.string.available_option_only_in_pro, Toast.LENGTH_LONG).show();
                    return true;
                }
                onMenuItemShown(position);

                ColorTheoryFragment ctFragment = ColorTheoryFragment.newInstance();

                FragmentManager fm1 = getSupportFragmentManager();
                FragmentTransaction ft1 = fm1.beginTransaction();
                ft1.replace(R.id.fragment_container, ctFragment);
                ft1.addToBackStack(null);
                ft1.commit();

                break;

            case R.id.action_preloaded_themes:
                onMenuItemShown(position);

                PreloadedSchemesFragment pthFragment = PreloadedSchemesFragment.newInstance();

                FragmentManager fm2 = getSupportFragmentManager();
                FragmentTransaction ft2 = fm2.beginTransaction();
                ft2.replace(R.id.fragment_container, pthFragment);
                ft2.addToBackStack(null);
                ft2.commit();

                break;
            case R.id.action_backup:
                Intent i = new Intent(this, BackupActivity.class);
                startActivityForResult(i, REQUEST_BACKUP);

                break;

            case R.id.action_settings:

                // Pro state is refreshed before settings is opened.
                this.onPurchaseStateChanged();

                Intent si = new Intent(this, SettingsActivity.class);
                startActivityForResult(si, REQUEST_SETTINGS);

                break;
            case R.id.action_pro_upgrade:
                launchPurchase(1);
                break;
            case R.id.action_rate:
                AppRater.openStore(this);
                break;

            default:
                // Any unknown id falls back to the main screen. The recursion ends because
                // action_main has its own case.
                return selectItem(R.id.action_main);

        }

        return true;
    }

    /**
     * Communicate backpress from SchemeColorListFragment
     *
     * @param schemeId currently selected scheme
     * @param position currently selected position
     */
    @Override
    public void onColorListBackPressed(int schemeId, int position) {
        // do not send any message
    }

    @Override
    protected void onPurchaseStateChanged() {
        super.onPurchaseStateChanged();

        // do something when user upgrades or downgrades his pro status
        updateProItemVisibility();
    }

    @Override
    protected void onSetupFailed() {
        super.onSetupFailed();

        // do something when mHelper is unable to set up
        this.onPurchaseStateChanged();
    }

    @Override
    protected void onSetupSucceeded() {
        super.onSetupSucceeded();

        // do something when mHelper has been set up
        this.onPurchaseStateChanged();
    }

    @Override
    protected void onInventoryLoaded() {
        super.onInventoryLoaded();

        this.onPurchaseStateChanged();

        SchemeListFragment fragment = this.getListFragment();
        if (fragment != null) {
            fragment.refreshAdapter();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Followed only for the backup request with result 10. next_menu_id is passed to
        // selectItem like a drawer choice, and failures are only logged.
        if (resultCode == RESULT_CODE && requestCode == REQUEST_BACKUP) {
            Log.i(TAG, "onActivityResult - OK");

            if(data.hasExtra("next_menu_id")){
                try{
                    selectItem(data.getExtras().getInt("next_menu_id"));
                } catch(Exception e){
                    Log.v(TAG, "Error loading next_menu_id");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(this.currentMode == SchemeMode.MODE_PICKER){
            // Since they are coming from the picker page
            // a list will be displayed next so we switch to
            // list mode
            this.currentMode = SchemeMode.MODE_LIST;
        }

        if(getSupportFragmentManager().getBackStackEntryCount() > 0){
            // popBackStack is asynchronous. On tablet, selectItem then rebuilds the main screen
            // and shows the second pane again.
            getSupportFragmentManager().popBackStack();

            if (ScreenUtils.isTablet(this)) {
                selectItem(R.id.action_main);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Mode is restored here and again in onRestoreInstanceState; both read the key written
            // by onSaveInstanceState.
            if (savedInstanceState.containsKey("CurrentMode")) {
                currentMode = savedInstanceState.getInt("CurrentMode");
            }
        }

        setContext(this);

        // Sets pro item visibility at start. Setup, inventory and purchase callbacks all end in
        // onPurchaseStateChanged and refresh it again.
        this.onPurchaseStateChanged();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState.containsKey("CurrentMode")) {
            currentMode = savedInstanceState.getInt("CurrentMode");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so the key is in the bundle the system saves.
        outState.putInt("CurrentMode", currentMode);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    public int getCurrentMode() {
        return currentMode;
    }

}
