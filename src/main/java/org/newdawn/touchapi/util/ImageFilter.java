package org.newdawn.touchapi.util;

import org.newdawn.touchapi.Image;

/**
 * A filter that produces recoloured copies of images
 * 
 */
public interface ImageFilter {
	/**
	 * Get a copy of an image recoloured to the given colour
	 * 
	 * @param image The image to recolour
	 * @param colour The colour to apply
	 * @return The recoloured image
	 */
	public Image filterImage(Image image, int colour);
}
