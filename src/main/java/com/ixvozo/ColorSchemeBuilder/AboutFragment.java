/*
 * Shows the about screen: onCreateView inflates the about layout, reads the app name through
 * ResourceHelper, puts it in place of the "{APP_NAME}" placeholder in the thanks and description
 * strings, and sets the two results on their text views.
 */
package com.ixvozo.ColorSchemeBuilder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvozo.ColorSchemeBuilder.color.ResourceHelper;

public class AboutFragment extends Fragment {

	public AboutFragment() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.settings_about_fragment, container, false);

		ResourceHelper r = ResourceHelper.create(getActivity());

		String appName = r.getString(R.string.app_name);

		// Both strings get the same app name, so the two texts always name the app the same way.
		String thanks = r.getStringReplacingText(R.string.about_thanks, "{APP_NAME}", appName);
		String about = r.getStringReplacingText(R.string.about_about, "{APP_NAME}", appName);

		TextView thanksText = (TextView) rootView.findViewById(R.id.tv_app_thanks);
		TextView descriptionText = (TextView) rootView.findViewById(R.id.tv_app_description);

		thanksText.setText(thanks);
		descriptionText.setText(about);

		return rootView;
	}

}
