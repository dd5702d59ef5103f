/*
 * Represents an image as a rectangle over a decoded bitmap, so sub-images share one bitmap and
 * differ only in their source rectangle. The public constructors decode a stream, and the private
 * ones wrap the whole bitmap and then store the bitmap and rectangle. getSubImage offsets a
 * rectangle from this one, and getSubBitmap copies that area out on first use. Width and height
 * always come from the rectangle, never from the bitmap.
 */
package org.newdawn.touchapi.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

import org.newdawn.touchapi.Image;
import org.newdawn.touchapi.Options;

/**
 * An image on Android, an area of a bitmap
 * 
 */
public class AndroidImage implements Image {
	/** The bitmap holding the image */
	private Bitmap bitmap;
	/** The area of the bitmap this image covers */
	private Rect source;
	/** A bitmap of just this image's area, made when first needed */
	private Bitmap subBitmap;
	
	/**
	 * Create an image from a resource on the class path
	 * 
	 * @param ref The reference to the image resource
	 */
	public AndroidImage(String ref) {
		this(ref, AndroidImage.class.getClassLoader().getResourceAsStream(ref));
	}
	
	/**
	 * Create an image from a stream
	 * 
	 * @param ref The reference to the image
	 * @param in The stream holding the encoded image
	 */
	public AndroidImage(String ref, InputStream in) {
		// BitmapFactory.decodeStream returns null for data it can't decode, and the next
		// constructor then fails when it asks that bitmap for its width.
		this(BitmapFactory.decodeStream(in));
	}
	
	/**
	 * Create an image covering the whole of a bitmap
	 * 
	 * @param bitmap The bitmap holding the image
	 */
	private AndroidImage(Bitmap bitmap) {
		this(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
	}
	
	/**
	 * Create an image covering an area of a bitmap
	 * 
	 * @param bitmap The bitmap holding the image
	 * @param source The area of the bitmap the image covers
	 */
	private AndroidImage(Bitmap bitmap, Rect source) {
		this.bitmap = bitmap;
		this.source = source;
	}
	
	/**
	 * Get the bitmap holding this image
	 * 
	 * @return The bitmap holding this image
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	/**
	 * Get the area of the bitmap this image covers
	 * 
	 * @return The area of the bitmap this image covers
	 */
	public Rect getSource() {
		return source;
	}
	
	/**
	 * Get a bitmap of just this image's area
	 * 
	 * @return The bitmap of this image's area
	 */
	public Bitmap getSubBitmap() {
		// The copy is made once and cached, so later calls return the same bitmap.
		if (subBitmap == null) {
			subBitmap = Bitmap.createBitmap(bitmap, source.left, source.top, source.width(), source.height());
		}
		
		return subBitmap;
	}
	
	/**
	 * @see org.newdawn.touchapi.Image#getWidth()
	 */
	public int getWidth() {
		return source.width();
	}
	
	/**
	 * @see org.newdawn.touchapi.Image#getHeight()
	 */
	public int getHeight() {
		return source.height();
	}
	
	/**
	 * @see org.newdawn.touchapi.Image#getSubImage(int, int, int, int)
	 */
	public Image getSubImage(int x, int y, int width, int height) {
		// Offsets are relative to this image's area. With a source at left 32, top 16,
		// getSubImage(8, 4, 10, 10) covers Rect(40, 20, 50, 30), whose right and bottom edges are
		// exclusive, giving a width of 10.
		AndroidImage image = new AndroidImage(bitmap, new Rect(source.left + x, source.top + y, source.left + x + width, source.top + y + height));
		if (Options.COPY_ON_SUBIMAGE) {
			// The copied bitmap is wrapped whole, so the returned image's source starts at (0, 0)
			// and it no longer shares the parent's bitmap.
			return new AndroidImage(image.getSubBitmap());
		}
		
		return image;
	}
}
