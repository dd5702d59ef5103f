/*
 * Plays the Flika game end to end under Robolectric on a 320 by 480 screen, judging results only
 * by pixel colours, bands of white text and the sounds the shadowed sound pool recorded. Each test
 * builds a Player, which hosts TouchActivity and its GameView, then drives it with taps, flicks
 * and the back key. The helpers build on each other: waiting reads the type of the token at the
 * centre, shoot flicks it, hit and miss pick a corner from that type, and started taps the title
 * to begin a game. Saved values are read back through the view's load.
 */
package org.newdawn.flika;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.newdawn.touchapi.android.Player;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The game played through TouchActivity and GameView, read off the screen and the sounds as a player would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp")
public class FlikaTest {
	/** The placeholder colours of the token types, and of the pictures shown centred when no game runs */
	static final int[] TYPES = {0xE53935, 0x43A047, 0x1E88E5, 0xFDD835, 0x8E24AA};
	/**
	 * Colours are 0xRRGGBB with no alpha, because Player.pixel masks the alpha off before they are
	 * compared.
	 */
	static final int LOGO = 0xFB8C00, GAMEOVER = 0xD81B60, TIMEUP = 0x00ACC1, SOUND_ON = 0x2E7D32, SOUND_OFF = 0x616161;
	/** A flick's step toward each corner: top left, top right, bottom left, bottom right */
	static final int[][] CORNERS = {{-16, -24}, {16, -24}, {-16, 24}, {16, 24}};

	/** The type of the token waiting at the centre, read off its colour */
	int waiting(Player p) {
		// Read just off the exact centre; any colour outside TYPES, such as the background between
		// tokens, gives -1.
		int colour = p.pixel(157, 245);
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i] == colour) {
				return i;
			}
		}
		return -1;
	}

	/** Flicks the waiting token toward a corner, or sideways for -1, and lets it fly while the next slides in */
	void shoot(Player p, int corner) throws InterruptedException {
		// The flick always starts at the centre; corner -1 moves 20 pixels left, and 0 to 3 move
		// 16 across and 24 up or down. Twelve frames give the token time to land and the next to
		// arrive.
		p.flick(160, 240, 160 + (corner < 0 ? -20 : CORNERS[corner][0]), 240 + (corner < 0 ? 0 : CORNERS[corner][1])).frames(12);
	}

	/** Flicks the next token that matches a corner into it; type 4 matches none, so those are sent off sideways */
	void hit(Player p) throws InterruptedException {
		// Type 4 is skipped with sideways shots, each of which costs nothing, so the following
		// shot always has a matching corner.
		while (waiting(p) == 4) {
			shoot(p, -1);
		}
		shoot(p, waiting(p));
	}

	void miss(Player p) throws InterruptedException {
		// Shifting by one picks a corner that never matches: type 0 goes to corner 1 and type 3 to
		// corner 0, and type 4, which matches no corner, goes to corner 1.
		shoot(p, (waiting(p) + 1) % 4);
	}

	Player started() throws InterruptedException {
		// The title is left by a tap below its top band, since a tap at y 40 toggles the sound
		// instead. Six frames let the first token reach the centre.
		return new Player().tap(160, 300).frames(6);
	}

	/** True if white text fills a band of the screen (text drawn in outline alone is too thin to count) */
	boolean textIn(Player p, int top, int bottom) {
		Bitmap screen = p.screen();
		int white = 0;
		for (int y = top; y < bottom; y++) {
			for (int x = 0; x < 320; x++) {
				white += screen.getPixel(x, y) == 0xFFFFFFFF ? 1 : 0;
			}
		}
		// Above 200 white pixels counts as text, so a few stray pixels or outlined text don't.
		return white > 200;
	}

	int lifeBox(Player p, int i) {
		// The life boxes sit in a row at y 425, 20 pixels apart from x 140, so i is 0, 1 or 2.
		return p.pixel(140 + i * 20, 425);
	}

	@Test
	public void theTitleScreen() {
		Player p = new Player();
		assertEquals(LOGO, p.pixel(160, 220));
		assertEquals(SOUND_ON, p.pixel(214, 18));
		// Bands 330 to 350 and 380 to 400 hold the title's two lines of text.
		assertTrue(textIn(p, 330, 350)); // Tap to Start
		assertTrue(textIn(p, 380, 400)); // BEST: 0000
	}

	@Test
	public void aTapBelowTheTopStartsAGame() throws Exception {
		Player p = started();
		assertNotEquals(LOGO, p.pixel(160, 220));
		assertNotEquals(SOUND_ON, p.pixel(214, 18));
		assertNotEquals(-1, waiting(p));
	}

	@Test
	public void aTokenFlickedIntoItsCornerScoresAndPops() throws Exception {
		Player p = started();
		hit(p);
		assertTrue(Player.played(Sounds.POP1));
		assertFalse(Player.played(Sounds.DUNK));
		p.back();
		// Going back to the title stores the score, and a single hit scores 1.
		assertEquals("1", p.view.load("best"));
	}

	@Test
	public void aTokenFlickedIntoAnotherCornerCostsALife() throws Exception {
		Player p = started();
		int full = lifeBox(p, 2);
		miss(p);
		assertTrue(Player.played(Sounds.DUNK));
		assertNotEquals(full, lifeBox(p, 2));
		assertEquals(full, lifeBox(p, 1));
	}

	@Test
	public void theThirdMissEndsTheGameAndTheBestIsShownNextStart() throws Exception {
		// The title as first shown, kept so its best score band can be compared later.
		Bitmap best0 = new Player().screen();
		Player p = started();
		hit(p);
		miss(p);
		miss(p);
		miss(p);
		assertEquals(GAMEOVER, p.pixel(160, 220));
		assertTrue(Player.played(Sounds.ENDGAME));
		// taps are ignored for a second after a game ends
		p.tap(160, 300).frames(2);
		assertEquals(GAMEOVER, p.pixel(160, 220));
		// Past the one second wait a tap is taken, and the game over picture goes.
		Thread.sleep(1000);
		p.tap(160, 300);
		assertNotEquals(GAMEOVER, p.pixel(160, 220));
		// The activity is shut down so the next Player starts afresh and reads the best score from
		// storage.
		p.controller.pause().stop().destroy();
		Bitmap best1 = new Player().screen();
		// Rows 375 to 405 hold the BEST line; it differs only if the score from the single hit was
		// saved and shown.
		assertFalse(Bitmap.createBitmap(best0, 0, 375, 320, 30).sameAs(Bitmap.createBitmap(best1, 0, 375, 320, 30)));
	}

	@Test
	public void fiveStraightHitsRaiseTheMultiplier() throws Exception {
		Player p = started();
		// Four hits in a row leave the multiplier and its message unchanged; the fifth raises it.
		for (int i = 0; i < 4; i++) {
			hit(p);
		}
		assertFalse(Player.played(Sounds.SKIP));
		assertFalse(textIn(p, 330, 350));
		hit(p);
		assertTrue(Player.played(Sounds.SKIP));
		assertTrue(textIn(p, 330, 350)); // Multiplier x2!
	}

	@Test
	public void theTimeBarRunningOutEndsTheGame() throws Exception {
		Player p = started();
		// After 59 seconds the game still runs.
		Thread.sleep(59000);
		// A frame must pass after the sleep for the loop to notice the time.
		assertNotEquals(TIMEUP, p.frames(1).pixel(160, 220));
		// whole seconds are counted, so the bar is empty for the 60th and the game ends after it
		Thread.sleep(2500);
		assertEquals(TIMEUP, p.frames(1).pixel(160, 220));
	}

	@Test
	public void theSoundButtonTogglesSavesAndSilences() throws Exception {
		// A tap at the top of the title toggles sound from on to off and saves the choice at once.
		Player p = new Player().tap(160, 40);
		assertEquals("false", p.view.load("soundon"));
		assertEquals(SOUND_OFF, p.pixel(214, 18));
		// Earlier plays of ENDGAME are cleared so the check below only sees what this game does.
		Player.clearPlayed(Sounds.ENDGAME);
		p.tap(160, 300).frames(2);
		// A game started and left with sound off must play nothing.
		p.back();
		assertFalse(Player.played(Sounds.ENDGAME));
		p.tap(160, 40);
		assertEquals("true", p.view.load("soundon"));
		assertEquals(SOUND_ON, p.pixel(214, 18));
	}

	@Test
	public void theBackKeyAbandonsAGameToTheTitle() throws Exception {
		Player p = started();
		p.back();
		assertFalse(p.activity.isFinishing());
		assertEquals(LOGO, p.pixel(160, 220));
		assertEquals(SOUND_ON, p.pixel(214, 18));
		// on the title the back key does its default
		p.back();
		assertTrue(p.activity.isFinishing());
	}

	@Test
	public void dragsAwayFromTheCentreOrTooShortMoveNothing() throws Exception {
		Player p = started();
		int type = waiting(p);
		// This drag starts 100 pixels left of the centre, away from the waiting token.
		p.flick(60, 240, 40, 216).frames(10);
		// This drag starts at the centre but moves only 8 pixels.
		p.flick(160, 240, 168, 240).frames(10);
		assertEquals(type, waiting(p));
		assertFalse(Player.played(Sounds.COLLECT) || Player.played(Sounds.DUNK) || Player.played(Sounds.POP1));
	}

	@Test
	public void aTokenFlyingOffLeavesPlayWithNoPenalty() throws Exception {
		Player p = started();
		int full = lifeBox(p, 2);
		shoot(p, -1);
		// Extra frames let the token leave the screen before its sound is checked.
		p.frames(6);
		assertTrue(Player.played(Sounds.COLLECT));
		assertFalse(Player.played(Sounds.DUNK));
		assertEquals(full, lifeBox(p, 2));
	}
}
