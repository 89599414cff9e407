/*
 * A settings list built from R.xml.preferences. Its three list preferences (language, scheme order
 * and colour info pattern) show the chosen entry as their summary, and its own layout adds rate,
 * share and about buttons. The about button calls back into SettingsActivity, so this fragment
 * must be hosted by that activity.
 */
package com.ixvozo.ColorSchemeBuilder;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.ixvozo.ColorSchemeBuilder.base.CompatPreferenceFragment;
import com.ixvozo.ColorSchemeBuilder.color.AppRater;
import com.ixvozo.ColorSchemeBuilder.color.PreferenceHelper;

public class SettingsListFragment extends CompatPreferenceFragment {

    ImageButton rateButton;
    ImageButton shareButton;
    ImageButton aboutButton;

    @Override
    protected int getLayoutResId() {
        return R.layout.settings_list_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);

        // Language listener
        ListPreference languagePref = (ListPreference) findPreference("app_language");
        // The summary starts as the label of the stored entry. The language summary is refreshed
        // by recreating the activity, and the other two are refreshed by their listeners.
        languagePref.setSummary(languagePref.getEntry());
        languagePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Finishes the activity and restarts it with its original intent and no animation,
                // so the activity's onCreate runs again and reapplies the language. Returning true
                // lets the preference store the new value.
                getActivity().finish();
                startActivity(getActivity().getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
                return true;
            }
        });


        // Scheme Order Listener
        System.out.println("Scheme order: " + PreferenceHelper.getSchemeOrder(getActivity()));

        ListPreference schemeOrderPrefs = (ListPreference) findPreference("app_scheme_order");
        schemeOrderPrefs.setSummary(schemeOrderPrefs.getEntry());
        schemeOrderPrefs.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                String[] orders = getResources().getStringArray(R.array.scheme_orders);
                // Entry values must be index strings into R.array.scheme_orders. A new value "2"
                // shows orders[2] as the summary, and a value that is not a number throws
                // NumberFormatException.
                int val = Integer.parseInt(newValue.toString());
                String description = orders[val];

                preference.setSummary(description);

                return true;
            }
        });



        // Color info Pattern Listener
        System.out.println("Color info pattern: " + PreferenceHelper.getColorInfoPattern(getActivity()));

        ListPreference patternPref = (ListPreference) findPreference("app_color_info_pattern");
        patternPref.setSummary(patternPref.getEntry());
        patternPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                String[] patterns = getResources().getStringArray(R.array.color_info_patterns);
                // Follows the same index rule as the scheme order: the value is parsed and used to
                // pick the label from R.array.color_info_patterns.
                int val = Integer.parseInt(newValue.toString());
                String description = patterns[val];

                preference.setSummary(description);

                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(this.getLayoutResId(), container, false);

        rateButton = (ImageButton) rootView.findViewById(R.id.btn_rate);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRater.openStore(getActivity());
            }
        });

        shareButton = (ImageButton) rootView.findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRater.shareApp(getActivity());
            }
        });

        aboutButton = (ImageButton) rootView.findViewById(R.id.btn_about);
        // The click casts the host to SettingsActivity, so any other host would throw
        // ClassCastException.
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SettingsActivity) getActivity()).showAboutFragment();
            }
        });

        Configuration config = getResources().getConfiguration();

        // On large screens in landscape the about page is already shown beside the list
        boolean showAboutButton = true;
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In portrait the button is always shown. In landscape it is shown only when the
            // smallest screen width is below 600dp, so 360 keeps it and 720 hides it.
            showAboutButton = config.smallestScreenWidthDp < 600;
        }

        // GONE rather than INVISIBLE, so the hidden button takes up no space.
        aboutButton.setVisibility(showAboutButton ? View.VISIBLE : View.GONE);

        return rootView;
    }

}
