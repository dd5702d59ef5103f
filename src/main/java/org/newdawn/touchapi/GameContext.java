package org.newdawn.touchapi;

import java.io.IOException;
import java.io.InputStream;

import org.newdawn.touchapi.http.HttpPoster;
import org.newdawn.touchapi.xml.XMLUtil;

/**
 * The context through which a game reaches the platform: drawing, resources,
 * sound, saves and the device's services.
 * 
 */
public interface GameContext {
	/**
	 * Draw an image at its natural size
	 * 
	 * @param image The image to draw
	 * @param x The x position to draw at
	 * @param y The y position to draw at
	 */
	public void drawImage(Image image, float x, float y);
	
	/**
	 * Draw an image scaled to the given size
	 * 
	 * @param image The image to draw
	 * @param x The x position to draw at
	 * @param y The y position to draw at
	 * @param width The width to draw at
	 * @param height The height to draw at
	 */
	public void drawScaledImage(Image image, float x, float y, float width, float height);
	
	/**
	 * Load a font resource
	 * 
	 * @param ref The reference to the font
	 * @param size The size of the font
	 * @return The font loaded
	 */
	public Font loadFont(String ref, float size);
	
	/**
	 * Load an image resource
	 * 
	 * @param ref The reference to the image
	 * @return The image loaded
	 */
	public Image loadImage(String ref);
	
	/**
	 * Fill a rectangle with a colour
	 * 
	 * @param x The x position of the rectangle
	 * @param y The y position of the rectangle
	 * @param width The width of the rectangle
	 * @param height The height of the rectangle
	 * @param col The colour to fill with (ARGB, opaque if no alpha is given)
	 */
	public void fillRect(float x, float y, float width, float height, int col);
	
	/**
	 * Draw a string with its baseline at the given position
	 * 
	 * @param str The string to draw
	 * @param x The x position to draw at
	 * @param y The y position of the baseline
	 * @param font The font to draw with
	 * @param col The colour to draw in
	 */
	public void drawString(String str, float x, float y, Font font, int col);
	
	/**
	 * Get the number of input events waiting to reach the game
	 * 
	 * @return The number of pending events
	 */
	public int getPendingEventCount();
	
	/**
	 * Get the width of the virtual screen
	 * 
	 * @return The width of the virtual screen
	 */
	public int getScreenWidth();
	
	/**
	 * Get the height of the virtual screen
	 * 
	 * @return The height of the virtual screen
	 */
	public int getScreenHeight();
	
	/**
	 * Get a stream to a resource
	 * 
	 * @param ref The reference to the resource
	 * @return The stream to read the resource from
	 */
	public InputStream getResource(String ref);
	
	/**
	 * Save a value that survives restarts
	 * 
	 * @param name The name of the value
	 * @param value The value to save, or null to remove it
	 */
	public void save(String name, String value);
	
	/**
	 * Load a saved value
	 * 
	 * @param name The name of the value
	 * @return The value saved, or null if none
	 */
	public String load(String name);
	
	/**
	 * Draw an image rotated about its centre
	 * 
	 * @param img The image to draw
	 * @param x The x position of the centre
	 * @param y The y position of the centre
	 * @param angle The angle in radians
	 */
	public void drawRotatedImage(Image img, float x, float y, float angle);
	
	/**
	 * Load a sound resource
	 * 
	 * @param ref The reference to the sound
	 * @return The sound loaded, or a sound that plays nothing
	 */
	public Sound loadSound(String ref);
	
	/**
	 * Check if sound is on
	 * 
	 * @return True if sound is on
	 */
	public boolean isSoundOn();
	
	/**
	 * Turn sound on or off
	 * 
	 * @param sound True if sound should be on
	 */
	public void setSoundOn(boolean sound);
	
	/**
	 * Set a platform property
	 * 
	 * @param property The property to set
	 * @param value The value to set
	 */
	public void setProperty(int property, int value);
	
	/**
	 * Draw the outline of a rectangle
	 * 
	 * @param x The x position of the rectangle
	 * @param y The y position of the rectangle
	 * @param width The width of the rectangle
	 * @param height The height of the rectangle
	 * @param colour The colour to draw in
	 */
	public void drawRect(int x, int y, int width, int height, int colour);
	
	/**
	 * Draw an image scaled and rotated about its centre
	 * 
	 * @param img The image to draw
	 * @param x The x position of the centre
	 * @param y The y position of the centre
	 * @param width The width to draw at
	 * @param height The height to draw at
	 * @param angle The angle in radians
	 */
	public void drawScaledRotatedImage(Image img, int x, int y, int width, int height, float angle);
	
	/**
	 * Raise a notification at a given time
	 * 
	 * @param message The message to show
	 * @param time The time to show it at in milliseconds
	 */
	public void raiseNotification(String message, long time);
	
	/**
	 * Cancel the notification raised
	 */
	public void cancelNotification();
	
	/**
	 * Log a message
	 * 
	 * @param string The message to log
	 */
	public void log(String string);
	
	/**
	 * Log a message with an error
	 * 
	 * @param string The message to log
	 * @param e The error to log
	 */
	public void logThrowable(String string, Throwable e);
	
	/**
	 * Get the platform the game runs on
	 * 
	 * @return The identifier of the platform
	 */
	public int getPlatform();
	
	/**
	 * Get the utility for posting HTTP requests
	 * 
	 * @return The HTTP poster
	 */
	public HttpPoster getHttpPoster();
	
	/**
	 * Prompt the user to log in
	 * 
	 * @param listener The listener notified of the result
	 * @param user The user name to start with
	 * @param pass The password to start with
	 */
	public void showLoginPrompt(LoginPromptListener listener, String user, String pass);
	
	/**
	 * Get the contents of a resource as a string
	 * 
	 * @param ref The reference to the resource
	 * @return The contents of the resource
	 */
	public String getResourceContents(String ref);
	
	/**
	 * Get the frame rate
	 * 
	 * @return The frames per second
	 */
	public int getFPS();
	
	/**
	 * Translate the drawing
	 * 
	 * @param x The amount to move on the x axis
	 * @param y The amount to move on the y axis
	 */
	public void translate(int x, int y);
	
	/**
	 * Vibrate the device
	 */
	public void vibrate();
	
	/**
	 * Load an image resource with a transparency setting
	 * 
	 * @param ref The reference to the image
	 * @param trans The transparency setting
	 * @return The image loaded
	 */
	public Image loadImageWithTransparency(String ref, int trans);
	
	/**
	 * Get an identifier for the device
	 * 
	 * @return The identifier of the device
	 */
	public String getUUID();
	
	/**
	 * Get the utility for handling XML
	 * 
	 * @return The XML utility
	 */
	public XMLUtil getXMLUtil();
	
	/**
	 * Check if in-app billing is supported
	 * 
	 * @return True if billing is supported
	 */
	public boolean billingSupported();
	
	/**
	 * Start a purchase
	 * 
	 * @param id The identifier of the item to purchase
	 */
	public void purchase(String id);
	
	/**
	 * Get a secure setting
	 * 
	 * @param key The name of the setting
	 * @return The value of the setting, false if not set
	 */
	public boolean getSecureSetting(String key);
	
	/**
	 * Set a secure setting
	 * 
	 * @param key The name of the setting
	 * @param value The value of the setting
	 */
	public void setSecureSetting(String key, boolean value);
	
	/**
	 * Set the listener notified of purchases
	 * 
	 * @param listener The listener to notify
	 */
	public void setPurchaseListener(PurchaseListener listener);
	
	/**
	 * Get the identifier of the application
	 * 
	 * @return The identifier of the application
	 */
	public String getID();
	
	/**
	 * Download a remote resource into the local cache
	 * 
	 * @param u The URL of the resource
	 */
	public void getRemoteResource(String u);
	
	/**
	 * Check if a resource exists
	 * 
	 * @param ref The reference to the resource
	 * @return True if the resource exists
	 */
	public boolean resourceExists(String ref);
	
	/**
	 * Set a property local to this device
	 * 
	 * @param name The name of the property
	 * @param value The value of the property
	 */
	public void setLocalProperty(String name, String value);
	
	/**
	 * Get a property local to this device
	 * 
	 * @param name The name of the property
	 * @param def The value to return if the property is not set
	 * @return The value of the property
	 */
	public String getLocalProperty(String name, String def);
	
	/**
	 * Set the resolution
	 * 
	 * @param width The width of the resolution
	 * @param height The height of the resolution
	 */
	public void setResolution(int width, int height);
	
	/**
	 * Check in with the social service
	 */
	public void checkin();
	
	/**
	 * Activate the game
	 * 
	 * @param user The user name
	 * @param pass The password
	 */
	public void activate(String user, String pass);
	
	/**
	 * Show a page
	 * 
	 * @param url The URL of the page
	 */
	public void show(String url);
	
	/**
	 * Check if the game is full screen
	 * 
	 * @return True if the game is full screen
	 */
	public boolean isFullScreen();
	
	/**
	 * Set whether the game is full screen
	 * 
	 * @param b True if the game should be full screen
	 */
	public void setFullScreen(boolean b);
	
	/**
	 * Get the battery level
	 * 
	 * @return The battery level in percent
	 */
	public int getBattery();
	
	/**
	 * Set whether the battery is shown
	 * 
	 * @param show True if the battery should be shown
	 */
	public void setShowBattery(boolean show);
	
	/**
	 * Set whether the IJKL keys are used
	 * 
	 * @param ijkl True if the IJKL keys should be used
	 */
	public void setIJKL(boolean ijkl);
	
	/**
	 * Check if the IJKL keys are used
	 * 
	 * @return True if the IJKL keys are used
	 */
	public boolean useIJKL();
	
	/**
	 * Load an image from a URL
	 * 
	 * @param url The URL of the image
	 * @return The image loaded
	 * @throws IOException Indicates a failure to read from the URL
	 */
	public Image loadImageFromURL(String url) throws IOException;
	
	/**
	 * Get the content at a URL
	 * 
	 * @param url The URL of the content
	 * @return The content as a string
	 * @throws IOException Indicates a failure to read from the URL
	 */
	public String getContentFromURL(String url) throws IOException;
	
	/**
	 * Set whether flipping the screen is supported
	 * 
	 * @param supported True if flipping is supported
	 */
	public void setFlipSupported(boolean supported);
	
	/**
	 * Force the next few frames through
	 */
	public void forceUpdate();
	
	/**
	 * Check if the battery level can be read
	 * 
	 * @return True if the battery level can be read
	 */
	public boolean supportsBattery();
	
	/**
	 * Register a URL the game requires
	 * 
	 * @param url The URL required
	 */
	public void registerRequiredURL(String url);
	
	/**
	 * Exit the game
	 */
	public void exit();
	
	/**
	 * Check if the game has been modified
	 * 
	 * @return True if the game has been modified
	 */
	public boolean modded();
	
	/**
	 * Prompt the user for a value
	 * 
	 * @param string The message to show
	 * @param listener The listener notified of the result
	 * @param defaultValue The value to start with
	 */
	public void showPrompt(String string, PromptListener listener, String defaultValue);
	
	/**
	 * Set whether the game runs only while active
	 * 
	 * @param active True if the game should only run while active
	 */
	public void setOnlyRunActive(boolean active);
	
	/**
	 * Show a message dialog
	 * 
	 * @param string The message to show
	 */
	public void showMessageDialog(String string);
	
	/**
	 * Request text input from the user
	 * 
	 * @param listener The listener notified of the input
	 * @param defaultValue The value to start with
	 */
	public void requestInput(TextInputListener listener, String defaultValue);
	
	/**
	 * Load an image from encoded data
	 * 
	 * @param data The encoded image
	 * @return The image loaded
	 */
	public Image loadImageData(byte[] data);
}
