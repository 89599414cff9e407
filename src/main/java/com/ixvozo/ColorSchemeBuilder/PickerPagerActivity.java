/*
 * Shows four colour pickers (RGB, CMYK, mixer and wheel) as tabbed pages of a ViewPager, each
 * created with the scheme id, colour id and hex code read from the launching intent. onCreate
 * reads those extras, titles the toolbar with the scheme's name from the database, then builds the
 * pager and styles its tabs. The inner adapter tracks the page being shown, and notifyColorChanged
 * reads that page's colour and pushes it into every other page whose view exists. Leaving through
 * finish, back or the up button hands result code 10 back to the caller.
 */
package com.ixvozo.ColorSchemeBuilder;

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

import com.ixvozo.ColorSchemeBuilder.base.BaseActivity;
import com.ixvozo.ColorSchemeBuilder.color.ColorSchemeDbHelper;
import com.ixvozo.ColorSchemeBuilder.color.PreferenceHelper;
import com.ixvozo.ColorSchemeBuilder.model.ColorScheme;

import java.util.Locale;

/**
 * Main activity to select a color
 *
 */
public class PickerPagerActivity extends BaseActivity {
    public static final String TAG = "PickerPagerActivity";

    /**
     * Result code that finish sets on every exit.
     */
    private static final int RESULT_CODE = 10;
    PickerPagerAdapter adapter;
    private TabLayout tabLayout;
    /**
     * 0 means no scheme or colour was passed. The subtitle is looked up only for a positive scheme
     * id, and it shows the edit marker only for a positive colour id.
     */
    int schemeId = 0;
    int colorId = 0;
    /**
     * onCreate replaces this with the intent extra, which is null when the caller did not set it.
     * That null is passed to every page as it is.
     */
    String colorHex = "";

    /**
     * Get the Layout Resource Id
     *
     * @return int
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.picker_pager_activity;
    }

    /**
     * Set the new scheme id
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        // The extra under "scheme_id" is the menu id R.id.action_main, not the schemeId field.
        data.putExtra("scheme_id", R.id.action_main);
        setResult(RESULT_CODE, data);
        super.finish();
    }

    /**
     * On back pressed
     */
    @Override
    public void onBackPressed() {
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

        PreferenceHelper.applyLanguage(getApplication().getApplicationContext());

        setContentView(this.getLayoutResId());

        Intent intent = this.getIntent();
        this.schemeId = intent.getIntExtra("scheme_id", 0);
        this.colorId = intent.getIntExtra("scheme_color_id", 0);
        this.colorHex = intent.getStringExtra("scheme_color_hex");

        // Setup Toolbar
        this.setupToolbarNoLogo();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            String pickerTitle = getResources().getString(R.string.title_color_pickers);
            actionBar.setTitle(pickerTitle);

            if (this.schemeId > 0) {
                // The helper is opened only to read the scheme and is closed right away. A scheme
                // that is not found (null) leaves the subtitle unset.
                ColorSchemeDbHelper db = new ColorSchemeDbHelper(this);
                ColorScheme scheme = db.getScheme(this.schemeId);
                db.closeDatabase();

                if (scheme != null) {
                    if (this.colorId > 0) {
                        String action = getResources().getString(R.string.common_bt_edit);
                        // For example, a scheme named "Ocean" opened with colorId 5 gets the
                        // subtitle "Ocean [" plus the common_bt_edit string plus "]".
                        actionBar.setSubtitle(scheme.getName() + " [" + action + "]");
                    } else {
                        actionBar.setSubtitle(scheme.getName());
                    }
                }
            }
        }

        this.setupViewPager();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // tabLayout is assigned in setupViewPager, so this relies on onCreate having reached that
        // call.
        tabLayout.clearOnTabSelectedListeners();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rs;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow also goes through finish, so it returns the same result as back.
                finish();
                rs = true;
                break;
            default:
                rs = super.onOptionsItemSelected(item);
                break;
        }

        return rs;

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Hands the colour of the shown picker page to the other pages whose views exist.
     */
    public void notifyColorChanged() {
        // The adapter's setPrimaryItem keeps currentFragment pointing at the page on screen.
        Fragment shown = (adapter != null) ? adapter.getCurrentFragment() : null;
        // A page still inside its onCreateView has no view yet and nothing to hand on.
        if (shown == null || shown.getView() == null) {
            return;
        }

        int color;
        // Each picker exposes its colour through a differently named getter. A page of any other
        // type ends the update.
        if (shown instanceof PickerRgbFragment) {
            color = ((PickerRgbFragment) shown).getPreviewColor();
        } else if (shown instanceof PickerCmykFragment) {
            color = ((PickerCmykFragment) shown).getColorTag();
        } else if (shown instanceof PickerMixerFragment) {
            color = ((PickerMixerFragment) shown).getPreviewColorTag();
        } else if (shown instanceof ColorWheelFragment) {
            color = ((ColorWheelFragment) shown).getSelectedColor();
        } else {
            return;
        }

        // Walks every fragment the manager holds, not only the pager's, and skips the source page
        // and any page without a view. For example, from the CMYK tab its getColorTag value goes
        // to setColor on the RGB and mixer pages and to updateColor on the wheel.
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            if (page == shown || page.getView() == null) {
                continue;
            }
            if (page instanceof PickerRgbFragment) {
                ((PickerRgbFragment) page).setColor(color);
            } else if (page instanceof PickerCmykFragment) {
                ((PickerCmykFragment) page).setColor(color);
            } else if (page instanceof PickerMixerFragment) {
                ((PickerMixerFragment) page).setColor(color);
            } else if (page instanceof ColorWheelFragment) {
                ((ColorWheelFragment) page).updateColor(color);
            }
        }
    }


    /**
     * Setup pagers TabLayout
     */
    private void setupViewPager() {
        adapter = new PickerPagerAdapter(getSupportFragmentManager(), this.schemeId, this.colorId, this.colorHex);

        ViewPager viewPager = findViewById(R.id.viewPager);

        // The off-screen limit equals the number of titles in R.array.pickers, so every page stays
        // alive off screen and notifyColorChanged can reach each page's view.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setAdapter(adapter);

        tabLayout = findViewById(R.id.tabs);
        // Builds one tab per page, labelled from getPageTitle, and keeps tab selection and page
        // selection in step.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Must run after setupWithViewPager, because it styles the tab views that call creates.
        this.styleTabs();

        Log.v(TAG, "tabSetup() ok ");
    }

    /**
     * Styles TabLayout
     * - text style
     * - underline effect
     */
    private void styleTabs() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The value is in pixels, so the indicator's thickness varies with screen density.
        tabLayout.setSelectedTabIndicatorHeight(12);

        // Child 0 of the TabLayout is taken to be the strip holding one view per tab. Any TextView
        // inside a tab keeps its typeface but is made bold.
        ViewGroup slidingTabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < slidingTabStrip.getChildCount(); ++i) {
            ViewGroup vgTab = (ViewGroup) slidingTabStrip.getChildAt(i);
            int tabChildCount = vgTab.getChildCount();
            for (int j = 0; j < tabChildCount; ++j) {
                View tabViewChild = vgTab.getChildAt(j);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(((TextView) tabViewChild).getTypeface(), Typeface.BOLD);
                }
            }
        }
    }

    /**
     * Fragment pagers adapter
     */
    private class PickerPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * getItem sets this to each page it creates, and setPrimaryItem corrects it to the page
         * shown. notifyColorChanged reads it.
         */
        private Fragment currentFragment;
        String[] pageTitles = null;

        int schemeId = 0;
        int colorId = 0;
        String colorHex = "";

        public PickerPagerAdapter(FragmentManager fm, int id, int cid, String hex) {
            super(fm);
            this.schemeId = id;
            this.colorId = cid;
            this.colorHex = hex;

            this.loadPageTitles();
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }

        public void loadPageTitles() {
            // Read once; later calls reuse the cached array.
            if (pageTitles == null) {
                pageTitles = getResources().getStringArray(R.array.pickers);
            }
        }

        @Override
        public int getCount() {

            this.loadPageTitles();

            return pageTitles.length;

        }

        @Override
        public Fragment getItem(int position) {

            // Only positions 0 to 3 build a page. Any other position returns currentFragment
            // unchanged.
            switch (position) {
                case 0:
                    currentFragment = PickerRgbFragment.newInstance(this.schemeId, this.colorId, this.colorHex);
                    break;
                case 1:
                    currentFragment = PickerCmykFragment.newInstance(this.schemeId, this.colorId, this.colorHex);
                    break;
                case 2:
                    currentFragment = PickerMixerFragment.newInstance(this.schemeId, this.colorId, this.colorHex);
                    break;
                case 3:
                    currentFragment = ColorWheelFragment.newInstance(this.schemeId, this.colorId, this.colorHex);
                    break;
            }

            return currentFragment;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            this.loadPageTitles();

            // For example, a title "Mixer" becomes "MIXER" under the device's default locale.
            return pageTitles[position].toUpperCase(Locale.getDefault());

        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this with the page it shows, so currentFragment ends up as that page
            // rather than the last one getItem built.
            if (getCurrentFragment() != object) {
                currentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }
    }

}
