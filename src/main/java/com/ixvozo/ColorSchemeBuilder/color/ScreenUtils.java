/*
 * Reads screen facts from the context's current configuration and display metrics, so the results
 * follow rotation and other configuration changes.
 */
package com.ixvozo.ColorSchemeBuilder.color;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen facts; a tablet is a screen of 600dp or more at its smallest width, as layout-sw600dp.
 */
public class ScreenUtils {

	public static boolean isTablet(Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * The scheme list and a scheme's colours side by side, as on tablets.
	 */
	public static boolean isTwoPane(Context context) {
		// Orientation plays no part: a tablet is two-pane in portrait too.
		return isTablet(context);
	}

	/**
	 * Width in pixels.
	 */
	public static int getScreenWidth(Context context) {
		// widthPixels follows the current orientation, so it changes when the device turns.
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
