package org.newdawn.touchapi.path;

/**
 * A description of an implementation that can find a path from one
 * location on a map to another.
 * 
 */
public interface PathFinder {
	/**
	 * Clear the state of any previous search
	 */
	public void clear();
	
	/**
	 * Find a path from the mover's location to the target
	 * 
	 * @param mover The entity that will be moving along the path
	 * @param tx The x coordinate of the target location
	 * @param ty The y coordinate of the target location
	 * @param maxSearchDistance The maximum depth of search before giving up
	 * @param ignoreFinalOccupation True if the target may be occupied
	 * @param runAway True if the search should lead away from the target
	 * @return The path found, or null if none could be found
	 */
	public Path findPath(PathMover mover, int tx, int ty, int maxSearchDistance, boolean ignoreFinalOccupation, boolean runAway);
	
	/**
	 * Set the observer notified of the search
	 * 
	 * @param observer The observer to notify, or null for none
	 */
	public void setObserver(PathFindingObserver observer);
}
