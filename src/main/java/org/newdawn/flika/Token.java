/*
 * Holds one token's position, per-tick velocity and type. The position changes only through
 * update, which adds the velocity once per call, so a token moves in a straight line at constant
 * speed until setVelocity is called again. Callers hit-test it with distanceSquared.
 */
package org.newdawn.flika;

/**
 * A token that can be flicked, positioned relative to the centre of the screen
 */
public class Token {
	/** The position of the token relative to the screen centre */
	private float x, y;
	/** The amount the token moves each tick */
	private float vx, vy;
	/** The type of the token, matched against the corners */
	private int type;
	
	/**
	 * Create a new token
	 * 
	 * @param x The x position relative to the screen centre
	 * @param y The y position relative to the screen centre
	 * @param type The type of the token
	 */
	public Token(float x, float y, int type) {
		this.x = x;
		this.y = y;
		this.type = type;
	}
	
	/**
	 * Set how far the token moves each tick
	 * 
	 * @param vx The movement on the x axis
	 * @param vy The movement on the y axis
	 */
	public void setVelocity(float vx, float vy) {
		this.vx = vx;
		this.vy = vy;
	}
	
	/**
	 * Move the token one tick
	 */
	public void update() {
		// Velocity starts at zero, so a token never moves until setVelocity has been called.
		x += vx;
		y += vy;
	}
	
	/**
	 * Get the squared distance from this token to a point
	 * 
	 * @param px The x position of the point relative to the screen centre
	 * @param py The y position of the point relative to the screen centre
	 * @return The squared distance to the point
	 */
	public float distanceSquared(float px, float py) {
		float dx = px - x;
		float dy = py - y;
		
		// Left squared so callers can compare against a squared radius without a square root; for
		// example a token at (3, 4) and a point at (0, 0) give 9 + 16 = 25.
		return (dx * dx) + (dy * dy);
	}
	
	/**
	 * Get the x position relative to the screen centre
	 * 
	 * @return The x position
	 */
	public float getX() {
		return x;
	}
	
	/**
	 * Get the y position relative to the screen centre
	 * 
	 * @return The y position
	 */
	public float getY() {
		return y;
	}
	
	/**
	 * Get the type of the token
	 * 
	 * @return The type of the token
	 */
	public int getType() {
		return type;
	}
}
