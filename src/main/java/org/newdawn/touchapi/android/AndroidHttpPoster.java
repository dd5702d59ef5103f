package org.newdawn.touchapi.android;

import org.newdawn.touchapi.http.HttpPoster;

/**
 * The HTTP poster on Android
 * 
 */
public class AndroidHttpPoster implements HttpPoster {
	/**
	 * Create a new poster
	 * 
	 * @param view The view the poster works for
	 */
	public AndroidHttpPoster(GameView view) {
	}
}
