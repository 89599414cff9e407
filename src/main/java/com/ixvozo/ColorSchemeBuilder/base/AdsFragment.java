/*
 * Shows or hides the layout's ad_view slot from the process-wide ProStatus flag; refreshAds just
 * runs loadAds again.
 */
package com.ixvozo.ColorSchemeBuilder.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixvozo.ColorSchemeBuilder.R;

/**
 * Fragment with an ad slot in its layout. The slot is a placeholder: no ad network is contacted.
 * It shows only while not pro.
 */
public abstract class AdsFragment extends Fragment {

    protected View rootView;

    /**
     * The subclass must set rootView first; a layout without ad_view is left alone.
     */
    protected void loadAds() {
        View adView = rootView.findViewById(R.id.ad_view);
        if (adView != null) {
            adView.setVisibility(ProStatus.from(getActivity()).isProValid() ? View.GONE : View.VISIBLE);
        }
    }

    protected void refreshAds() {
        loadAds();
    }
}
