package org.newdawn.touchapi;

/**
 * An image that can be drawn through the game context
 * 
 */
public interface Image {
	/**
	 * Get the width of the image
	 * 
	 * @return The width of the image in pixels
	 */
	public int getWidth();
	
	/**
	 * Get the height of the image
	 * 
	 * @return The height of the image in pixels
	 */
	public int getHeight();
	
	/**
	 * Get an image representing a part of this one
	 * 
	 * @param x The x position of the part within this image
	 * @param y The y position of the part within this image
	 * @param width The width of the part
	 * @param height The height of the part
	 * @return The image of the part
	 */
	public Image getSubImage(int x, int y, int width, int height);
}
