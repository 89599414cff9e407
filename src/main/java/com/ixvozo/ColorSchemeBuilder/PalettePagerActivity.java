/*
 * Shows three colour pages in a tabbed pager and saves colours picked on them into the scheme
 * whose id came in the launching intent. onCreate applies the stored language, reads that id and
 * puts the scheme's name in the toolbar subtitle. It then calls setupTabs, which builds the
 * adapter, links the tab strip to the pager and bolds the tab titles. onAddClick reads a hex
 * string from the clicked view's tag and stores it under schemeId, showing a toast for success,
 * failure or no colour selected. finish is overridden so every way out sets the same result.
 */
package com.ixvozo.ColorSchemeBuilder;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvozo.ColorSchemeBuilder.base.BaseActivity;
import com.ixvozo.ColorSchemeBuilder.color.ColorSchemeDbHelper;
import com.ixvozo.ColorSchemeBuilder.color.DebugUtils;
import com.ixvozo.ColorSchemeBuilder.color.PreferenceHelper;
import com.ixvozo.ColorSchemeBuilder.model.ColorScheme;
import com.ixvozo.ColorSchemeBuilder.model.ColorItem;

import java.util.Locale;

public class PalettePagerActivity extends BaseActivity {

    // make available from outside class
    public static final String PALETTE_TAG = "PalettePagerActivity";

    private static final int DEFAULT_TAB_LIMIT = 10;

    // currently associated ColorScheme
    int schemeId = 0;

    // Adapter for ViewPager
    PalettePagerAdapter pagerAdapter;

    // the Tab Layout hosting ViewPager
    private TabLayout tabLayout;

    @Override
    protected int getLayoutResId() {

        return R.layout.palette_pager_activity;
    }

    @Override
    public void finish() {
        Intent result = new Intent();
        // The scheme_id extra carries the R.id.action_main resource id, not schemeId, and the
        // result code is the literal 10 instead of RESULT_OK.
        result.putExtra("scheme_id", R.id.action_main);

        setResult(10, result);
        super.finish();
    }

    /**
     * adds a color to database
     * @param view clicked button
     */
    public void onAddClick(View view) {

        // A null view does nothing at all, not even a toast.
        if (view != null) {

            String colorHex = "";
            // A view without a tag makes toString throw; the exception is logged, colorHex stays
            // empty and the user gets the select-a-colour toast.
            try {
                colorHex = view.getTag().toString();
            }
            catch (Exception ex) {
                DebugUtils.log(ex.getMessage());
            }

            if (!colorHex.equals("")) {

                ColorSchemeDbHelper dbHelper = new ColorSchemeDbHelper(this);

                // schemeId is 0 when the intent had no scheme_id extra, so the colour is then
                // stored with scheme id 0.
                ColorItem colorItem = new ColorItem(colorHex, schemeId);

                int newColorId = (int) dbHelper.saveSchemeColor(colorItem);

                dbHelper.closeDatabase();

                // saveSchemeColor returns a long id that is cast to int; only a value above zero
                // counts as saved.
                if (newColorId > 0) {

                    // The "%s" in the resource string is swapped by plain text replacement, so a
                    // string such as "Added %s" becomes "Added #FF0000" for that hex.
                    Toast.makeText(
                            this,
                            getResources().getString(R.string.action_add_color_ok).replace("%s", colorHex),
                            Toast.LENGTH_SHORT
                    ).show();
                }
                else {
                    Toast.makeText(
                            this,
                            getResources().getString(R.string.action_add_color_err).replace("%s", colorHex),
                            Toast.LENGTH_SHORT
                    ).show();
                }
            }
            else {
                Toast.makeText(
                        this,
                        getResources().getString(R.string.msg_select_color),
                        Toast.LENGTH_SHORT
                ).show();
            }
        }
    }

    /**
     * Called by the named colours page after a search: hides the keyboard.
     */
    public void onSearchCompleted() {
        hideSoftInput();
    }

    /**
     * The context the popular page builds its palette spinner with.
     */
    public Context getSpinnerContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // finish runs after the base back handling, so the overridden result is set on this path
        // as well.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // ensure the preferred language is applied
        PreferenceHelper.applyLanguage(getApplication().getApplicationContext());

        setContentView(getLayoutResId());

        // retrieve associated scheme id
        schemeId = getIntent().getIntExtra("scheme_id", 0);

        setupToolbarNoLogo();

        // add back arrow to toolbar
        if (actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);

            actionBar.setTitle(getResources().getString(R.string.title_color_palettes));

            // The toolbar must exist as well as the action bar before the scheme is loaded from
            // the database.
            if (schemeId > 0 && toolbar != null) {

                ColorSchemeDbHelper dbHelper = new ColorSchemeDbHelper(this);
                ColorScheme scheme = dbHelper.getScheme(schemeId);
                dbHelper.closeDatabase();
                if (scheme != null) {
                    actionBar.setSubtitle(scheme.getName());
                }
            }
        }

        // add the tabs
        setupTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {

        // tabLayout is only assigned in setupTabs, so this depends on onCreate having reached that
        // call.
        tabLayout.clearOnTabSelectedListeners();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;

        switch (item.getItemId()) {

            case android.R.id.home:

                finish();

                break;
            default:

                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onStart() {

        super.onStart();

        // hide the soft keyboard
        hideSoftInput();
    }

    /**
     * sets up the ViewPagerContainer
     */
    private void setupTabs() {

        // initialize adapter
        pagerAdapter = new PalettePagerAdapter(getSupportFragmentManager());

        // setup view pager, keeping all pages in memory
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The limit equals the page count, 3, so every page stays within range of any other and
        // none is destroyed while swiping.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);

        // establish tab layout
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tabs are created from the adapter's getPageTitle, so they exist only after this call
        // and before styleTabs walks them.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                }
        );

        // apply additional styling to tabs
        styleTabs();

        Log.v(PALETTE_TAG, "tabSetup() ok ");
    }

    // apply some styling to the tabs
    private void styleTabs() {

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The height is in pixels, so the indicator looks thinner on denser screens.
        tabLayout.setSelectedTabIndicatorHeight(12);

        // Assumes the first child of the TabLayout is the strip holding one ViewGroup per tab, and
        // bolds every TextView directly inside each of them.
        ViewGroup tabLayoutSlidingTabStrip = (ViewGroup) tabLayout.getChildAt(0);

        int tabCount = tabLayoutSlidingTabStrip.getChildCount();
        ViewGroup slidingTabLayout;

        // set title to bold font
        for (int index = 0; index < tabCount; ++index) {

            slidingTabLayout = (ViewGroup) tabLayoutSlidingTabStrip.getChildAt(index);

            int layoutCount = slidingTabLayout.getChildCount();
            View view;

            for (int subIndex = 0; subIndex < layoutCount; ++subIndex) {

                view = slidingTabLayout.getChildAt(subIndex);
                if (view instanceof TextView) {
                    ((TextView) view).setTypeface(((TextView) view).getTypeface(), Typeface.BOLD);
                }
            }
        }
    }

    /* ViewPager adapter */
    private class PalettePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Set to the newly built page in getItem and to the page shown in setPrimaryItem, so it
         * can briefly point to a page that is not on screen.
         */
        private Fragment currentFragment;

        public PalettePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        @Override
        public int getCount() {
            // Must match the three cases in getItem and the three titles; any other position
            // leaves getItem returning the previous fragment and makes getPageTitle index past its
            // array.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {

                case 0:
                    // Each page gets its own position as its only argument.
                    currentFragment = PaletteNamedColorsFragment.newInstance(position);
                    break;
                case 1:
                    currentFragment = PaletteFragment.newInstance(position);
                    break;
                case 2:
                    currentFragment = PalettePopularFragment.newInstance(position);
                    break;
            }

            return currentFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            String[] titles = new String[] {
                    getResources().getString(R.string.action_named_colors),
                    getResources().getString(R.string.action_palette_colors),
                    getResources().getString(R.string.action_popular_colors)
            };

            // The titles array is rebuilt on every call and upper-cased with the device locale, so
            // "Named" becomes "NAMED".
            return titles[position].toUpperCase(Locale.getDefault());
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {

            // maintain reference to current fragment
            if (getCurrentFragment() != object) {
                currentFragment = (Fragment) object;
            }

            super.setPrimaryItem(container, position, object);
        }
    }
}
