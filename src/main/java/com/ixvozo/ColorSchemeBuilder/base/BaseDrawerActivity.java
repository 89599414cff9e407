/*
 * Frame for the drawer screens: onCreate inflates the drawer layout, sends item taps to selectItem
 * and starts billing setup. Billing runs through chained callbacks. A successful setup queries the
 * inventory, which sets the shared ProStatus flag from whether SKU_PRO is owned. A purchase flow
 * reports back through onProPurchased or onPurchaseStateChanged. Subclasses override selectItem to
 * show screens and the on… hooks to react to billing; the base hooks only log or set the flag.
 */
package com.ixvozo.ColorSchemeBuilder.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.MenuItem;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.ixvozo.ColorSchemeBuilder.R;
import com.ixvozo.ColorSchemeBuilder.color.AppRater;
import com.ixvozo.ColorSchemeBuilder.color.PreferenceHelper;

/**
 * Main screen frame: toolbar, navigation drawer and the pro upgrade through the billing helper.
 */
public abstract class BaseDrawerActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = "BaseDrawerActivity";

    /**
     * Store item of the pro upgrade.
     */
    public static final String SKU_PRO = "pro_upgrade";

    protected DrawerLayout drawerLayout;
    protected NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    private IabHelper billingHelper;
    /**
     * Set by setContext; while it is null, getAppContext falls back to the application context.
     */
    private Context appContext;

    @Override
    protected int getLayoutResId() {
        return R.layout.drawer_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceHelper.applyLanguage(getApplication().getApplicationContext());

        setContentView(getLayoutResId());

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Runs after drawerLayout is found, because the toggle built in setupToolbar is attached
        // to it.
        setupToolbar();

        // A null bundle means a fresh start rather than a re-creation, e.g. after rotation, so the
        // first screen is chosen and the launch counted only once.
        if (savedInstanceState == null) {
            selectItem(R.id.action_main);
            AppRater.incrementLaunchCount(this);
        }

        billingHelper = new IabHelper(this);
        // The result arrives later through this listener, which picks onSetupSucceeded or
        // onSetupFailed.
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    onSetupSucceeded();
                } else {
                    onSetupFailed();
                }
            }
        });
    }

    /**
     * Uses the toolbar as action bar, with the drawer toggle on it.
     */
    @Override
    public void setupToolbar() {
        super.setupToolbar();
        // Removing the previous toggle keeps a second call from leaving two toggles listening on
        // the drawer.
        if (drawerToggle != null) {
            drawerLayout.removeDrawerListener(drawerToggle);
        }
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return selectItem(item.getItemId());
    }

    /**
     * Shows the screen of a drawer item; subclasses act on the id.
     *
     * @param id drawer menu item id
     * @return true if the item was handled
     */
    public boolean selectItem(int id) {
        // Closes the drawer and checks the item before subclasses act on the id; unknown or
        // non-checkable ids are skipped, and the result is always true.
        drawerLayout.closeDrawers();
        MenuItem item = navigationView.getMenu().findItem(id);
        if (item != null && item.isCheckable()) {
            item.setChecked(true);
        }
        return true;
    }

    /**
     * Called by a drawer screen once its views are ready.
     */
    public void onFragmentReady() {
        hideSoftInput();
    }

    public void setContext(Context context) {
        appContext = context;
    }

    public Context getAppContext() {
        // E.g. before any setContext call this returns getApplicationContext().
        return appContext != null ? appContext : getApplicationContext();
    }

    /**
     * Starts the pro purchase; the billing service answers through onProPurchased or
     * onPurchaseStateChanged.
     */
    public void launchPurchase(int requestCode) {
        billingHelper.launchPurchaseFlow(this, SKU_PRO, requestCode, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                // Success alone is not enough: the purchase must exist and carry SKU_PRO. Anything
                // else is logged and goes to onPurchaseStateChanged without touching the flag.
                if (result.isSuccess() && purchase != null && SKU_PRO.equals(purchase.getSku())) {
                    onProPurchased(result, purchase);
                } else {
                    Log.v(TAG, "Purchase failed: " + result.getMessage());
                    onPurchaseStateChanged();
                }
            }
        });
    }

    /**
     * Hides the upgrade item once pro.
     */
    public void updateProItemVisibility() {
        MenuItem item = navigationView.getMenu().findItem(R.id.action_pro_upgrade);
        if (item != null) {
            // The item is visible exactly while pro is not valid, so calling this again after a
            // purchase or an inventory load hides it.
            item.setVisible(!ProStatus.from(this).isProValid());
        }
    }

    protected void onSetupSucceeded() {
        billingHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                if (result.isFailure()) {
                    onQueryFailed(result);
                } else {
                    // Sets the flag either way, so an inventory without SKU_PRO turns pro off in
                    // this process.
                    ProStatus.from(BaseDrawerActivity.this).setProPurchased(inventory.hasPurchase(SKU_PRO));
                    // Runs after the flag is set, so overrides already see the new state.
                    onInventoryLoaded();
                }
            }
        });
    }

    protected void onSetupFailed() {
        Log.v(TAG, "Billing setup failed");
    }

    protected void onQueryFailed(IabResult result) {
        Log.v(TAG, "Inventory query failed: " + result.getMessage());
    }

    protected void onInventoryLoaded() {
        Log.v(TAG, "Inventory loaded, pro: " + ProStatus.from(this).isProValid());
    }

    protected void onProPurchased(IabResult result, Purchase purchase) {
        // Overrides that skip super leave the flag unchanged.
        ProStatus.from(this).setProPurchased(true);
    }

    protected void onPurchaseStateChanged() {
        Log.v(TAG, "Pro state: " + ProStatus.from(this).isProValid());
    }
}
