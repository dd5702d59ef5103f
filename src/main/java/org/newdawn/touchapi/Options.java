package org.newdawn.touchapi;

/**
 * Global settings a game can set before it loads its resources
 * 
 */
public class Options {
	/** True if sub-images should hold a copy of their part of the image */
	public static boolean COPY_ON_SUBIMAGE = false;
	/** True if rendering should go through a back buffer */
	public static boolean USE_BACK_BUFFER = false;
	/** True if big screens should get a larger virtual screen */
	public static boolean SUPPORT_BIG_SCREEN = false;
}
