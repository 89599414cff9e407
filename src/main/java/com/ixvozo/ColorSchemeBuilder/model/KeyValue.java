package com.ixvozo.ColorSchemeBuilder.model;

/**
 * Key - value pair.
 *
 */
public class KeyValue{
	
	/**
	 * Key
	 */
    public int key;

    /**
     * Value.
     */
    public String value;

    /**
     * Constructor.
     * @param k Key
     * @param v Value
     */
    public KeyValue(int k, String v){
        // Fields are public and set directly, with no checks.
        key=k;
        value=v;
    }
    
}
