package com.ixvozo.ColorSchemeBuilder.prefs;

import android.content.Context;

/**
 * App preferences manager for storing values about color schemes saved as JSON in the database.
 *
 */
public class JsonSchemePrefs extends BasePrefs {
	
	public static final String POSITION_KEY = "JsonSchemePosition";

	public JsonSchemePrefs(Context context) {
		super(context);
	}

	public static JsonSchemePrefs getSchemeInstance(Context context) {
		return new JsonSchemePrefs(context);
	}
	
	/**
	 * Stores the position value, unless it is -1.
	 * @param pos Position.
	 */
	public void setPosition(int pos){
		// -1 marks "no position", so it is never written. Any earlier stored value stays.
		if(pos != -1){
			putString(POSITION_KEY, String.valueOf(pos));
		}//if
	}
	
	/**
	 * Determines if the position item has been stored.
	 * @return boolean
	 */
	public boolean hasPosition(){
		return getPosition() != -1;
	}
	
	/**
	 * Returns the position value for use on a spinner control.
	 * @return int
	 */
	public int getPosition(){
		// A missing key reads as -1. The value is stored as a string and must parse as an int.
		String posStr = getStringOr(POSITION_KEY, String.valueOf(-1));
		return Integer.parseInt(posStr);
	}

}
