package org.newdawn.touchapi;

/**
 * A game that the platform runs. The platform calls setup once, then update
 * and draw each frame, and passes on the player's input.
 * 
 */
public interface Game {
	/**
	 * Set up the game, loading its resources through the context
	 * 
	 * @param context The context through which the game reaches the platform
	 */
	public void setup(GameContext context);
	
	/**
	 * Advance the game logic one frame
	 */
	public void update();
	
	/**
	 * Draw the game to the context given in setup
	 */
	public void draw();
	
	/**
	 * Notification that the mouse (or finger) was pressed
	 * 
	 * @param x The x position of the press
	 * @param y The y position of the press
	 */
	public void mouseDown(int x, int y);
	
	/**
	 * Notification that the mouse (or finger) was released
	 * 
	 * @param x The x position of the release
	 * @param y The y position of the release
	 */
	public void mouseUp(int x, int y);
	
	/**
	 * Notification of an alternative (long) press
	 * 
	 * @param x The x position of the press
	 * @param y The y position of the press
	 */
	public void mouseAltPressed(int x, int y);
	
	/**
	 * Notification that the mouse (or finger) was dragged
	 * 
	 * @param x1 The x position the drag moved from
	 * @param y1 The y position the drag moved from
	 * @param x2 The x position the drag moved to
	 * @param y2 The y position the drag moved to
	 */
	public void mouseDragged(int x1, int y1, int x2, int y2);
	
	/**
	 * Notification that the mouse moved with no button pressed
	 * 
	 * @param oldx The x position the mouse moved from
	 * @param oldy The y position the mouse moved from
	 * @param newx The x position the mouse moved to
	 * @param newy The y position the mouse moved to
	 */
	public void mouseMoved(int oldx, int oldy, int newx, int newy);
	
	/**
	 * Notification that a control (e.g. 1 for back) was pressed
	 * 
	 * @param keyCode The code of the control pressed
	 * @return True if the game consumed the control
	 */
	public boolean controlPressed(int keyCode);
	
	/**
	 * Notification that the game is no longer active
	 */
	public void deactivate();
	
	/**
	 * Get the content to report when debugging
	 * 
	 * @return The debug content
	 */
	public String getDebugContent();
	
	/**
	 * Notification that a code was input
	 * 
	 * @param code The code input
	 */
	public void inputCode(String code);
	
	/**
	 * Check if the game wants another update even without input
	 * 
	 * @return True if the game should be updated again
	 */
	public boolean updateAgain();
}
