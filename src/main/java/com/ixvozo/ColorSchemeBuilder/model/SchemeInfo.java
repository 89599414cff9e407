package com.ixvozo.ColorSchemeBuilder.model;

/**
 * Plain holder for scheme details. Code is trimmed on the way in and again on the way out.
 */
public class SchemeInfo {
	
	private int id = 0;
	private String name = "";
	private String description = "";
	private String code = "";
	private String source = "";
	private String notes = "";
	private int count = 0;
	private String extra = "";
	
	public SchemeInfo(){
		
	}

	public SchemeInfo(int id, String name, String description, String code,
			String source, String notes, int count, String extra) {
		// Values are stored as passed. Only getCode trims them later.
		super();
		this.id = id;
		this.name = name;
		this.description = description;
		this.code = code;
		this.source = source;
		this.notes = notes;
		this.count = count;
		this.extra = extra;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getDescription() {
		return this.description;
	}

	public void setCode(String code) {
		// A null code throws NullPointerException here.
		this.code = code.trim();
	}

	public String getCode() {
		return this.code.trim();
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSource() {
		return this.source;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getNotes() {
		// Notes are returned as stored. A null value throws NullPointerException.
		return this.notes.equals("") ? "" : this.notes;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getCount() {
		return count;
	}

	public String getExtra() {
		return extra;
	}
	
    @Override
    public String toString(){
    	// List displays of this object show the trimmed code.
    	return getCode();
    }

}
