/*
 * Holds one scheme's id, name and description; the no-argument constructor leaves 0 and empty
 * strings.
 */
package com.ixvozo.ColorSchemeBuilder.model;

import com.ixvozo.ColorSchemeBuilder.color.PreferenceHelper;

/**
 * Class to represent a color scheme.
 *
 */
public class ColorScheme {

	/**
	 * Stays 0 until setId or the three-argument constructor sets it.
	 */
	private int id = 0;
	private String name = "";
	private String description = "";
	
	public ColorScheme(){
		
	}
	
	public ColorScheme(String name){
		// Constructors store the name as given. Only the setters pass values through cleanText.
		this.name = name;
	}
	
	/**
	 * Null arguments are stored as null in place of the "" defaults, so the getters can then
	 * return null.
	 */
	public ColorScheme(int id, String name, String description){
		this.id = id;
		this.name = name;
		this.description = description;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		// Every later name change goes through cleanText.
		this.name = PreferenceHelper.cleanText(name);
	}

	public String getName() {
		return this.name;
	}

	public void setDescription(String description) {
		this.description = PreferenceHelper.cleanText(description);
	}

	public String getDescription() {
		return this.description;
	}
	
    @Override
    public String toString(){
    	// The name is what list adapters display for this object.
    	return getName();
    }
	
	
}
