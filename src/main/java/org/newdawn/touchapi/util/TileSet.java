package org.newdawn.touchapi.util;

import org.newdawn.touchapi.GameContext;
import org.newdawn.touchapi.Image;

/**
 * A set of evenly sized tiles within a source image. Along with utilities for drawing
 * the tiles at various sizes/positions. TileSets can also be configured as double sets,
 * where a second page of tiles is taken from a second image.
 * 
 */
public class TileSet {
	/** The tiles in this set */
	private Image[] tiles;
	/** The scanline for the source image */
	private int scanline;
	/** The width to render a tile at */
	private int renderWidth;
	/** The height to render a tile at */
	private int renderHeight;
	/** The source image of the tiles */
	private Image sourceImage;
	/** True if tiles are rendered at their natural size without scaling */
	private boolean noscale;
	
	/**
	 * Configure the tile set to a single set of images
	 * 
	 * @param aImage The source image from which to extract tiles
	 * @param aWidth The width of an individual tile
	 * @param aHeight THe height of an individual tile
	 * @return this to support chaining
	 */
	public TileSet configureTileSet(Image aImage, int aWidth, int aHeight) {
		return configureTileSetScaled(aImage, aWidth, aHeight, aWidth, aHeight);
	}
	
	/**
	 * Configure the tile set to a single set of images
	 * 
	 * @param aImage The source image from which to extract tiles
	 * @param aWidth The width of an individual tile
	 * @param aHeight THe height of an individual tile
	 * @param aRenderWidth The width to render a tile at
	 * @param aRenderHeight The height to render a tile at
	 * @return this to support chaining
	 */
	public TileSet configureTileSetScaled(Image aImage, int aWidth, int aHeight, int aRenderWidth, int aRenderHeight) {
		// Only single-image configuration records the source image; the dual methods leave
		// sourceImage as it was.
		sourceImage = aImage;
		renderWidth = aRenderWidth;
		renderHeight = aRenderHeight;
		// Nothing in this class sets noscale back to false once it has been set.
		if ((aWidth == aRenderWidth) && (aHeight == aRenderHeight)) {
			noscale = true;
		}
		
		// Whole tiles per row; integer division drops partial tiles, e.g. a 100-pixel-wide image
		// with 32-pixel tiles gives 3 per row and leaves 4 pixels unused.
		scanline = aImage.getWidth() / aWidth;
		tiles = new Image[scanline * (aImage.getHeight() / aHeight)];
		
		for (int x=0;x<scanline;x++) {
			for (int y=0;y<aImage.getHeight()/aHeight;y++) {
				// Tiles are indexed row by row: with scanline 3, the tile at column 1, row 2 has
				// index 7.
				int ind = x+(scanline*y);
				tiles[ind] = aImage.getSubImage(x*aWidth, y*aHeight, aWidth, aHeight);
			}
		}
		
		return this;
	}
	
	/**
	 * Configure the tile set to a pair of images. The tiles of the second
	 * image are stored after those of the first.
	 * 
	 * @param aImage1 The first source image from which to extract tiles
	 * @param aImage2 The second source image from which to extract tiles
	 * @param aWidth The width of an individual tile
	 * @param aHeight THe height of an individual tile
	 * @return this to support chaining
	 */
	public TileSet configureTileSetDual(Image aImage1, Image aImage2, int aWidth, int aHeight) {
		return configureTileSetDualScaled(aImage1, aImage2, aWidth, aHeight, aWidth, aHeight);
	}

	/**
	 * Configure the tile set to a pair of images. The tiles of the second
	 * image are stored after those of the first.
	 * 
	 * @param aImage1 The first source image from which to extract tiles
	 * @param aImage2 The second source image from which to extract tiles
	 * @param aWidth The width of an individual tile
	 * @param aHeight THe height of an individual tile
	 * @param aRenderWidth The width to render a tile at
	 * @param aRenderHeight The height to render a tile at
	 * @return this to support chaining
	 */
	public TileSet configureTileSetDualScaled(Image aImage1, Image aImage2, int aWidth, int aHeight, int aRenderWidth, int aRenderHeight) {
		renderWidth = aRenderWidth;
		renderHeight = aRenderHeight;
		scanline = aImage1.getWidth() / aWidth;
		int height = aImage1.getHeight() / aHeight;
		// page is the tile count of one image; the second image's tiles start at that index and
		// are cut on the first image's grid.
		int page = scanline * height;
		tiles = new Image[scanline * height * 2];
		
		if ((aWidth == aRenderWidth) && (aHeight == aRenderHeight)) {
			noscale = true;
		}
		
		for (int x=0;x<scanline;x++) {
			for (int y=0;y<height;y++) {
				tiles[scanline*y + x] = aImage1.getSubImage(x*aWidth, y*aHeight, aWidth, aHeight);
			}
		}
		for (int x=0;x<scanline;x++) {
			for (int y=0;y<height;y++) {
				tiles[scanline*y + x + page] = aImage2.getSubImage(x*aWidth, y*aHeight, aWidth, aHeight);
			}
		}
		
		return this;
	}
	
	/**
	 * Retrieve a specific image from the set
	 * 
	 * @param aIndex The index of the tile to retrieve
	 * @return The image from the set
	 */
	public Image getImage(int aIndex) {
		// No bounds check; an index outside the set throws ArrayIndexOutOfBoundsException.
		return tiles[aIndex];
	}
	
	/**
	 * Draw a tile to the screen at a specific location
	 * 
	 * @param aGC The context to allow rendering with
	 * @param aX The x position to render the tile at
	 * @param aY The y position to render the tile at
	 * @param aIndex The index of the tile to render
	 */
	public void draw(GameContext aGC, int aX, int aY, int aIndex) {
		// Drawn at natural size when the tile and render sizes match, otherwise scaled to the
		// render size.
		if (noscale) {
			aGC.drawImage(tiles[aIndex], aX, aY);
		} else {
			aGC.drawScaledImage(tiles[aIndex], aX, aY, renderWidth, renderHeight);
		}
	}
	
	/**
	 * Draw a tile to the screen at a specific location
	 * 
	 * @param aGC The context to allow rendering with
	 * @param aX The x position to render the tile at
	 * @param aY The y position to render the tile at
	 * @param aWidth The width to render the tile at
	 * @param aHeight The height to render the tile at
	 * @param aIndex The index of the tile to render
	 */
	public void draw(GameContext aGC, int aX, int aY, int aWidth, int aHeight, int aIndex) {
		// Always scales to the size given, ignoring renderWidth and renderHeight.
		aGC.drawScaledImage(tiles[aIndex], aX, aY, aWidth, aHeight);
	}
	
	/**
	 * Get the width the tiles are rendered at
	 * 
	 * @return THe width the tiles are rendered at
	 */
	public int getRenderWidth() {
		return renderWidth;
	}
	
	/**
	 * Get the height the tiles are rendered at
	 * 
	 * @return THe height the tiles are rendered at
	 */
	public int getRenderHeight() {
		return renderHeight;
	}
	
	/**
	 * Get the image that was used to generate the tileset
	 * 
	 * @return The image that was used to generate the tileset
	 */
	public Image getSourceImage() {
		return sourceImage;
	}
}
