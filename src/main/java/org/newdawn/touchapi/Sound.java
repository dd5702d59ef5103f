package org.newdawn.touchapi;

/**
 * A sound effect that can be played
 * 
 */
public interface Sound {
	/**
	 * Play the sound
	 */
	public void play();
}
