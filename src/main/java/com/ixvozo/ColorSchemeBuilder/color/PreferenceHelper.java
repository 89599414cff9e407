/*
 * Reads and writes the app's settings in the default SharedPreferences. The scheme order and color
 * info pattern are stored as strings, and each getter writes its default back on first read so
 * later reads find a value. applyLanguage resolves a language once, stores it, and then switches
 * the context's resources to that locale.
 */
package com.ixvozo.ColorSchemeBuilder.color;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.ixvozo.ColorSchemeBuilder.R;

import java.util.Locale;

public class PreferenceHelper extends SettingsBase {



	/**
	 * Stores the int as a string under "app_scheme_order"; apply() writes to disk asynchronously.
	 */
	public static void saveSchemeOrder(Context context, int order) {
		SharedPreferences prefs;
		SharedPreferences.Editor pe;

		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		pe = prefs.edit();

		pe.putString("app_scheme_order", String.valueOf(order));
		pe.apply();
	}
	
	/**
	 * Returns true only while the stored flag is still unset or true, and sets it to false in the
	 * same call, so a second call returns false.
	 */
	public static boolean consumeFirstTime(Context context) {
		SharedPreferences prefs;
		boolean status;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		status = prefs.getBoolean("app_first_time", true);
		if (status) {
			SharedPreferences.Editor pe = prefs.edit();
			pe.putBoolean("app_first_time", false);
			pe.apply();
		}

		return status;
	}

	/**
	 * An empty stored value means no language has been chosen yet. In that case the device
	 * language is matched against the languages_values array, with English as the fallback, and
	 * the result is saved so the search runs only once.
	 */
	public static void applyLanguage(Context context) {
		SharedPreferences prefs;
		String lang;

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		lang = prefs.getString("app_language", "");
		if (lang.equals("")) {
			// Pick the last supported language matching the device locale
			String deviceLang = Locale.getDefault().getLanguage();
			String[] langValues = context.getResources().getStringArray(R.array.languages_values);
			for (String item : langValues) {
				if (deviceLang.startsWith(item)) {
					lang = item;
				}
			}
			if (lang.equals("")) {
				lang = Locale.ENGLISH.getLanguage();

			}
			SharedPreferences.Editor pe = prefs.edit();
			pe.putString("app_language", lang);
			pe.apply();
		}
		// Updates the configuration of the context's Resources in place, so strings loaded
		// afterwards through this context use lang.
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = new Locale(lang);
		res.updateConfiguration(conf, dm);

	}

	public static void saveColorInfoPattern(Context context, int pattern) {
		SharedPreferences prefs;
		SharedPreferences.Editor pe;

		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		pe = prefs.edit();

		pe.putString("app_color_info_pattern", String.valueOf(pattern));

		pe.apply();
	}
	
	/**
	 * A missing value defaults to 1 and is saved. A stored non-numeric string would make parseInt
	 * throw NumberFormatException.
	 */
	public static int getSchemeOrder(Context context) {
		SharedPreferences prefs;
		String order;

		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		order = prefs.getString("app_scheme_order", "");

		if (order.equals("")) {
			order = String.valueOf(1);
			saveSchemeOrder(context, Integer.parseInt(order));
		}

		return Integer.parseInt(order);
	}

	/**
	 * Same pattern as getSchemeOrder, with a default of 0 stored under "app_color_info_pattern".
	 */
	public static int getColorInfoPattern(Context context) {
		SharedPreferences prefs;
		String pattern;

		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		pattern = prefs.getString("app_color_info_pattern", "");

		if (pattern.equals("")) {
			pattern = String.valueOf(0);
			saveColorInfoPattern(context, Integer.parseInt(pattern));
		}

		return Integer.parseInt(pattern);
	}




}
