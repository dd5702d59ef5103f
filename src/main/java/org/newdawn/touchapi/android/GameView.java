/*
 * Connects a Game to Android by acting as its GameContext: it draws the game's frames onto this
 * view, queues touch input as mouse events, and keeps the game's save data in a Properties file.
 * The constructor loads or migrates the save data before calling game.setup. After that, update
 * passes the queued touch events to the game and then calls game.update. onDraw sets the canvas
 * that every draw method writes to, scales it from the virtual resolution to the real screen, and
 * calls game.draw. Touches are scaled into the same virtual space using the screen size recorded
 * in onDraw. The view also schedules status-bar notifications, downloads remote files into the app
 * files directory, and stores flags in shared preferences.
 */
package org.newdawn.touchapi.android;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.heyzap.sdk.HeyzapLib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.newdawn.touchapi.EmptySound;
import org.newdawn.touchapi.Font;
import org.newdawn.touchapi.Game;
import org.newdawn.touchapi.GameContext;
import org.newdawn.touchapi.Image;
import org.newdawn.touchapi.LoginPromptListener;
import org.newdawn.touchapi.Options;
import org.newdawn.touchapi.PromptListener;
import org.newdawn.touchapi.PurchaseListener;
import org.newdawn.touchapi.Sound;
import org.newdawn.touchapi.TextInputListener;
import org.newdawn.touchapi.http.HttpPoster;
import org.newdawn.touchapi.xml.XMLUtil;

/**
 * A view apply the game graphics processing
 * 
 */
public class GameView extends View implements GameContext {
	/**
	 * Milliseconds that getRemoteResource waits for the connection thread to report a content
	 * length before it marks downloading as failed.
	 */
	private static final int TIMEOUT = 3000;
	/** The frame rate (however device can't always keep up) */
	public static final int FPS = 30;
	/** The delay between frames in milliseconds */
	public static final int DELAY = 33;
	/** The time after which to determine a long press */
	public static final long LONG_PRESS_TIME = 250;
	/** The file in which the saves are contained */
	public static final String SAVE_FILE = "savedata";
	/** The file to which the save is exported */
	public static final String EXPORT_FILE = ".exportdata";
	/** True if the sound is currently on */
	public static boolean soundOn = true;
	
	/** The next frame */
	public long nextFrame = System.currentTimeMillis()+DELAY;
	/** The queue of mouse events */
	private ArrayList events = new ArrayList();
	
	/** The matrix used to control the communal transform */
	private Matrix matrix = new Matrix();
	/** The list of sounds */
	private ArrayList sounds = new ArrayList();
	/** The width of the device's screen */
	private int screenWidth;
	/** The height of the device's screen */
	private int screenHeight;
	/** The width of the virtual coordinate system */
	private float virtualWidth = 480;
	/** The height of the virtual coordinate system */
	private float virtualHeight = 320;
	
	/** The persisted properties */
	private Properties save = new Properties();
	/** The (maybe) game to be run */
	private Game game;
	/** The views context */
	private Context context;
	/** The utility we use for XML */
	private XMLUtil xmlUtil = new AndroidXMLUtil();
	/** The activity (parent) to which this view is attached */
	private TouchActivity activity;
	/** The timer used to schedule notifications */ 
    private Timer timer;
    /** The notification task waiting on the timer */
    private TimerTask notificationTask;
    
    /** The destination area */
    private Rect dest = new Rect();
    /** The paint used to do the drawing */
    private Paint paint;
    /** The buffer used to read resource contents */
    private byte[] buffer = new byte[50000];
    /** The notification to be shown */
    private Notification notification;
    /** The cached battery level */
    private int batteryLevel = 100;
    /** The number of renders to force through */
    private int forceUpdate = 0;
    /** True if the IJKL keys are used */
    private boolean ijkl;
    
	/**
	 * Create a new view for this game
	 * 
	 * @param activity The activity to which this view is attached
	 * @param game The game to be run
	 * @param context The context in which we're running
	 */
	public GameView(TouchActivity activity, Game game, Context context) {
		super(context);
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		BroadcastReceiver receiver = new BroadcastReceiver() {
		    int scale = -1;
		    int level = -1;
		    @Override
		    public void onReceive (Context context, Intent intent) {
		        level = intent.getIntExtra (BatteryManager.EXTRA_LEVEL, -1);
		        scale = intent.getIntExtra (BatteryManager.EXTRA_SCALE, -1);
		        // The float division avoids integer truncation. With level 45 and scale 50 the
		        // result is (int)(100 * 0.9) = 90.
		        batteryLevel = (int) (100 * ((float) level / (float) scale));
		    }
		};
		// Battery-changed is a sticky broadcast, so the receiver gets the current state soon after
		// it registers. The field default of 100 only holds until then.
		context.registerReceiver(receiver, filter);
		
		// This must be set before the save-file logic below, because getSaveFile, getExportFile's
		// callers and getID all read context.
		this.context = context;
		this.activity = activity;

		if (!"true".equals("true")) {
			HeyzapLib.load(context, false);
		}
		// clean up left over android cache entries
		File root = Environment.getExternalStorageDirectory();
		// Deletes entries in the external storage root whose names start with "touchapi".
		// File.delete only removes a directory if it is empty.
		if (root != null) {
			File[] list = root.listFiles();
			if (list != null) {
				for (int i=0;i<list.length;i++) {
					if (list[i].getName().startsWith("touchapi")) {
						list[i].delete();
					}
				}
			}
		}
        // The second argument makes the timer thread a daemon, so a pending notification task does
        // not keep the process alive.
        timer = new Timer("notif-imer", true);
        
        Log.i("TouchAPI", "Save Game: "+getSaveFile()+" "+getSaveFile().exists());
		// Three start-up cases. With no save file and a ".full" package, any export file is
		// imported and then a save file is written (empty if there was no export). With no save
		// file and any other package, values are copied from the shared preferences store named
		// below. With a save file present, it is loaded as is.
		if (!getSaveFile().exists()) {
			if (getID().endsWith(".full")) {
				if (getExportFile().exists()) {
					loadExport();
				}
				saveProperties();
			} else {
				Log.i("TouchAPI", "Copying old things across: ");
				Toast.makeText(context, "Creating game save file",250);
				Map p = context.getSharedPreferences("yoredata",
						Context.MODE_PRIVATE).getAll();
				
				// Replaces the field's Properties object outright, so only the copied preference
				// values end up in the new save file.
				save = new Properties();
				Iterator keys = p.keySet().iterator();
				while (keys.hasNext()) {
					String key = (String) keys.next();
					Log.i("TouchAPI", "Copying: "+key);
					// Each preference value is turned into text with string concatenation, so a
					// stored boolean true becomes "true". load later returns these strings.
					save.put(key, ""+p.get(key));
				}
				saveProperties();
				Log.i("TouchAPI", "Done copy: ");
				
			}
		} else {
			// Properties.load merges into whatever keys are already present, so the map is cleared
			// first to hold only the file's contents.
			save.clear();
			Log.i("TouchAPI", "Normal load");
			loadProperties();
			if (this.getID().endsWith(".full")) {
				// In the full build, an empty save file is treated as a reset, and the export
				// file, if present, is loaded back in and written out again.
				if (save.keySet().size() == 0) {
					// game has been reset, export exists load that
					if (getExportFile().exists()) {
						loadExport();
						saveProperties();
					}
				}
			}
		}
		
		Log.i("TouchAPI", "Export File: "+getExportFile());
		// Only non-full builds write the export file, and only full builds read it (above and in
		// loadExport), so data moves from one build to the other through external storage.
		if (!getID().endsWith(".full")) {
			saveExport();
		}

		paint = new Paint();
		
		// store the game and then setup
		this.game = game;
		// setup runs last, once paint and the save data are ready, so the game can read saved
		// values here. canvas stays null until the first onDraw, so draw calls fail before then.
		this.game.setup(this);
	}
	
	/**
	 * Get the file we're saving out to
	 * 
	 * @return The file we're saving out to
	 */
	public File getSaveFile() {
		// The file lives in the app's private files directory. The same directory also holds files
		// fetched by getRemoteResource.
		File saveFile = new File(context.getFilesDir(), SAVE_FILE);
		
		return saveFile;
	}

	/**
	 * Get the external file we're exporting out to
	 * 
	 * @return The external file we're exporting out to
	 */
	public File getExportFile() {
		// The export file sits in the external storage root so that another package can read it,
		// as the constructor's ".full" branch does.
		File exportFile = new File(Environment.getExternalStorageDirectory(), EXPORT_FILE);
		
		return exportFile;
	}

	/**
	 * Save the properties to a file
	 */
	public void saveProperties() {
		try {
			// Every call rewrites the whole Properties map, so save, the constructor and the
			// migration code all persist the full state at once.
			if (getSaveFile().exists()) {
				getSaveFile().delete();
			}
			FileOutputStream out = new FileOutputStream(getSaveFile());
			// store writes key=value lines after a comment header, and load reads them back in the
			// same format.
			save.store(out, "");
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("ERROR SAVING SAVE FILE");
			// On failure only a message is shown; the in-memory save map keeps the new values.
			Toast.makeText(context, "Failed to save data!", 250).show();
		}
	}

	/**
	 * Save the properties to a file to export
	 */
	private void saveExport() {
		Log.i("TouchAPI", "Exporting...");
		try {
			// The same package check as in the constructor, so a full build never overwrites the
			// export file.
			if (!getID().endsWith(".full")) {
				Log.i("TouchAPI", "Save Exporting...");

				FileOutputStream out = new FileOutputStream(getExportFile());
				save.store(out, "");
				out.close();
			}
		} catch (IOException e) {
			Log.e("TouchAPI", "Failed to export", e);
			Toast.makeText(context, "Failed to export data!", 250).show();
		}
	}
	
	/**
	 * Load the properties from the save file
	 */
	public void loadProperties() {
		try {
			// load adds to the existing map rather than replacing it; the constructor clears the
			// map before calling this.
			FileInputStream in = new FileInputStream(getSaveFile());
			save.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("ERROR LOADING SAVE FILE");
			Toast.makeText(context, "Failed to load data!", 250).show();
		}
	}

	/**
	 * Read the properties from the export file
	 */
	private void loadExport() {
		try {
			// The exported keys are merged into save. In the constructor's first-run branch save
			// is still empty here, and in the reset branch it has no keys.
			FileInputStream in = new FileInputStream(getExportFile());
			save.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("ERROR LOADING SAVE FILE");
			Toast.makeText(context, "Failed to export data!", 250).show();
		}
	}
	
	
	/**
	 * Get the game we're currently contained in 
	 *
	 * @return The game we're contained in
	 */
	public Game getGame() {
		return game;
	}

	/**
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	protected void onDraw(Canvas _canvas) {
		// Refreshed on every draw. onTouchEvent and showLoginPrompt use these values, so they
		// reflect the size seen at the last draw.
		screenHeight = getHeight();
		screenWidth = getWidth();
		if ("portrait".equals("portrait")) {
			// The virtual space is 320 wide by 480 high here, replacing the 480x320 defaults on
			// each draw. All game coordinates and touch positions use this space.
			virtualWidth = 320;
			virtualHeight = 480;
		}
		// Screens wider than 1000 pixels switch to a larger virtual space of 600x800 in this
		// orientation, so the game sees more units rather than bigger ones.
		if (Options.SUPPORT_BIG_SCREEN) {
			if (screenWidth > 1000) { // greater than 800x480
				// we need to support big screen
				virtualWidth = 800;
				virtualHeight = 600;
				if ("portrait".equals("portrait")) {
					virtualWidth = 600;
					virtualHeight = 800;
				}
			}
		}
		
		// The back buffer is created once at the first size seen, and canvas then always points at
		// it. Without the option, canvas is the frame's own canvas and is only valid during this
		// draw.
		if (Options.USE_BACK_BUFFER) {
			if (backBuffer == null) {
				backBuffer = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
				canvas = new Canvas(backBuffer);
			}
		} else {
			canvas = _canvas;
		}

		// The x and y scale can differ, so the image stretches to the screen's aspect ratio. A
		// 720x1280 screen with a 320x480 virtual space gives sx = 2.25 and sy of about 2.67.
		float sx = screenWidth / virtualWidth;
		float sy = screenHeight / virtualHeight;
		
		// save and restore keep the scale, and any translate the game calls during draw, from
		// building up across frames.
		canvas.save();
		canvas.scale(sx, sy);
		game.draw();
		canvas.restore();
		
		if (Options.USE_BACK_BUFFER) {
			// When the back buffer is used, it is copied unscaled onto the real canvas, because
			// the scale was already applied while drawing into it.
			_canvas.drawBitmap(backBuffer, 0, 0, paint);
		}
	}
	
	/** The canvas we're currently drawing to */
	private Canvas canvas;
	/** The back buffer we make use of */
	private Bitmap backBuffer;
	
	/**
	 * Check if the game requires an update pass
	 * 
	 * @return True if the game requires an update to be able to progress since last update
	 */
	public boolean requiresUpdate() {
		// Uses the same test as update, so it turns true once the current time passes nextFrame.
		return System.currentTimeMillis() > nextFrame;
	}
	
	/**
	 * Update the game logic before the render
	 */
	public void update() {
		if (System.currentTimeMillis() > nextFrame) {
			// nextFrame is reset from the current time rather than from the old deadline, so a
			// late frame does not trigger a burst of catch-up updates. There is at most one game
			// update per 33 ms.
			nextFrame = System.currentTimeMillis() + DELAY;

			// events is locked here and in onTouchEvent, so touches added during the drain cannot
			// interleave with the loop or be lost by the clear below.
			synchronized (events) {
				for (int i=0;i<events.size();i++) {
					MouseEvent event = (MouseEvent) events.get(i);
					
					int x = event.getX();
					int y = event.getY();
					// The drag flag is tested first. A release marked long goes to mouseAltPressed
					// instead of mouseUp, so a long press never also produces a mouseUp.
					if (event.isDrag()) {
						game.mouseDragged(event.getLastX(), event.getLastY(), x, y);
					} else if (event.isDown()) {
						game.mouseDown(x, y);
					} else if (event.isLong()) {
						game.mouseAltPressed(x,y);
					} else {
						game.mouseUp(x, y);
					}
				}
				// Cleared only after every queued event has been dispatched, inside the same lock.
				events.clear();
			}
			
			// The game logic runs after input dispatch, so this update already sees this frame's
			// touches.
			game.update();
		}
	}
	
	/** The last location the mouse was at (so we're not swamped by the latest locations) */
	private int lastx, lasty;
	
	/**
	 * @see GameContext#drawImage(Image, float, float)
	 */
	public void drawImage(Image image, float x, float y) {
		// The destination rectangle has the image's own size, with its corner truncated to whole
		// units. A 32x16 image at (10.7, 5) fills (10,5) to (42,21).
		Bitmap bitmap = ((AndroidImage) image).getBitmap();
		dest.left = (int) x;
		dest.right = (int) (image.getWidth()+x);
		dest.top = (int) y;
		dest.bottom = (int) (image.getHeight()+y);
		canvas.drawBitmap(bitmap, ((AndroidImage) image).getSource(), dest, paint);
	}
	
	/**
	 * @see org.newdawn.touchapi.GameContext#drawScaledImage(org.newdawn.touchapi.Image, float, float, float, float)
	 */
	public void drawScaledImage(Image image, float x, float y, float width, float height) {
		Bitmap bitmap = ((AndroidImage) image).getBitmap();
		matrix.reset();
		matrix.postScale(width / image.getWidth(), height / image.getHeight());
		matrix.postTranslate(x, y);

		// The bitmap's source region is stretched to this destination rectangle. Drawing a 32x16
		// image at (0,0) with width 64 and height 16 doubles its width.
		dest.left = (int) x;
		dest.right = (int) (x+width);
		dest.top = (int) y;
		dest.bottom = (int) (y+height);
		
		canvas.drawBitmap(bitmap, ((AndroidImage) image).getSource(), dest, paint);
	}
	
	/**
	 * @see GameContext#loadFont(String, float)
	 */
	public Font loadFont(String ref, float size) {
		return new AndroidFont(context, ref, size, paint);
	}
	
	/**
	 * @see GameContext#loadImage(String)
	 */
	public Image loadImage(String ref) {
		return new AndroidImage(ref);
	}
	
	/**
	 * Make the given colour fully opaque if it has no alpha component
	 * 
	 * @param in The colour to be converted
	 * @return The converted colour
	 */
	private int convertCol(int in) {
		// The shift keeps only the alpha byte, so a colour with zero alpha is made opaque:
		// 0x00FF0000 becomes 0xFFFF0000. A colour with any non-zero alpha keeps it, so fully
		// transparent fills cannot be requested.
		if (in >> 24 == 0) {
			in |= 0xFF000000;
		}
		
		return in;
	}

	/**
	 * @see GameContext#fillRect(float, float, float, float, int)
	 */
	public void fillRect(float x, float y, float width,float height, int col) {
		int convertCol = convertCol(col);
		
		// paint is shared by every draw call, so fillRect sets the style and colour it needs and
		// then puts back stroke style and white.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(convertCol);
		
		// drawRect takes right and bottom edges, so width and height are added to the origin.
		canvas.drawRect(x, y, x+width, y+height, paint);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFFFFFFFF);
	}
	
	/**
	 * @see GameContext#drawString(String, float, float, Font, int)
	 */
	public void drawString(String str, float x, float y, Font font, int col) {
		int convertCol = convertCol(col);
		
		// The font's typeface and size stay set on the shared paint after the call, and the style
		// is left as fill. Only the colour is reset to white.
		Typeface face = ((AndroidFont) font).getTypeface();
		paint.setTypeface(face);
		paint.setTextSize(((AndroidFont) font).getSize());
		paint.setColor(convertCol);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText(str, x, y, paint);
		paint.setColor(0xFFFFFFFF);
	}
	
	/**
	 * The time the last press started
	 */
	private long lastPress;
	
	/**
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The press time is kept so the matching ACTION_UP can tell whether the press was
			// long.
			lastPress = System.currentTimeMillis();
			// Screen pixels are mapped into virtual units. On a 720-pixel-wide screen with a
			// 320-wide virtual space, a touch at x = 360 becomes 160.
			int x = (int) (event.getX() * virtualWidth / screenWidth);
			int y = (int) (event.getY() * virtualHeight / screenHeight);
			// The press point becomes the baseline for the first drag event.
			lastx = x;
			lasty = y;

			synchronized (events) {
				events.add(new MouseEvent(x, y, false, true));
			}
			// Each queued event asks the activity to render, so the game reacts without waiting
			// for another trigger.
			activity.requestRender();
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int x = (int) (event.getX() * virtualWidth / screenWidth);
			int y = (int) (event.getY() * virtualHeight / screenHeight);
			
			// A move becomes a drag event only after moving more than 5 virtual units on either
			// axis from the baseline, and the baseline moves only then. Small moves therefore
			// build up: from (100,100), a move to (103,104) is ignored, then (106,104) queues a
			// drag from (100,100) to (106,104).
			if ((Math.abs(lastx - x) > 5) || (Math.abs(lasty - y) > 5)) {
				synchronized (events) {
					events.add(new MouseEvent(lastx, lasty, x, y));
				}
				lastx = x;
				lasty = y;
			}
			// A render is requested even for moves below the threshold.
			activity.requestRender();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int x = (int) (event.getX() * virtualWidth / screenWidth);
			int y = (int) (event.getY() * virtualHeight / screenHeight);
			boolean isLong = false;
			
			// A release more than 250 ms after the press counts as long and is dispatched as
			// mouseAltPressed.
			if (System.currentTimeMillis() - lastPress > LONG_PRESS_TIME) {
				isLong = true;
			}
			
			synchronized (events) {
				// The release is queued with down set to false; update treats it as mouseUp unless
				// it is long.
				events.add(new MouseEvent(x, y, isLong, false));
			}
			activity.requestRender();
		}
		
		// Returning true for every event keeps this view receiving the rest of the gesture's MOVE
		// and UP events.
		return true;
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#getPendingEventCount()
	 */
	public int getPendingEventCount() {
		// After forceUpdate sets the counter to 5, the next five calls report one pending event
		// whatever the queue holds, and later calls report the real queue size.
		if (forceUpdate > 0) {
			forceUpdate--;
			return 1;
		}
		return events.size();
	}
	
	/**
	 * @see GameContext#getScreenWidth()
	 */
	public int getScreenWidth() {
		// Returns virtual units rather than pixels, matching the coordinates used by the draw
		// methods and touch events.
		return (int) virtualWidth;
	}
	
	/**
	 * @see GameContext#getScreenHeight()
	 */
	public int getScreenHeight() {
		return (int) virtualHeight;
	}	
	
	/**
	 * @see GameContext#getResource(String)
	 */
	public InputStream getResource(String ref) {
		// Classpath resources are tried first, then a file of the same name in the files
		// directory, such as one fetched by getRemoteResource. If neither exists, a
		// RuntimeException is thrown rather than returning null.
		InputStream is = AndroidImage.class.getClassLoader().getResourceAsStream(ref);
		
		if (is == null) {
			is = getCachedResource(ref);
			if (is == null) {
				throw new RuntimeException("Unable to locate: "+ref);
			}
		}
		
		return is;
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#save(java.lang.String, java.lang.String)
	 */
	public void save(String name, String value) {
		// A null value removes the key. Every call rewrites the whole save file right away through
		// saveProperties.
		Log.e("TouchAPI", "Save "+name+"="+value);
		if (value == null) {
			save.remove(name);
		} else {
			save.setProperty(name, value);
		}
		saveProperties();
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#load(java.lang.String)
	 */
	public String load(String name) {
		// Returns null when the key was never saved or was removed.
		String value = save.getProperty(name);
		
		return value;
	}
	
	/**
	 * @see org.newdawn.touchapi.GameContext#drawRotatedImage(org.newdawn.touchapi.Image, float, float, float)
	 */
	public void drawRotatedImage(Image img, float x, float y, float angle) {
		// The pre-operations compose so that the image is first shifted by half its size, then
		// rotated, then moved to (x,y), which centres it on (x,y). The angle arrives in radians
		// and Matrix takes degrees.
		Bitmap bitmap = ((AndroidImage) img).getSubBitmap();
		matrix.reset();
		matrix.preTranslate(x, y);
		matrix.preRotate((float) Math.toDegrees(angle));
		matrix.preTranslate(-img.getWidth() / 2, -img.getHeight() / 2);
		canvas.drawBitmap(bitmap, matrix, paint);
	}
	
	/**
	 * @see org.newdawn.touchapi.GameContext#loadSound(java.lang.String)
	 */
	public Sound loadSound(String ref) {
		try {
			// A missing resource, or any failure below, gives a silent EmptySound, so callers
			// never get null or an exception.
			if (!resourceExists(ref)) {
				return new EmptySound();
			}
			
			InputStream in = getResource(ref);
			// The sound is built from the open stream before the stream is closed. It is kept in
			// sounds so that pause and resume reach it.
			AndroidSound sound = new AndroidSound(context, ref, in, 1);
			sounds.add(sound);
			in.close();
			
			return sound;
		} catch (Throwable e) {
			return new EmptySound();
		}
	}

	
	/**
	 * @see GameContext#isSoundOn()
	 */
	public boolean isSoundOn() {
		return soundOn;
	}

	/**
	 * @see GameContext#setSoundOn(boolean)
	 */
	public void setSoundOn(boolean sound) {
		// soundOn is static, so the setting is shared by every GameView in the process.
		soundOn = sound;
	}

	/**
	 * A mouse event that has been recorded
	 */
	private class MouseEvent {
		/**
		 * The x and y positions at the last state
		 */
		private int lastx;
		/**
		 * The x and y positions at the last state
		 */
		private int lasty;
		/**
		 * The x and y positions at the new state
		 */
		private int x;
		/**
		 * The x and y positions at the new state
		 */
		private int y;
		/**
		 * True if the event was a drag 
		 */
		private boolean drag;
		/**
		 * True if the event was a long mouse button press
		 */
		private boolean isLong;
		
		/**
		 * True if the event was a down event
		 */
		private boolean down;
		
		/**
		 * Create a mouse drag event
		 * 
		 * @param lastx The x and y positions at the last state
		 * @param lasty The x and y positions at the last state
		 * @param x The x and y positions at the new state
		 * @param y The x and y positions at the new state
		 */
		public MouseEvent(int lastx, int lasty, int x, int y) {
			// A drag event leaves down and isLong false, so update's first test is the only one
			// that matches it.
			this.lastx = lastx;
			this.lasty = lasty;
			this.x = x;
			this.y = y;
			this.drag = true;
		}
		
		/**
		 * Create a mouse press event
		 * 
		 * @param x The position of the mouse press
		 * @param y The position of the mouse press
		 * @param isLong True if this is a long press
		 * @param down True if this is a down event
		 */
		public MouseEvent(int x, int y, boolean isLong, boolean down) {
			// A press or release event leaves drag false and has no last position.
			this.x = x;
			this.y = y;
			this.isLong = isLong;
			this.down = down;
		}

		/**
		 * Check if this event was drag event
		 * 
		 * @return True if this event was drag
		 */
		public boolean isDrag() {
			return drag;
		}

		/**
		 * Get the last mouse x location
		 * 
		 * @return The last mouse x location
		 */
		public int getLastX() {
			return lastx;
		}

		/**
		 * Get the last mouse y location
		 * 
		 * @return The last mouse y location
		 */
		public int getLastY() {
			return lasty;
		}
		
		/**
		 * Check if this event was a mouse button press
		 * 
		 * @return True if this event was a mouse button press
		 */
		public boolean isDown() {
			return down;
		}

		/**
		 * Get the mouse x location
		 * 
		 * @return The mouse x location
		 */
		public int getX() {
			return x;
		}

		/**
		 * Get the mouse y location
		 * 
		 * @return The mouse y location
		 */
		public int getY() {
			return y;
		}

		/**
		 * Check if this event was a mouse button press (long)
		 * 
		 * @return True if this event was a mouse button press (long)
		 */
		public boolean isLong() {
			return isLong;
		}
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#setProperty(int, int)
	 */
	public void setProperty(int property, int value) {
		// no exact match on android
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#drawRect(int, int, int, int, int)
	 */
	public void drawRect(int x, int y, int width, int height, int colour) {
		// Four fills one unit thick. The right and bottom lines sit at x+width and y+height, so
		// the outline covers width+1 by height+1 units. For (0,0,10,5), the vertical lines are at
		// x 0 and 10 and the horizontal lines at y 0 and 5.
		fillRect(x, y, 1, height, colour);
		fillRect(x+width, y, 1, height, colour);
		fillRect(x, y, width, 1, colour);
		fillRect(x, y+height, width, 1, colour);
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#drawScaledRotatedImage(org.newdawn.touchapi.Image, int, int, int, int, float)
	 */
	public void drawScaledRotatedImage(Image img, int x, int y, int width, int height, float angle) {
		Bitmap bitmap = ((AndroidImage) img).getSubBitmap();
		matrix.reset();
		// The post-operations run in order: scale to the requested size, shift the centre to the
		// origin, rotate about the origin, and move to (x,y). (x,y) is therefore the image centre.
		// The halving uses integer division, so width 5 shifts by -2.
		matrix.postScale((float) width / img.getWidth(), (float) height / img.getHeight());
		matrix.postTranslate(-width / 2, -height / 2);
		matrix.postRotate((float) Math.toDegrees(angle), 0, 0);
		matrix.postTranslate(x, y);
		canvas.drawBitmap(bitmap, matrix, paint);
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#raiseNotification(java.lang.String, long)
	 */
	public void raiseNotification(final String message, final long time) {
		// Any earlier pending or shown notification is cleared first, so at most one is ever
		// scheduled.
		cancelNotification();
		// time is an absolute time in milliseconds, and t is the delay from now. A time in the
		// past gives a negative t, which is clamped to 0 when scheduling.
		final long t = time - System.currentTimeMillis();
		Log.e("TouchAPI","Scheduling notification for "+t);
		
		notificationTask = new TimerTask() {
			@Override
			public void run() {
				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

				// Stored in the field only once the task runs, which is how cancelNotification
				// knows whether there is a shown notification to remove.
				notification = new Notification(android.R.drawable.btn_star_big_on, message, time);

				CharSequence contentTitle = message;
				CharSequence contentText = message;
				Intent notificationIntent = new Intent(context, TouchActivity.class);
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,0);

				notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
				// The notification removes itself when tapped, and the tap opens TouchActivity
				// through contentIntent.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;

				// A fixed id of 1 means a newer notification replaces an older one, and
				// cancelNotification removes it by the same id.
				mNotificationManager.notify(1, notification);
			}
		};
		
		timer.schedule(notificationTask, Math.max(0, t));
	}
	
	/*
	 * @see org.newdawn.touchapi.GameContext#cancelNotification()
	 */
	public void cancelNotification() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

		// A cancelled TimerTask cannot be scheduled again, which is why raiseNotification builds a
		// new task every time.
		if (notificationTask != null) {
			notificationTask.cancel();
		}
		if (notification != null) {
			mNotificationManager.cancel(1);
			notification = null;
		}
	}
	
	/**
	 * @see org.newdawn.touchapi.GameContext#log(java.lang.String)
	 */
	public void log(String string) {
		Log.e("TouchAPI", string);
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#logThrowable(java.lang.String, java.lang.Throwable)
	 */
	public void logThrowable(String string, Throwable e) {
		Log.e("TouchAPI", string, e);
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#getPlatform()
	 */
	public int getPlatform() {
		return 2;
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#getHttpPoster()
	 */
	public HttpPoster getHttpPoster() {
		return new AndroidHttpPoster(this);
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#showLoginPrompt(org.newdawn.touchapi.LoginPromptListener, java.lang.String, java.lang.String)
	 */
	public void showLoginPrompt(final LoginPromptListener listener, String user, String pass) {
		// Fixed-position layout: labels and fields are placed by absolute pixel offsets within the
		// dialog view.
		AbsoluteLayout view = new AbsoluteLayout(context);
	
		TextView label1 = new TextView(context);
		label1.setText("Username");
		TextView label2 = new TextView(context);
		label2.setText("Password");
		final EditText userField = new EditText(context);
		final EditText passField = new EditText(context);
		
		// The extra flags ask the keyboard not to offer suggestions for either field.
		userField.setInputType(userField.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS  | InputType.TYPE_TEXT_VARIATION_FILTER);
		passField.setInputType(passField.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS  | InputType.TYPE_TEXT_VARIATION_FILTER);
		passField.setTransformationMethod(PasswordTransformationMethod.getInstance());
	
		float scale = 1;
		// screenHeight comes from the last onDraw. Below 320 pixels, heights and y offsets are
		// halved while widths and x offsets stay the same: the user field then sits at y = 17 with
		// height 32.
		if (screenHeight < 320) {
			// small screen get smaller bits
			scale = 0.5f;
		}
		
	    view.addView(label1, new AbsoluteLayout.LayoutParams(200, (int) (30 * scale), 5, (int) (5 * scale)));
	    view.addView(userField, new AbsoluteLayout.LayoutParams(300, (int) (65 * scale), 15, (int) (35 * scale)));
	    view.addView(label2, new AbsoluteLayout.LayoutParams(200, (int) (30 * scale), 5, (int) (95 * scale)));
	    view.addView(passField, new AbsoluteLayout.LayoutParams(300, (int) (65 * scale), 15, (int) (125 * scale)));
	
	    userField.setText(user);
	    passField.setText(pass);
	    
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Secure Login");
		builder.setView(view);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// The listener gets the field texts as they stand when OK is pressed, including
				// the prefilled user and pass if they were not edited.
				listener.loginRequested(userField.getText().toString(), passField.getText().toString());
	        }
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				listener.loginCancelled();
	    	}
		});
		
		AlertDialog dialog = builder.create();
		// Showing a dialog for a finishing activity is skipped, and the listener is told the login
		// was cancelled, so the caller gets a callback in both cases.
		if (!activity.isFinishing()) {
			dialog.show();
		} else {
			listener.loginCancelled();
		}
	}

	/**
	 * Pause the sounds
	 */
	public void pause() {
		// Covers every sound created through loadSound, in load order.
		for (int i=0;i<sounds.size(); i++) {
			((AndroidSound) sounds.get(i)).pause();
		}
	}
	
	/**
	 * Resume the sounds
	 */
	public void resume() {
		for (int i=0;i<sounds.size(); i++) {
			((AndroidSound) sounds.get(i)).resume();
		}
	}

	/**
	 * Set the activity we're using
	 * 
	 * @param activity The activity we're using
	 */
	public void setActivity(TouchActivity activity) {
		this.activity = activity;
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#getResourceContents(java.lang.String)
	 */
	public String getResourceContents(String ref) {
		// The stream is read through the shared 50000-byte buffer until read returns -1. Each
		// chunk is decoded to text and appended. Any failure, including a missing resource, is
		// rethrown as a RuntimeException naming the ref.
		try {
			InputStream in = getResource(ref);
			String result = "";
			
			while (true) {
				int count = in.read(buffer);
				if (count < 0) {
					break;
				}
				result += new String(buffer, 0, count);
			}
			
			in.close();
			
			return result;
		} catch (Throwable e) {
			throw new RuntimeException("Unable to find: "+ref, e);
		}
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#getFPS()
	 */
	public int getFPS() {
		return FPS;
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#translate(int, int)
	 */
	public void translate(int x, int y) {
		// The translation changes the current canvas and is undone by the restore at the end of
		// onDraw.
		canvas.translate(x, y);
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#vibrate()
	 */
	public void vibrate() {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	    // A fixed 100 ms vibration.
	    vibrator.vibrate(100);
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#loadImageWithTransparency(java.lang.String, int)
	 */
	public Image loadImageWithTransparency(String ref, int trans) {
		return new AndroidImage(ref);
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#getUUID()
	 */
	public String getUUID() {
		String m_szDevIDShort = "noudid-android";
		
		try {
			// Builds "35" followed by the length of each build field modulo 10. A BOARD string of
			// length 12 adds the digit 2. Devices with identical build strings get the same value.
			// If any field access throws, the fixed fallback string is returned.
			m_szDevIDShort = "35" + //we make this look like a valid IMEI 
	             Build.BOARD.length()%10 + Build.BRAND.length()%10 + 
	             Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 + 
	             Build.DISPLAY.length()%10 + Build.HOST.length()%10 + 
	             Build.ID.length()%10 + Build.MANUFACTURER.length()%10 + 
	             Build.MODEL.length()%10 + Build.PRODUCT.length()%10 + 
	             Build.TAGS.length()%10 + Build.TYPE.length()%10 + 
	             Build.USER.length()%10 ; //13 digits
		} catch (Throwable t) {
			// ignore
		}
		
		return m_szDevIDShort;
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#getXMLUtil()
	 */
	public XMLUtil getXMLUtil() {
		return xmlUtil;
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#billingSupported()
	 */
	public boolean billingSupported() {
		// Delegates to the activity, which must have been set by the constructor or setActivity.
		return activity.billingSupported();
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#purchase(java.lang.String)
	 */
	public void purchase(String id) {
		String strURL = "market://details?id=org.newdawn.touchquest.full";
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
		context.startActivity(myIntent);
	}

    /**
	 * @see org.newdawn.touchapi.GameContext#getSecureSetting(java.lang.String)
	 */
	public boolean getSecureSetting(String key) {
		// Secure settings and local properties share the same preferences store, so their keys
		// share one namespace. A missing key reads as false.
		SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		
		return prefs.getBoolean(key, false);
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#setSecureSetting(java.lang.String, boolean)
	 */
	public void setSecureSetting(String key, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}
	
	/**
	 * @see org.newdawn.touchapi.GameContext#setPurchaseListener(org.newdawn.touchapi.PurchaseListener)
	 */
	public void setPurchaseListener(PurchaseListener listener) {
		activity.setPurchaseListener(listener);
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#getID()
	 */
	public String getID() {
		// The package name's ".full" suffix chooses the save and export behaviour in the
		// constructor and saveExport.
		return context.getPackageName();
	}

	/**
	 * Get a cached resource. This is a remote resource downloaded and
	 * put into the volatile cache.
	 * 
	 * @param ref The ref of the resource to get
	 * @return The stream for the resource downloaded from the web 
	 */
	private InputStream getCachedResource(String ref) {
		// Resolves ref against the files directory, where getRemoteResource stores downloads. It
		// returns null when the file cannot be opened, which lets getResource throw.
		File cacheFile = new File(context.getFilesDir(), ref);
		
		InputStream in = null;
		try {
			in = new FileInputStream(cacheFile);
		} catch (FileNotFoundException e) {
			Log.e("TouchAPI", "Failed to access cache file: "
					+ cacheFile.getAbsolutePath(), e);
		}
		
		return in;
	}
	
	/**
	 * @see org.newdawn.touchapi.GameContext#getRemoteResource(java.lang.String)
	 */
	public void getRemoteResource(String u) {
		// After any download fails, every later call returns at once for the rest of this view's
		// lifetime.
		if (downloadingFailed) {
			return;
		}
		try {
			final URL url = new URL(u);
			
			// The local name is the last path segment, so a path of /a/b/c.png is stored as c.png
			// in the files directory.
			String[] parts = url.getPath().split("/");
			String filename = parts[parts.length-1];
			
			final File local = new File(context.getFilesDir(), filename);
			// An existing local file is never downloaded again, and a partial file is only kept if
			// the loop below ends normally.
			if (!local.exists()) {
				System.out.println("Download: "+url);
				// -1 marks "not known yet". The helper thread replaces it with the content length,
				// while this thread polls every 100 ms for up to TIMEOUT (about 30 polls).
				total = -1;
				Thread t = new Thread() {
					public void run() {
						try {
							connection = url.openConnection();
							total = connection.getContentLength();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				
				t.start();
				long start = System.currentTimeMillis();
				// URLConnection reports -1 when the server sends no content length, so such a
				// download waits the full timeout and is then treated as failed.
				while (total == -1) {
					try {Thread.sleep(100);} catch (Exception e) {}
					if (System.currentTimeMillis() - start > TIMEOUT) {
						break;
					}
				}
				if (total == -1) {
					downloadingFailed = true;
					System.out.println("Download failed (timeout): "+u);
					return;
				}
				byte[] buffer = new byte[100000];
				// The input stream is opened on the calling thread from the connection the helper
				// thread created.
				InputStream in = connection.getInputStream();
				FileOutputStream out = new FileOutputStream(local);
				try {
					// Reads until the advertised byte count is used up. If the stream ends early,
					// the partial file is deleted and downloading is marked as failed.
					while (total > 0) {
						int count = in.read(buffer, 0, buffer.length);
						if (count < 0) {
							in.close();
							out.close();
							local.delete();
							downloadingFailed = true;
							System.out.println("Download failed: "+u);
							return;
						}
						out.write(buffer, 0, count);
						total -= count;
					}
				} catch (IOException e) {
					in.close();
					out.close();
					local.delete();
					throw e;
				}
				out.flush();
				in.close();
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			downloadingFailed = true;
			System.out.println("Download failed: "+u);
		}
	}

	/**
	 * The number of bytes current in queue (for downloads)
	 */
	private int total;
	/**
	 * True if a download is failing
	 */
	private boolean downloadingFailed;
	/**
	 * The current URL connection
	 */
	private URLConnection connection;
	
	/**
	 * @see org.newdawn.touchapi.GameContext#resourceExists(java.lang.String)
	 */
	public boolean resourceExists(String ref) {
		// Checks the same two places as getResource, in the same order, so a true result means
		// getResource will find the ref.
		InputStream is = AndroidImage.class.getClassLoader().getResourceAsStream(ref);
		boolean inClassPath = is != null;
		
		File cacheFile = new File(context.getFilesDir(), ref);
		boolean inCache = cacheFile.exists();
		
		return inClassPath || inCache;
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#setLocalProperty(java.lang.String, java.lang.String)
	 */
	public void setLocalProperty(String name, String value) {
		// Written to the same preferences store as the secure settings, with a synchronous commit.
		SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(name, value);
		editor.commit();
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#getLocalProperty(java.lang.String, java.lang.String)
	 */
	public String getLocalProperty(String name, String def) {
		SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		
		// Returns def when the name was never set.
		return prefs.getString(name, def);
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#setResolution(int, int)
	 */
	public void setResolution(int width, int height) {
		// always hi res on android
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#checkin()
	 */
	public void checkin() {
		HeyzapLib.checkin(context);
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#activate(java.lang.String, java.lang.String)
	 */
	public void activate(String user, String pass) {
		// not implemented
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#show(java.lang.String)
	 */
	public void show(String url) {
		// not implemented
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#isFullScreen()
	 */
	public boolean isFullScreen() {
		return false;
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#setFullScreen(boolean)
	 */
	public void setFullScreen(boolean b) {
		// not valid on android
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#getBattery()
	 */
	public int getBattery() {
		// The last percentage computed by the battery receiver, or 100 before its first broadcast.
		return batteryLevel;
	}

	/**
	 * Remove all notifications from the status bar
	 */
	private void clearNotifications() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
		if (mNotificationManager != null) {
			mNotificationManager.cancelAll();
		}
	}
	
	/**
	 * @see org.newdawn.touchapi.GameContext#setShowBattery(boolean)
	 */
	public void setShowBattery(boolean show) {
		if (!"true".equals("true")) {
			clearNotifications();
			
			if (show) {
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#setIJKL(boolean)
	 */
	public void setIJKL(boolean ijkl) {
		this.ijkl = ijkl;
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#useIJKL()
	 */
	public boolean useIJKL() {
		return ijkl;
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#loadImageFromURL(java.lang.String)
	 */
	public Image loadImageFromURL(String url) throws IOException {
		URL u = new URL(url);
		
		// The stream from the URL is passed straight to AndroidImage, which is responsible for
		// reading it.
		return new AndroidImage(url, u.openStream());
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#getContentFromURL(java.lang.String)
	 */
	public String getContentFromURL(String url) throws IOException {
		URL u = new URL(url);
		URLConnection con  = u.openConnection();
		
		// A positive content length is required, and exactly that many bytes are read. Each read
		// is capped at the bytes still due, so with a length of 10000 the reads ask for 8192 and
		// then 1808. The stream is closed even on failure, and the bytes are decoded with the
		// platform default charset.
		int total = con.getContentLength();
		if (total <= 0) {
			throw new IOException("No bytes available");
		}
		InputStream in = con.getInputStream();
		
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte buffer[] = new byte[8192];
		int read = 0;
		try {
			while (read < total) {
				int got = in.read(buffer, 0, Math.min(buffer.length, total-read));
				if (got < 0) {
					throw new IOException("Unexpected end of stream");
				}
				bytes.write(buffer, 0, got);
				read += got;
			}
		} finally {
			in.close();
		}
		
		String xml = new String(bytes.toByteArray());
		
		return xml;
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#setFlipSupported(boolean)
	 */
	public void setFlipSupported(boolean supported) {
		// no flip support right now
	}
	
	/**
	 * @see org.newdawn.touchapi.GameContext#forceUpdate()
	 */
	public void forceUpdate() {
		// Makes the next five getPendingEventCount calls report a pending event.
		forceUpdate = 5;
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#supportsBattery()
	 */
	public boolean supportsBattery() {
		// True only when the Android release string starts with "2".
		return Build.VERSION.RELEASE.startsWith("2");
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#registerRequiredURL(java.lang.String)
	 */
	public void registerRequiredURL(String url) {
		// not implemented
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#exit()
	 */
	public void exit() {
		// not implemented
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#modded()
	 */
	public boolean modded() {
		return false;
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#showPrompt(java.lang.String, org.newdawn.touchapi.PromptListener, java.lang.String)
	 */
	public void showPrompt(String string, PromptListener listener,
			String defaultValue) {
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#setOnlyRunActive(boolean)
	 */
	public void setOnlyRunActive(boolean active) {
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#showMessageDialog(java.lang.String)
	 */
	public void showMessageDialog(String string) {
	}

	/**
	 * @see org.newdawn.touchapi.GameContext#requestInput(org.newdawn.touchapi.TextInputListener, java.lang.String)
	 */
	public void requestInput(TextInputListener listener, String defaultValue) {
	}

    /**
     * @see org.newdawn.touchapi.GameContext#loadImageData(byte[])
     */
    public Image loadImageData(byte[] data) {
    	// Returns null for any data.
    	return null;
    }
}
