package org.newdawn.flika;

import org.newdawn.touchapi.GameContext;

/**
 * The effect used to show a token popping
 */
public class PopEffect implements Effect {
	/** The position of the centre of the pop */
	private int x, y;
	/** The space increase away from the initial point */
	private int space;
	
	/**
	 * Create a new effect for some point 
	 * 
	 * @param x The x position to pop at
	 * @param y The y position to pop at
	 */
	public PopEffect(float x, float y) {
		// Stored in screen coordinates; token positions are relative to the screen centre (160,
		// 240).
		this.x = (int) x+(320 / 2);
		this.y = (int) y+(480 / 2);
	}
	
	/* (non-Javadoc)
	 * @see org.newdawn.flika.Effect#update()
	 */
	public boolean update() {
		// Grows 5 pixels per tick. It finishes on the 11th update, when space reaches 55.
		space += 5;
		
		return (space > 50);
	}
	
	/* (non-Javadoc)
	 * @see org.newdawn.flika.Effect#draw(org.newdawn.touchapi.GameContext)
	 */
	public void draw(GameContext context) {
		// Eight 20x20 copies of frame 7 spread outward along the edges and corners of a growing
		// square.
		int size = 20;
		
		Images.TILES_SMALL.draw(context,x - space,y,size,size,7);
		Images.TILES_SMALL.draw(context,x + space,y,size,size,7);
		Images.TILES_SMALL.draw(context,x - space,y - space,size,size,7);
		Images.TILES_SMALL.draw(context,x - space,y + space,size,size,7);
		Images.TILES_SMALL.draw(context,x + space,y + space,size,size,7);
		Images.TILES_SMALL.draw(context,x + space,y - space,size,size,7);
		Images.TILES_SMALL.draw(context,x,y - space,size,size,7);
		Images.TILES_SMALL.draw(context,x,y + space,size,size,7);
	}

}
