/*
 * Static helpers; cleanText is the base most of them build on, trimming and mapping null to "".
 */
package com.ixvozo.ColorSchemeBuilder.color;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixvozo.ColorSchemeBuilder.R;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers and preference defaults shared by PreferenceHelper.
 */
public class SettingsBase {

	/**
	 * Stores the defaults of R.xml.preferences for keys that have no value yet.
	 */
	public static void initialize(Context context) {
		// With readAgain false, the call does nothing once defaults have been applied before, so
		// later launches keep the values already stored.
		PreferenceManager.setDefaultValues(context, R.xml.preferences, false);
	}

	/**
	 * Trimmed text of a name or description; null gives "".
	 */
	public static String cleanText(String text) {
		return text == null ? "" : text.trim();
	}

	/**
	 * Quotes a name for use inside like '…'.
	 */
	public static String escapeName(String name) {
		// Doubling each quote keeps it literal inside a quoted SQL string, e.g. "O'Hara" gives
		// "O''Hara".
		return cleanText(name).replace("'", "''");
	}

	/**
	 * Quotes a hex code for use inside like '…'.
	 */
	public static String escapeHex(String hex) {
		return escapeName(hex);
	}

	public static String prepareSearchText(String text) {
		return cleanText(text);
	}

	/**
	 * Lower case file name, for suffix tests.
	 */
	public static String normalizeName(String name) {
		return cleanText(name).toLowerCase(Locale.US);
	}

	/**
	 * Lower case text without accents, e.g. "Crème Brûlée" gives "creme brulee".
	 */
	public static String normalizeText(String text) {
		// NFD splits an accented letter into its base letter and a combining mark, and \p{M}
		// removes the marks.
		return Normalizer.normalize(cleanText(text), Normalizer.Form.NFD)
				.replaceAll("\\p{M}", "").toLowerCase(Locale.US);
	}

	/**
	 * Letters and digits joined by "-", e.g. "light coral #2" gives "light-coral-2".
	 */
	public static String toSlug(String text) {
		// No cleanText here, so null throws NullPointerException. Non-ASCII letters also become
		// dashes, e.g. "crème" gives "cr-me". A dash left at either end is stripped.
		return text.replaceAll("[^A-Za-z0-9]+", "-").replaceAll("^-|-$", "");
	}

	/**
	 * Date and time of now, e.g. "2026-12-15-161452".
	 */
	public static String getDateStamp() {
		// A new formatter each call, since SimpleDateFormat is not thread-safe; the device's
		// default time zone applies.
		return new SimpleDateFormat("yyyy-MM-dd-HHmmss", Locale.US).format(new Date());
	}

	/**
	 * Description of a scheme made by the app, e.g. "2026-12-15 16:14".
	 */
	public static String getDefaultDescription() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
	}

	/**
	 * Stored form of a colour, "#RRGGBB", from ColorUtils.toHexString output.
	 */
	public static String formatHex(String hex) {
		// E.g. " #1abc9c" gives "#1ABC9C".
		return cleanText(hex).toUpperCase(Locale.US);
	}
}
