package org.newdawn.flika;

import java.util.ArrayList;

import org.newdawn.touchapi.Game;
import org.newdawn.touchapi.GameContext;
import org.newdawn.touchapi.Image;
import org.newdawn.touchapi.Options;

/**
 * A simple game where tokens are flicked from the centre into the corner
 * that matches their type. Each hit scores points times the current
 * multiplier, each miss costs a life.
 */
public class Flika implements Game {
	/** The corner constants */
	private static final int TOP_LEFT = 0;
	private static final int TOP_RIGHT = 1;
	private static final int BOTTOM_LEFT = 2;
	private static final int BOTTOM_RIGHT = 3;

	/** The game context used to communicate */
	private GameContext context;
	
	/** The ball currently in play */
	private Token active;
	/** The list of balls currently in play */
	private ArrayList<Token> inplay = new ArrayList<Token>();
	/** The list of balls waiting to come into play */
	private ArrayList<Token> waiting = new ArrayList<Token>();
	/** The speed of the ball */
	private float speed = 1;
	/** The radius of the dragger */
	private float rad = 75;
	/** The current score */
	private int score = 0;
	/** The best so far */
	private int bestScore;
	/** The token types of the corners */
	private int[] corners = {TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT};
	/** The logo to be displayed one the front */
	private Image logo;
	/** How long the level lasts in seconds */
	private int levelTime = 60;
	/** How many lives */
	private int lives = 3;
	/** How many lives total */
	private int totalLives = 3;
	/** The number of consecutive hits on target */
	private int ontarget = 0;
	/** True if we're playing the game */
	private boolean playing;
	/** The message to be shown on the game face */
	private String message = "";
	/** The number of ticks to show the message for */
	private int messageTimeout;
	/** The current score multiplier */
	private int multiplier;
	
	/** The list of effects currently running */
	private ArrayList<Effect> effects = new ArrayList<Effect>();
	
	/** The time we started this game */
	private long startTime;
	/** The progression for animation of the balls sliding up */
	private float slide;
	/** The speed at which to slide the balls */
	private int slideSpeed = 10;
	/** The timeout applied to showing off the logo */
	private int logoTimeout = -1;
	/** The time game ended */
	private long endedGame;
	
	
	/* (non-Javadoc)
	 * @see org.newdawn.touchapi.Game#setup(org.newdawn.touchapi.GameContext)
	 */
	@Override
	public void setup(GameContext context) {
		context.getFPS();
		Options.COPY_ON_SUBIMAGE = true;
		Options.USE_BACK_BUFFER = true;
		
		this.context = context;
		
		Images.init(context);
		Sounds.init(context);
		
		// Sound stays on unless the stored "soundon" value is exactly "false", so a missing value
		// means on.
		context.setSoundOn(!"false".equals(context.load("soundon")));
		logo = Images.LOGO;
		
		// Builds a fresh game state and board, then drops straight into the non-playing title
		// state.
		startGame();
		endGame(Images.LOGO);
		
		// A missing best score counts as 0; any other non-numeric saved value makes parseInt
		// throw.
		String save = context.load("best");
		if (save == null) {
			save = "0";
		}
		bestScore = Integer.parseInt(save);
		// Overrides what endGame set, so the title shows at once with no result image and no
		// one-second tap delay.
		message = "Tap to Start";
		logoTimeout = -1;
		endedGame = 0;
	}

	/**
	 * End the game
	 * 
	 * @param reason The reason to show
	 */
	private void endGame(Image reason) {
		// Checked before the board is reset, while score still holds the finished game's total.
		if (score > bestScore) {
			bestScore = score;
			context.save("best", ""+score);
		}

		Sounds.ENDGAME.play();
		playing = false;
		logo = reason;
		// The result image shows for 80 ticks before update restores the logo and tap prompt.
		logoTimeout = 80;
		message = "";
		resetBoard();
		
		// mouseUp ignores taps until a second after this time.
		endedGame = System.currentTimeMillis();
	}
	
	/**
	 * Reset the board state - i.e. kill all balls
	 */
	private void resetBoard() {
		inplay.clear();
		waiting.clear();
		// Six queued tokens; slide of -200 lets the queue animate in even while not playing.
		for (int i=0;i<6;i++) {
			addNewToken();
		}
		slide = -200;
	}
	
	/**
	 * Start a new game
	 */
	private void startGame() {
		playing = true;
		slide = 0;
		score = 0;
		startTime = System.currentTimeMillis();
		ontarget = 0;
		multiplier = 1;
		lives = totalLives;
		messageTimeout = 0;
	}
	
	/**
	 * Get the current playing time
	 * 
	 * @return The current playing time
	 */
	public int timePlayed() {
		// Whole seconds, truncated.
		return (int) ((System.currentTimeMillis() - startTime) / 1000);
	}
	
	/* (non-Javadoc)
	 * @see org.newdawn.touchapi.Game#update()
	 */
	@Override
	public void update() {
		for (int i=0;i<effects.size();i++) {
			if (effects.get(i).update()) {
				effects.remove(i);
				// Step back so the element shifted into slot i is not skipped.
				i--;
			}
		}
		
		// -1 means idle; the countdown restores the logo once it goes below zero.
		if (logoTimeout >= 0) {
			logoTimeout--;
			if (logoTimeout < 0) {
				logo = Images.LOGO;
				message = "Tap to Start";
			}
		}
		
		// Negative slide always advances, but 0..50 only advances during play. From -200 at 10 per
		// tick it takes 25 ticks. On reaching 50, the queue tail becomes the active token.
		if ((slide < 50) && ((slide < 0) || playing)) {
			slide += slideSpeed;
			if (slide >= 50) {
				slide = 50;
				active = waiting.get(waiting.size()-1);
			}
		}
		
		if (playing) {
			int targetSize = 70;
			int targetSizeSquared = targetSize * targetSize;
			
			for (int i=0;i<inplay.size();i++) {
				Token b = inplay.get(i);
				
				b.update();
				
				// Token positions are relative to the screen centre, so the corners of a 320x480
				// screen sit at (±160, ±240). A hit is within 70 pixels, compared squared (4900).
				if (b.distanceSquared(-1*(320 / 2), -1*(480 / 2)) < targetSizeSquared) {
					if (hit(b, TOP_LEFT)) {
						inplay.remove(i);
						i--;
					}
				}
				if (b.distanceSquared((320 / 2), -1*(480 / 2)) < targetSizeSquared) {
					if (hit(b, TOP_RIGHT)) {
						inplay.remove(i);
						i--;
					}
				}
				if (b.distanceSquared(-1*(320 / 2), (480 / 2)) < targetSizeSquared) {
					if (hit(b, BOTTOM_LEFT)) {
						inplay.remove(i);
						i--;
					}
				}
				if (b.distanceSquared((320 / 2), (480 / 2)) < targetSizeSquared) {
					if (hit(b, BOTTOM_RIGHT)) {
						inplay.remove(i);
						i--;
					}
				}

				// Skip tokens already removed by a corner this tick. Tokens over 300 pixels from
				// centre leave play with no penalty.
				if (inplay.contains(b)) {
					if (b.distanceSquared(0,0) > 300*300) {
						// too far away
						Sounds.COLLECT.play();
						inplay.remove(i);
						i--;
					}
				}
			}

			if (active != null) {
				// Once the active token leaves the dragger radius, the queue slides up again and a
				// new token joins the front. The flicked token stays in inplay.
				if (active.distanceSquared(0,0) > rad*rad) {
					slide = 0;
					waiting.remove(active);
					active = null;
					addNewToken();
				}
			}
		}
		
		if (playing) {
			// Checked after this tick's corner hits, so a final miss ends the game in the same
			// tick.
			if (lives <= 0) {
				endGame(Images.GAMEOVER);
			}
			
			// startGame sets this to 0, so any message clears on the first tick of play.
			if (messageTimeout >= 0) {
				messageTimeout--;
				if (messageTimeout < 0) {
					message = "";
				}
			}
		}
	}

	/**
	 * Add a new token into the queue
	 */
	private void addNewToken() {
		// New tokens go in at index 0; the last index is the next one to become active. Types are
		// 0..4, while corners hold only 0..3, so type 4 matches no corner.
		waiting.add(0,new Token(0, 0, (int) (Math.random() * 5)));
	}

	/**
	 * Set the message to be shown 
	 * 
	 * @param message The message
	 */
	private void setMessage(String message) {
		this.message = message;
		// Shown for 100 ticks.
		messageTimeout = 100;
	}

	/**
	 * Notification of a multiplier increase
	 */
	private void newMultiplier() {
		Sounds.SKIP.play();
		setMessage("Multiplier x"+multiplier+"!");
	}
	
	/**
	 * Handle a token reaching a corner, scoring on a match and costing a life otherwise
	 * 
	 * @param t The token used
	 * @param corner The corner reached
	 * @return True if the token should be removed from play
	 */
	private boolean hit(Token t, int corner) {
		// corners[corner] holds the token type that corner accepts.
		if (t.getType() == corners[corner]) {
			// Scored before the multiplier is recomputed, so the 5th straight hit still scores x1.
			// Hits 6–10 score x2, and so on.
			score += multiplier * 1;
			ontarget++;
			int oldMulti = multiplier;
			multiplier = (ontarget / 5) + 1;
			
			if (oldMulti < multiplier) {
				newMultiplier();
			}
			
			Sounds.POP1.play();
			effects.add(new PopEffect(t.getX(), t.getY()));
		} else {
			lives--;
			multiplier = 1;
			ontarget = 0;
			Sounds.DUNK.play();
		}
		
		// The token leaves play whether it matched or not.
		return true;
	}
	
	/* (non-Javadoc)
	 * @see org.newdawn.touchapi.Game#draw()
	 */
	@Override
	public void draw() {
		context.drawImage(Images.BG,0,0);
		context.drawImage(Images.LIGHT,-40,440);
		context.drawImage(Images.LIGHT,280,440);
		context.drawImage(Images.LIGHT,-40,-42);
		context.drawImage(Images.LIGHT,280,-42);
		
		context.drawImage(Images.TILES_SMALL.getImage(corners[BOTTOM_LEFT]),0,450);
		context.drawImage(Images.TILES_SMALL.getImage(corners[BOTTOM_RIGHT]),290,450);
		context.drawImage(Images.TILES_SMALL.getImage(corners[TOP_LEFT]),0,0);
		context.drawImage(Images.TILES_SMALL.getImage(corners[TOP_RIGHT]),290,0);
		context.drawImage(Images.TUBE1,0,0);
		
		int y = 120;
		int xp = 132;
		
		// Walks the queue from the next token up to index 1, 50 pixels per slot. Index 0 is never
		// drawn. A flicked token keeps its slot empty until it leaves the dragger radius.
		for (int i=waiting.size()-1;i>0;i--) {
			Token t = waiting.get(i);
			if (inplay.contains(t)) {
				y -= 50;
			} else {
				float s = slide;
				if (i == waiting.size()-1) {
					// The front token slides at double rate.
					if (slide > 0) {
						s = slide * 2;
					}
				}
				
				Images.TILES.draw(context,xp,(int) (y+s),t.getType());
				// Frame 7 is drawn over the type frame.
				Images.TILES.draw(context,xp,(int) (y+s),7);
				y -= 50;
			}
		}
		
		for (int i=0;i<inplay.size();i++) {
			Token t = inplay.get(i);
			
			// Converts centre-relative position to screen, minus half the 50-pixel tile.
			Images.TILES.draw(context,(int) (320 / 2 + t.getX() - 25), (int) (480 / 2 +  t.getY() - 25),t.getType());
			Images.TILES.draw(context,(int) (320 / 2 + t.getX() - 25), (int) (480 / 2 +  t.getY() - 25), 7);
		}
		context.drawImage(Images.TUBE2,0,0);
		context.drawImage(Images.CENTER,87,175);
		
		for (int i=0;i<effects.size();i++) {
			effects.get(i).draw(context);
		}
		
		String str = score+"";
		// Zero-pads to four digits, e.g. 42 becomes "0042".
		while (str.length() < 4) {
			str = "0"+str;
		}
		xp = (320 - Images.FONT.getWidth(str)) / 2;
		context.drawString(str, xp, 456, Images.FONT, 0xFFFFFF);
		
		xp = (320 - Images.FONT.getWidth(message)) / 2;
		context.drawString(message, xp, 350, Images.FONT, 0xFFFFFF);
		
		if (!playing) {
			if (logoTimeout <= 0) {
				String best = bestScore+"";
				while (best.length() < 4) {
					best = "0"+best;
				}
				best = "BEST: "+best;
				xp = (320 - Images.FONT.getWidth(best)) / 2;
				context.drawString(best, xp, 400, Images.FONT, 0xFFFFFF);
				
				context.drawImage(context.isSoundOn() ? Images.MUTEOFF : Images.MUTEON,210,0);
			}
		}

		// Centres the life boxes, each 10 wide with 10 gap. For 3 lives: width 50, xp = 160 - 25 =
		// 135.
		xp = (320 / 2) - (((totalLives * 10) + ((totalLives - 1) * 10)) / 2);
		for (int i  =0; i < totalLives; i++) {
			context.fillRect((i * 20) + xp,420,10,1, 0xFFFFFF);
			context.fillRect((i * 20) + xp,420,1,10, 0xFFFFFF);
			context.fillRect((i * 20) + xp,430,11,1, 0xFFFFFF);
			context.fillRect((i * 20) + xp + 10,420,1,10, 0xFFFFFF);
			if (lives > i) {
				context.fillRect((i * 20) + xp,420,10,10, 0x55FFFFFF);
			}
		}
		
		context.fillRect(110,465,100,1, 0xFFFFFF);
		context.fillRect(110,475,100,1, 0xFFFFFF);
		// Fraction of time left, e.g. 30s of 60 gives 0.5, a 50-pixel bar. Running out ends the
		// game here in draw, not in update.
		float p = 1 - ((float) timePlayed() / levelTime);
		if ((p < 0) && (playing)) {
			p = 0;
			
			endGame(Images.TIMEUP);
		}
		if (!playing) {
			p = 1;
		}
		
		context.fillRect(110,465, (int) (100*p),10, 0x55FFFFFF);
		
		if (!playing) {
			xp = (320 - logo.getWidth()) / 2;
			// Centred in the screen height minus the bottom 40 pixels.
			int yp = (480 - 40 - logo.getHeight()) / 2;
			context.drawImage(logo,xp,yp);
		}
	}
	
	/* (non-Javadoc)
	 * @see org.newdawn.touchapi.Game#mouseDown(int, int)
	 */
	@Override
	public void mouseDown(int x, int y) {
	}
	
	/* (non-Javadoc)
	 * @see org.newdawn.touchapi.Game#mouseUp(int, int)
	 */
	@Override
	public void mouseUp(int x, int y) {
		if (!playing) {
			// While not playing, taps in the top 80 pixels toggle sound and save it as
			// "true"/"false".
			if (y < 80) {
				context.setSoundOn(!context.isSoundOn());
				context.save("soundon",""+context.isSoundOn());
			} else {
				// ignore taps for a second after a game ends
				if (System.currentTimeMillis() - endedGame > 1000) {
					playing = true;
					// The board was already refilled by endGame, so only counters need resetting.
					startGame();
				}
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see org.newdawn.touchapi.Game#mouseAltPressed(int, int)
	 */
	@Override
	public void mouseAltPressed(int x, int y) {
	}
	
	/* (non-Javadoc)
	 * @see org.newdawn.touchapi.Game#mouseDragged(int, int, int, int)
	 */
	@Override
	public void mouseDragged(int x1, int y1, int x2, int y2) {
		if (playing) {
			// Offset of the drag start from the screen centre.
			int dx = (320 / 2) - x1;
			int dy = (480 / 2) - y1;
			
			int min = 10;
			int xd = x2 - x1;
			int yd = y2 - y1;
			int dep = (xd * xd) + (yd * yd);
			
			// Drags under 10 pixels are ignored, compared squared.
			if (dep >= min *min) {
				if (active != null) {
					// A flick needs the active token still inside the dragger radius and the drag
					// starting within it. The token can be re-flicked until it leaves, and the
					// contains check prevents a duplicate in inplay.
					if (active.distanceSquared(0,0) < rad*rad) {
						if (dx*dx + dy*dy < rad*rad) {
							active.setVelocity((x2 - x1)*speed, (y2 - y1)*speed);
							if (!inplay.contains(active)) {
								inplay.add(active);
							}
						}
					}
				}
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see org.newdawn.touchapi.Game#mouseMoved(int, int, int, int)
	 */
	@Override
	public void mouseMoved(int oldx, int oldy, int newx, int newy) {
	}
	
	/* (non-Javadoc)
	 * @see org.newdawn.touchapi.Game#controlPressed(int)
	 */
	@Override
	public boolean controlPressed(int keyCode) {
		if (keyCode == 1) {
			if (playing) {
				// Abandons the game straight to the title, skipping the result image and the tap
				// delay like setup.
				endGame(Images.LOGO);
				message = "Tap to Start";
				logoTimeout = -1;
				endedGame = 0;
				return true;
			}
		}

		return false;
	}
	
	/* (non-Javadoc)
	 * @see org.newdawn.touchapi.Game#deactivate()
	 */
	@Override
	public void deactivate() {
	}
	
	/* (non-Javadoc)
	 * @see org.newdawn.touchapi.Game#getDebugContent()
	 */
	@Override
	public String getDebugContent() {
		return "Flika";
	}
	
	/* (non-Javadoc)
	 * @see org.newdawn.touchapi.Game#inputCode(java.lang.String)
	 */
	@Override
	public void inputCode(String code) {
	}

	/* (non-Javadoc)
	 * @see org.newdawn.touchapi.Game#updateAgain()
	 */
	@Override
	public boolean updateAgain() {
		return true;
	}
}
