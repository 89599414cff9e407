/*
 * Reads and writes string values in the app's default SharedPreferences. Each call looks the
 * preferences up again through the stored context, so an instance caches no values.
 */
package com.ixvozo.ColorSchemeBuilder.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * App base preferences manager.
 *
 */
public class BasePrefs {

	Context context;
	
	public BasePrefs(Context context){
		this.context = context;
	}
	
	public static BasePrefs getInstance(Context context){
		return new BasePrefs(context);
	}
	
	public String getString(String key) {
		// Returns an empty string when the key has never been stored.
		return getStringOr(key, "");
	}
	
	public void putString(String key, String data){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, data);
		// commit saves to storage before returning, so it blocks the calling thread.
		editor.commit();
	}
	
	public String getStringOr(String key, String defaultValue){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		return prefs.getString(key, defaultValue);
	}
	
}
