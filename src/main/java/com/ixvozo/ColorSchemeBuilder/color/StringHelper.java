/*
 * Trims input before hex parsing; a null argument throws NullPointerException.
 */
package com.ixvozo.ColorSchemeBuilder.color;

/**
 * Input clean-up for ColorUtils' hex parsing.
 */
public class StringHelper {

	/**
	 * Trimmed text; case is kept, so lowercase hex digits stay invalid.
	 */
	public static String normalize(String text) {
		return text.trim();
	}
}
