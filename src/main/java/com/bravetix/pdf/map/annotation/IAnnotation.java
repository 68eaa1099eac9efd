package com.bravetix.pdf.map.annotation;

/**
 * 
 * This class is used to model annotations that are displayed on the map page. For example, text is represented by an
 * annotation.
 * 
 */
public interface IAnnotation {

	/**
	 * 
	 * These locations correspond to one of nine locations where an annotation may be placed on the map page.
	 * 
	 */
	public enum ScreenLocation {
		/**
		 * Each value pairs a vertical band (LOWER, CENTER, UPPER) with a horizontal one (LEFT,
		 * CENTER, RIGHT), giving nine page positions.
		 */
		LOWER_LEFT, LOWER_CENTER, LOWER_RIGHT, CENTER_LEFT, CENTER_CENTER, CENTER_RIGHT, UPPER_LEFT, UPPER_CENTER, UPPER_RIGHT
	}
}
