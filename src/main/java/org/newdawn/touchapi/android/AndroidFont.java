/*
 * Wraps a typeface loaded from a class path font resource, along with a size and a Paint that is
 * used only for measuring. The resource is first written to a file because Typeface.createFromFile
 * reads a path, not a stream. getWidth then applies this font's typeface and size to the paint
 * before it measures.
 */
package org.newdawn.touchapi.android;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.newdawn.touchapi.Font;

/**
 * A font on Android, a typeface loaded from a font resource
 * 
 */
public class AndroidFont implements Font {
	/** The typeface loaded */
	private Typeface typeface;
	/** The size of the font */
	private float size;
	/** The paint used to measure text */
	private Paint paint;
	
	/**
	 * Create a font from a resource on the class path
	 * 
	 * @param context The context in which we're running
	 * @param ref The reference to the font resource
	 * @param size The size of the font
	 * @param paint The paint used to measure text
	 */
	public AndroidFont(Context context, String ref, float size, Paint paint) {
		this.size = size;
		this.paint = paint;
		typeface = Typeface.createFromFile(AndroidSound.copyToFile(ref, AndroidFont.class.getClassLoader().getResourceAsStream(ref)));
	}
	
	/**
	 * Get the typeface of this font
	 * 
	 * @return The typeface of this font
	 */
	public Typeface getTypeface() {
		return typeface;
	}
	
	/**
	 * Get the size of this font
	 * 
	 * @return The size of this font
	 */
	public float getSize() {
		return size;
	}
	
	/**
	 * @see org.newdawn.touchapi.Font#getWidth(String)
	 */
	public int getWidth(String string) {
		// The paint is passed in from outside and may hold another font's settings, so the
		// typeface and size are set on every call rather than once.
		paint.setTypeface(typeface);
		paint.setTextSize(size);
		
		// The cast truncates, so a measured width of 41.7 pixels is reported as 41.
		return (int) paint.measureText(string);
	}
}
