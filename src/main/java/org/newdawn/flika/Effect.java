/*
 * Visual effect contract: update returns true when finished; draw renders it.
 */
package org.newdawn.flika;

import org.newdawn.touchapi.GameContext;

public interface Effect {

	public boolean update();
	
	public void draw(GameContext context);
}
