/*
 * Holds the game's shared images, tile sets and font in static fields that init fills once from a
 * GameContext; they stay null until init runs, so Flika's setup calls it before anything is drawn.
 */
package org.newdawn.flika;

import org.newdawn.touchapi.Font;
import org.newdawn.touchapi.GameContext;
import org.newdawn.touchapi.Image;
import org.newdawn.touchapi.util.TileSet;

public class Images {
	public static TileSet TILES;
	public static TileSet TILES_SMALL;
	public static Font FONT;
	public static Image BG;
	public static Image CENTER;
	public static Image TUBE2;
	public static Image TUBE1;
	public static Image LIGHT;
	public static Image LOGO;
	public static Image BUTTON;
	public static Image TIMEUP;
	public static Image GAMEOVER;
	public static Image MUTEON;
	public static Image MUTEOFF;
	
	public static void init(GameContext context) {
		// Tiles are cut into 50 by 50 cells; Flika draws a token's type cell, then cell 7 over it.
		TILES = new TileSet().configureTileSet(context.loadImage("tiles.png"),50,50);
		// Small tiles use 30 by 30 cells, indexed by corner type, and PopEffect draws cell 7 at
		// size 20.
		TILES_SMALL = new TileSet().configureTileSet(context.loadImageWithTransparency("tiles-small.png",2),30,30);
		
		FONT = context.loadFont("font.ttf", 30);

		BG = context.loadImage("bg.png");
		TUBE1 = context.loadImage("tube1.png");
		TUBE2 = context.loadImage("tube2.png");
		CENTER = context.loadImage("center.png");
		LIGHT = context.loadImage("light.png");
		LOGO = context.loadImage("logo.png");
		BUTTON = context.loadImage("button.png");
		TIMEUP = context.loadImage("timeup.png");
		GAMEOVER = context.loadImage("gameover.png");
		MUTEON = context.loadImage("muteon.png");
		MUTEOFF = context.loadImage("muteoff.png");
	}
}
