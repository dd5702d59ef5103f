/*
 * Both calls only write a line to the Android log and return.
 */
package com.heyzap.sdk;

import android.content.Context;
import android.util.Log;

/**
 * STAND-IN for the Heyzap SDK, a social check-in service that no registry here serves.
 * It holds only the two calls GameView makes and does no more than log them: there is
 * no service to load or check in with.
 */
public class HeyzapLib {
	/**
	 * Stand-in for loading the SDK
	 * 
	 * @param context The context in which the game runs
	 * @param showPrompt True if the SDK would prompt the user
	 */
	public static void load(Context context, boolean showPrompt) {
		Log.i("HeyzapLib", "stand-in: load");
	}
	
	/**
	 * Stand-in for checking in: there is no service to check in with
	 * 
	 * @param context The context in which the game runs
	 */
	public static void checkin(Context context) {
		Log.i("HeyzapLib", "stand-in: checkin");
	}
}
