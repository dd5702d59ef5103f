package org.newdawn.touchapi.path;

/**
 * The description of a map that can be searched for paths
 * 
 */
public interface PathFinderMap {
	/**
	 * Get the width of the map
	 * 
	 * @return The width of the map in locations
	 */
	public int getWidth();
	
	/**
	 * Get the height of the map
	 * 
	 * @return The height of the map in locations
	 */
	public int getHeight();
	
	/**
	 * Check if a location lies on the map
	 * 
	 * @param x The x coordinate of the location
	 * @param y The y coordinate of the location
	 * @return True if the location is on the map
	 */
	public boolean validLocation(int x, int y);
	
	/**
	 * Check if a location has been discovered
	 * 
	 * @param x The x coordinate of the location
	 * @param y The y coordinate of the location
	 * @return True if the location has been discovered
	 */
	public boolean discovered(int x, int y);
	
	/**
	 * Check if a location is blocked for a mover
	 * 
	 * @param mover The entity that would move into the location
	 * @param other The entity to ignore, or null for none
	 * @param x The x coordinate of the location
	 * @param y The y coordinate of the location
	 * @param allowAnyOccupation True if occupation of the location should be ignored
	 * @return True if the location is blocked
	 */
	public boolean blocked(PathMover mover, PathMover other, int x, int y, boolean allowAnyOccupation);
}
