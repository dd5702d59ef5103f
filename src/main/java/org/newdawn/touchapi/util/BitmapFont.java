package org.newdawn.touchapi.util;

import java.util.HashMap;

import org.newdawn.touchapi.Font;
import org.newdawn.touchapi.GameContext;
import org.newdawn.touchapi.Image;

/**
 * An implementation of a font as a bitmap that can be drawn directoy
 * to the screen.
 * 
 */
public class BitmapFont implements Font {
	/** The first character code represented in the font */
	private static int base = 32;
	/** The number of characters available in the font */
	private static int total = 96;
	
	/** The width of the font */
	private int tileWidth;
	/** The height of the font */
	private int tileHeight;
	/** The tile set presenting the font */
	private TileSet tiles;
	/** The individual widths of each character in the font */
	private int[] widths = new int[total];
	/** The set of font symbols recoloured to various colours */
	private HashMap fonts = new HashMap();

	/**
	 * Configure the font from a resource file
	 * 
	 * @param context The contect to use to retrieve the resources
	 * @param meta The location of the file containing the metadata for the font
	 * @param image The image containing the font
	 * @return this to support chaining
	 */
	public BitmapFont configureFromFile(GameContext context, String meta, String image) {
		String metaData = context.getResourceContents(meta);
		Image img = context.loadImage(image);
		// Metadata is comma separated: tile width, tile height, then one advance width for each of
		// the total characters.
		String[] parts = metaData.split(",");
		
		tileWidth = Integer.parseInt(parts[0]);
		tileHeight = Integer.parseInt(parts[1]);
		tiles = new TileSet().configureTileSet(img, tileWidth, tileHeight);
		for (int i=0;i<total;i++) {
			// widths[i] is the advance for character code base+i, so parts[2] holds the width of
			// code 32.
			widths[i] = Integer.parseInt(parts[i+2]);
		}
		return this;
	}

	/**
	 * Configure the font from an image
	 * 
	 * @param aTileWidth The width of a single character in the font
	 * @param aTileHeight The height of a single character in the font
	 * @param aImage The image containing the font
	 * @param aWidths The widths of each of the characters in the font
	 * @return this to support chaining
	 */
	public BitmapFont configure(Image aImage, int aTileWidth, int aTileHeight, int[] aWidths) {
		tileWidth = aTileWidth;
		tileHeight = aTileHeight;
		tiles = new TileSet().configureTileSet(aImage, tileWidth, tileHeight);
		// The array is kept by reference, so recoloured fonts made from this one share the same
		// widths.
		widths = aWidths;
		
		return this;
	}
	
	/**
	 * Draw a string with its baseline at the given position
	 * 
	 * @param aGC The context to render with
	 * @param aX The x position to draw the string at
	 * @param aY The y position to draw the string at
	 * @param aTxt The text to draw
	 */
	public void drawString(GameContext aGC, int aX, int aY, String aTxt) {
		// aY is the baseline, so the tile row starts tileHeight above it; each glyph is then drawn
		// 4 pixels lower than that.
		int y = aY - tileHeight;
		
		for (int i=0;i<aTxt.length();i++) {
			// Characters outside base to base+total-1 are skipped without advancing x; e.g. 'A'
			// (65) maps to tile 33 and a newline (10) is dropped.
			int c = aTxt.charAt(i) - base;
			if ((c < 0) || (c >= total)) {
				continue;
			}
			
			tiles.draw(aGC, aX, y+4, c);
			
			int w = widths[c];
			aX += w;
		}
	}
	
	/**
	 * @see org.newdawn.touchapi.Font#getWidth(String)
	 */
	public int getWidth(String string) {
		int x = 0;
		
		for (int i=0;i<string.length();i++) {
			int c = string.charAt(i) - base;
			// Skips exactly the characters drawString skips, so the measured width matches the
			// drawn width.
			if ((c < 0) || (c >= total)) {
				continue;
			}
			
			int w = widths[c];
			x += w;
		}
		
		return x;
	}

	/**
	 * Get a version of this font recoloured using the filter provided
	 * 
	 * @param aColor The colour to be used in the re-colouring
	 * @param aFilter The filter to use to re-colour
	 * @return The recoloured version of this font
	 */
	public BitmapFont getFontWithCol(int aColor, ImageFilter aFilter) {
		// Cached per colour, keyed on its decimal string, so each colour is filtered only once per
		// font instance.
		BitmapFont theFont = (BitmapFont) fonts.get(""+aColor);
		if (theFont == null) {
			Image theNewImage = aFilter.filterImage(tiles.getSourceImage(), aColor);
			theFont = new BitmapFont();
			theFont.configure(theNewImage, tileWidth, tileHeight, widths);
			fonts.put(""+aColor, theFont);
		}
		
		return theFont;
	}
}
