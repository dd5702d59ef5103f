package org.newdawn.touchapi.path;

/**
 * An observer notified as a path finder searches
 * 
 */
public interface PathFindingObserver {
	/**
	 * Notification that a search has started
	 */
	public void startFind();
	
	/**
	 * Notification that a location was visited by the search
	 * 
	 * @param x The x coordinate of the location
	 * @param y The y coordinate of the location
	 */
	public void visited(int x, int y);
}
