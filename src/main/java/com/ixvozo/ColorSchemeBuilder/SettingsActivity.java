/*
 * Hosts the settings screen. On a layout with a single fragment_container, onCreate shows the
 * settings list there, and showAboutFragment swaps in the about page. On a layout with left and
 * right containers, the list and the about page are shown side by side.
 */
package com.ixvozo.ColorSchemeBuilder;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixvozo.ColorSchemeBuilder.base.BaseActivity;
import com.ixvozo.ColorSchemeBuilder.color.DebugUtils;
import com.ixvozo.ColorSchemeBuilder.color.PreferenceHelper;

public class SettingsActivity extends BaseActivity{

    @Override
    protected int getLayoutResId() {
        return R.layout.settings_activity;
    }

    /**
     * Open the application settings screen
     * only if we are running Marshmallow or later
     */
    public void openAppSettings() {
        if (DebugUtils.isMarshmallowOrLater()) {
            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The "package:" URI names this app, so the system opens this app's details page. When
            // the version check fails, the method does nothing.
            i.setData(Uri.parse("package:" + BuildConfig.APPLICATION_ID));
            startActivity(i);
        }
    }

    public void showAboutFragment(){
        // Only the single-container layout has fragment_container. In the two-pane layout the
        // about page is already in the right container, so nothing happens.
        if (findViewById(R.id.fragment_container) != null) {
            // Go to about page
            actionBar.setDisplayHomeAsUpEnabled(true);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, new AboutFragment(), null);
            // The about page is added to the back stack, so back returns to the settings list.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        PreferenceHelper.applyLanguage(getApplication().getApplicationContext());

        // applyLanguage runs before the layout is inflated, so whatever it sets on the context is
        // in place first.
        setContentView(getLayoutResId());

        // Setup Toolbar for the whole activity
        this.setupToolbarNoLogo();
        actionBar.setDisplayHomeAsUpEnabled(true);

        if (findViewById(R.id.fragment_container) != null) {
            // Setting main fragment
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new SettingsListFragment(), null).commit();
            // With readAgain set to true, defaults from R.xml.preferences are applied on every
            // launch, but values the user already set are kept.
            PreferenceManager.setDefaultValues(this, R.xml.preferences, true);
        } else {
            // Setting fragment
            getSupportFragmentManager().beginTransaction().replace(R.id.left_container, new SettingsListFragment(), null).commit();
            PreferenceManager.setDefaultValues(this, R.xml.preferences, true);
            getSupportFragmentManager().beginTransaction().replace(R.id.right_container, new AboutFragment(), null).commit();
        }

    }
}
