package org.newdawn.flika;

import org.newdawn.touchapi.GameContext;
import org.newdawn.touchapi.Sound;

/**
 * Sound wrapper - basically just a place to store all the sounds we reference
 */
public class Sounds {
	public static Sound COLLECT;
	public static Sound DUNK;
	public static Sound ENDGAME;
	public static Sound POP1;
	public static Sound SKIP;
	public static Sound WIN;
	
	/**
	 * Must run before any sound plays; each field is null until loaded.
	 */
	public static void init(GameContext context) {
		COLLECT = context.loadSound("collect.wav");
		DUNK = context.loadSound("dunk.wav");
		ENDGAME = context.loadSound("endgame.wav");
		POP1 = context.loadSound("pop1.wav");
		SKIP = context.loadSound("skip.wav");
		WIN = context.loadSound("win.wav");
	}
}
