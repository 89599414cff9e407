/*
 * Hosts framework preferences in a support fragment. onCreate builds a PreferenceManager,
 * subclasses then call addPreferencesFromResource, and onViewCreated binds the resulting screen to
 * the layout's list. Each step needs the one before it, and reflection failures surface as
 * IllegalStateException.
 */
package com.ixvozo.ColorSchemeBuilder.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Support fragment that hosts android.preference items: the preferences are shown in the
 * layout's list (android.R.id.list) and saved to the default shared preferences when changed.
 * The framework keeps the needed PreferenceManager calls out of its public API, so they are
 * made through reflection.
 */
public abstract class CompatPreferenceFragment extends Fragment {

    /**
     * Request code handed to the PreferenceManager constructor.
     */
    private static final int FIRST_REQUEST_CODE = 100;

    private PreferenceManager preferenceManager;
    private PreferenceScreen preferenceScreen;

    protected abstract int getLayoutResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Constructor<PreferenceManager> constructor = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            constructor.setAccessible(true);
            // Built with the hosting activity, so the fragment must already be attached when
            // onCreate runs.
            preferenceManager = constructor.newInstance(getActivity(), FIRST_REQUEST_CODE);
        } catch (Exception e) {
            throw new IllegalStateException("Preferences are not available", e);
        }
    }

    public void addPreferencesFromResource(int preferencesResId) {
        try {
            Method inflate = PreferenceManager.class.getDeclaredMethod("inflateFromResource", Context.class, int.class, PreferenceScreen.class);
            inflate.setAccessible(true);
            // The current screen is passed as the root to inflate into: null on the first call
            // gives a new screen, and later calls add the resource's items to the same screen.
            preferenceScreen = (PreferenceScreen) inflate.invoke(preferenceManager, getActivity(), preferencesResId, preferenceScreen);
            Method setPreferences = PreferenceManager.class.getDeclaredMethod("setPreferences", PreferenceScreen.class);
            setPreferences.setAccessible(true);
            // Registers the screen with the manager; it follows each inflate so the manager holds
            // the merged screen.
            setPreferences.invoke(preferenceManager, preferenceScreen);
        } catch (Exception e) {
            throw new IllegalStateException("Preferences could not be loaded", e);
        }
    }

    public Preference findPreference(CharSequence key) {
        // Returns null for any key until addPreferencesFromResource has run.
        return preferenceScreen == null ? null : preferenceScreen.findPreference(key);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preferences must be added before the view is created, or the list is never bound; the
        // layout must hold a ListView with id android.R.id.list.
        if (preferenceScreen != null) {
            preferenceScreen.bind((ListView) view.findViewById(android.R.id.list));
        }
    }
}
