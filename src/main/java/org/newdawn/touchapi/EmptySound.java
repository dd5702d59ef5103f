package org.newdawn.touchapi;

/**
 * A sound that plays nothing, used where a sound is missing or can't be loaded
 * 
 */
public class EmptySound implements Sound {
	/**
	 * @see org.newdawn.touchapi.Sound#play()
	 */
	public void play() {
	}
}
