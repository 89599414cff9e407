/*
 * Plain holder for one named colour: id, type, category, hex, decimal RGB, name, an int safe value
 * and a short hex. All of them are set through the constructor or the setters.
 */
package com.ixvozo.ColorSchemeBuilder.model;

/**
 * A row of the named colour list. The hex is trimmed on the way in and again on the way out.
 */
public class NamedColor {
	
	private int id = 0;
	private String type = "";
	private String category = "";
	/**
	 * Can hold surrounding spaces when set by the constructor; getHex trims on every read, e.g. "
	 * #FF0000 " reads as "#FF0000", and a null stored here makes getHex and toString throw.
	 */
	private String hex = "";
	private String decRgb = "";
	private String name = "";
	/**
	 * Kept as an int; no method here gives its values a meaning.
	 */
	private int safe = 0;
	/**
	 * Stored and returned as given, without the trimming hex gets.
	 */
	private String shortHex = "";
	
	public NamedColor(){
		
	}

	public NamedColor(int id, String type, String category, String hex,
			String decRgb, String name, int safe, String shortHex) {
		// Values are stored as passed. Only getHex trims them later.
		super();
		this.id = id;
		this.type = type;
		this.category = category;
		this.hex = hex;
		this.decRgb = decRgb;
		this.name = name;
		this.safe = safe;
		this.shortHex = shortHex;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setSafe(int safe) {
		this.safe = safe;
	}

	public String getCategory() {
		return this.category;
	}

	public void setHex(String hex) {
		// A null hex throws NullPointerException here.
		this.hex = hex.trim();
	}

	public String getHex() {
		return this.hex.trim();
	}

	public void setDecRgb(String decRgb) {
		this.decRgb = decRgb;
	}

	public String getDecRgb() {
		return this.decRgb;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		// The name is returned as stored. A null value throws NullPointerException.
		return this.name.equals("") ? "" : this.name;
	}

	public void setShortHex(String shortHex) {
		this.shortHex = shortHex;
	}

	public int getSafe() {
		return safe;
	}

	public String getShortHex() {
		return shortHex;
	}
	
    @Override
    public String toString(){
    	// List displays of this object show the trimmed hex.
    	return getHex();
    }

}
