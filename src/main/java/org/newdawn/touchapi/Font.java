package org.newdawn.touchapi;

/**
 * A font that strings can be drawn with
 * 
 */
public interface Font {
	/**
	 * Get the width of a string drawn in this font
	 * 
	 * @param string The string to measure
	 * @return The width of the string in pixels
	 */
	public int getWidth(String string);
}
