package org.newdawn.touchapi.path;

/**
 * An entity that moves along paths
 * 
 */
public interface PathMover {
	/**
	 * Get the x coordinate of the mover's location
	 * 
	 * @return The x coordinate of the mover
	 */
	public int getX();
	
	/**
	 * Get the y coordinate of the mover's location
	 * 
	 * @return The y coordinate of the mover
	 */
	public int getY();
	
	/**
	 * Get the width of the mover in locations
	 * 
	 * @return The width of the mover
	 */
	public int getWidth();
	
	/**
	 * Get the height of the mover in locations
	 * 
	 * @return The height of the mover
	 */
	public int getHeight();
}
