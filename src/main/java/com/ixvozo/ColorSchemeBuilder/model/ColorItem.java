/*
 * Holds one color of a scheme: its hex string, description, name, safe flag and owning scheme id,
 * with plain getters and setters. Text fields start as empty strings, so code built with the
 * no-argument or two-argument constructor can call length() or trim() on them without a null
 * check. setName passes its input through PreferenceHelper.cleanText before storing it.
 */
package com.ixvozo.ColorSchemeBuilder.model;

import com.ixvozo.ColorSchemeBuilder.color.PreferenceHelper;

/**
 * Class representing a color.
 *
 */
public class ColorItem {

	private int id;
	private String hex = "";
	private String description = "";
	private String name = "";
	/**
	 * SchemeExporter labels a color safe only when this is exactly 1; any other value counts as
	 * unsafe.
	 */
	private int safe;
	private int schemeId;
	
	public ColorItem(){
		
	}
	
	public ColorItem(String hex, int schemeId){
		this.hex = hex;
		this.schemeId = schemeId;
	}

	/**
	 * Unlike setName, this constructor stores the name as given, without cleanText.
	 */
	public ColorItem(int id, String hex, String description, String name,
			int safe, int schemeId) {
		super();
		this.id = id;
		this.hex = hex;
		this.description = description;
		this.name = name;
		this.safe = safe;
		this.schemeId = schemeId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setHex(String hex) {
		this.hex = hex;
	}

	public String getHex() {
		return this.hex;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSafe(int safe) {
		this.safe = safe;
	}

	public String getDescription() {
		return description;
	}

	public void setName(String name) {
		this.name = PreferenceHelper.cleanText(name);
	}
	
	public void setSchemeId(int schemeId){
		this.schemeId = schemeId;
	}

	public String getName() {
		return this.name;
	}

	public int getSafe() {
		return safe;
	}

	public int getSchemeId() {
		return schemeId;
	}
	
    /**
     * Any string conversion of the item, such as in a list, shows only its hex code.
     */
    @Override
    public String toString(){
    	return getHex();
    }
	
}
