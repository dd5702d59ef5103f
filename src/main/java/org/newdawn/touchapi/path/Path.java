/*
 * Stores a path's steps as two parallel lists of boxed coordinates. add is the only way to change
 * them, so both lists always have the same length and index i in each is step i. The getters throw
 * IndexOutOfBoundsException for an index outside 0 to getLength() minus 1, for example 3 on a
 * three-step path.
 */
package org.newdawn.touchapi.path;

import java.util.ArrayList;

/**
 * A path found by a path finder, as a list of steps in the order added
 * 
 */
public class Path {
	/** The x coordinates of the steps */
	private ArrayList<Integer> xs = new ArrayList<Integer>();
	/** The y coordinates of the steps */
	private ArrayList<Integer> ys = new ArrayList<Integer>();
	
	/**
	 * Add a step to the end of the path
	 * 
	 * @param x The x coordinate of the step
	 * @param y The y coordinate of the step
	 */
	public void add(int x, int y) {
		xs.add(x);
		ys.add(y);
	}
	
	/**
	 * Get the number of steps in the path
	 * 
	 * @return The number of steps
	 */
	public int getLength() {
		return xs.size();
	}
	
	/**
	 * Get the x coordinate of a step
	 * 
	 * @param index The index of the step
	 * @return The x coordinate of the step
	 */
	public int getX(int index) {
		return xs.get(index);
	}
	
	/**
	 * Get the y coordinate of a step
	 * 
	 * @param index The index of the step
	 * @return The y coordinate of the step
	 */
	public int getY(int index) {
		return ys.get(index);
	}
}
