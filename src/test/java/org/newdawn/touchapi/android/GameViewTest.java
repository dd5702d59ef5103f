/*
 * Checks GameView, the Android side of the engine, through the app as TouchActivity starts it
 * under Robolectric. Player builds the activity and finds the view, and the tests reach storage,
 * resources, notifications, dialogs, the store page, vibration, downloads, sound and images
 * through it, reading the results from Robolectric shadows. Touch input is checked with a second
 * GameView wrapping a Game recorded by Fakes.recorder, so every call the view makes on the game
 * shows in calls. Downloads are served from a local HTTP server on a free port, or from a raw
 * socket when a connection must break partway through.
 */
package org.newdawn.touchapi.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.newdawn.flika.Flika;
import org.newdawn.flika.Sounds;
import org.newdawn.touchapi.EmptySound;
import org.newdawn.touchapi.Fakes;
import org.newdawn.touchapi.Game;
import org.newdawn.touchapi.LoginPromptListener;
import org.newdawn.touchapi.Options;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp")
public class GameViewTest {
	private List<String> calls = new ArrayList<String>();

	@Test
	public void theActivityStartsAndRunsTheGameFullScreen() throws Exception {
		Player p = new Player();
		assertTrue(p.view.getGame() instanceof Flika);
		// The screen qualifier makes the view 480 pixels high.
		assertEquals(480, p.view.getHeight());
		// the title's queue of tokens slides up the tube as the loop runs
		int tube = p.pixel(157, 145);
		assertNotEquals(tube, p.frames(25).pixel(157, 145));
	}

	@Test
	public void touchesReachTheGameInVirtualCoordinates() throws Exception {
		Player p = new Player();
		GameView view = new GameView(p.activity, Fakes.recorder(Game.class, calls, new HashMap<String, Object>()), p.activity);
		// The view is laid out at 640 by 960, twice the 320 by 480 virtual screen, so each touch
		// coordinate is halved before it reaches the game.
		view.layout(0, 0, 640, 960);
		// One frame is drawn first, as a device would before the first touch.
		view.draw(new Canvas(Bitmap.createBitmap(640, 960, Bitmap.Config.ARGB_8888)));
		calls.clear();
		Player.touch(view, MotionEvent.ACTION_DOWN, 64, 96);
		// This point is 3 and 2 virtual pixels from the press, too near to count as a drag.
		Player.touch(view, MotionEvent.ACTION_MOVE, 70, 100); // 5 virtual pixels or less: no drag
		// The drag reports the press point 32,48 and the new point 40,60.
		Player.touch(view, MotionEvent.ACTION_MOVE, 80, 120);
		Player.touch(view, MotionEvent.ACTION_UP, 80, 120);
		Player.touch(view, MotionEvent.ACTION_DOWN, 20, 20);
		// Holding past LONG_PRESS_TIME turns the press into mouseAltPressed, and the release that
		// follows gives no mouseUp, as the expected calls show.
		Thread.sleep(GameView.LONG_PRESS_TIME + 50);
		Player.touch(view, MotionEvent.ACTION_UP, 20, 20);
		view.update();
		assertEquals(Arrays.asList("mouseDown 32 48", "mouseDragged 32 48 40 60", "mouseUp 40 60", "mouseDown 10 10",
				"mouseAltPressed 10 10", "update"), calls);
	}

	@Test
	public void savesSurviveARestartAndOldPreferencesAreCopiedIn() throws Exception {
		// A value stored in the older yoredata preferences must appear through load when the app
		// starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("yoredata", Context.MODE_PRIVATE).edit().putInt("level", 7).commit();
		Player p = new Player();
		assertEquals("7", p.view.load("level"));
		Properties export = new Properties();
		// The export file is a Java properties file that holds the saved values, the copied one
		// among them.
		export.load(new FileInputStream(p.view.getExportFile()));
		assertEquals("7", export.getProperty("level"));
		p.view.save("name", "bob");
		// Saving null removes the key, so it loads as null after a restart.
		p.view.save("level", null);
		p.controller.pause().stop().destroy();
		GameView again = new Player().view;
		assertEquals("bob", again.load("name"));
		assertNull(again.load("level"));
	}

	@Test
	public void localPropertiesAndSecureSettings() {
		GameView view = new Player().view;
		assertEquals("none", view.getLocalProperty("name", "none"));
		view.setLocalProperty("name", "bob");
		assertEquals("bob", view.getLocalProperty("name", "none"));
		assertFalse(view.getSecureSetting("paid"));
		view.setSecureSetting("paid", true);
		assertTrue(view.getSecureSetting("paid"));
	}

	@Test
	public void resourcesComeFromTheClassPath() {
		GameView view = new Player().view;
		// The robolectric.properties on the class path must name sdk=35.
		assertTrue(view.getResourceContents("robolectric.properties").contains("sdk=35"));
		assertTrue(view.resourceExists("bg.png"));
		assertFalse(view.resourceExists("missing.wav"));
		// A missing sound gives an EmptySound instead of failing, while getResource for the same
		// name throws.
		assertTrue(view.loadSound("missing.wav") instanceof EmptySound);
		assertThrows(RuntimeException.class, () -> view.getResource("missing.wav"));
	}

	@Test
	public void aNotificationIsRaisedAndCancelled() throws Exception {
		GameView view = new Player().view;
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is set 50 ms ahead, so it shows only once the timer runs.
		view.raiseNotification("Come back", System.currentTimeMillis() + 50);
		assertEquals("Come back", notified(manager));
		view.cancelNotification();
		assertEquals(0, shadowOf(manager).size());
		// one cancelled before its time never shows
		view.raiseNotification("Later", System.currentTimeMillis() + 100);
		view.cancelNotification();
		Thread.sleep(400);
		assertEquals(0, shadowOf(manager).size());
		// one for a time already past shows at once
		view.raiseNotification("Missed", System.currentTimeMillis() - 1000);
		assertEquals("Missed", notified(manager));
	}

	/** Waits up to two seconds for the timer to post notification 1, and gives its text */
	private String notified(NotificationManager manager) throws InterruptedException {
		// 40 tries of 50 ms give the two seconds.
		for (int i = 0; i < 40 && shadowOf(manager).size() == 0; i++) {
			Thread.sleep(50);
		}
		return shadowOf(manager).getNotification(1).tickerText.toString();
	}

	@Test
	public void theLoginPromptReportsOkAndCancel() {
		GameView view = new Player().view;
		LoginPromptListener listener = Fakes.recorder(LoginPromptListener.class, calls, new HashMap<String, Object>());
		for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
			view.showLoginPrompt(listener, "bob", "secret");
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
			// The click is handed to the listener on the main looper, so it must run before the
			// next prompt.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The positive button reports the name and password given; the negative button reports
		// only the cancel.
		assertEquals(Arrays.asList("loginRequested bob secret", "loginCancelled"), calls);
	}

	@Test
	public void purchaseOpensTheStorePageAndBillingIsUnsupported() {
		Player p = new Player();
		p.view.purchase("full");
		// purchase opens the store page for the product named here.
		assertEquals("market://details?id=org.newdawn.touchquest.full", shadowOf(p.activity).getNextStartedActivity().getDataString());
		assertFalse(p.view.billingSupported());
	}

	@Test
	public void vibrate() {
		Player p = new Player();
		p.view.vibrate();
		// vibrate asks the vibrator for 100 ms.
		assertEquals(100, shadowOf((Vibrator) p.activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void remoteResourcesDownloadFromTheServer() throws Exception {
		GameView view = new Player().view;
		byte[] png = getClass().getClassLoader().getResourceAsStream("bg.png").readAllBytes();
		// Port 0 lets the system pick a free port, read back below to build the URLs.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = path.endsWith(".png") ? png : "hello".getBytes();
			// the broken download promises more than it sends
			exchange.sendResponseHeaders(200, path.contains("broken") ? 100 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		try {
			view.getRemoteResource(url + "levels/level.txt");
			assertEquals("hello", view.getResourceContents("level.txt"));
			assertEquals("hello", view.getContentFromURL(url + "level.txt"));
			// bg.png is 320 pixels wide.
			assertEquals(320, view.loadImageFromURL(url + "bg.png").getWidth());
			view.getRemoteResource(url + "broken.txt");
			assertFalse(view.resourceExists("broken.txt"));
			// once a download fails no more are tried
			view.getRemoteResource(url + "later.txt");
			assertFalse(view.resourceExists("later.txt"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aDownloadCutOffMidwayLeavesNoFile() throws Exception {
		GameView view = new Player().view;
		// A raw socket is used so the reply can break partway through, which the HTTP server above
		// can't do.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			new Thread(() -> {
				try (Socket socket = server.accept()) {
					// The request is read and ignored before the reply is sent.
					socket.getInputStream().read(new byte[1000]);
					// The headers promise 1000 bytes and the body sends only 4.
					socket.getOutputStream().write("HTTP/1.0 200 OK\r\nContent-Length: 1000\r\n\r\nhalf".getBytes());
					Thread.sleep(500);
					// the connection resets partway through the body
					socket.setSoLinger(true, 0);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}).start();
			view.getRemoteResource("http://127.0.0.1:" + server.getLocalPort() + "/cut.txt");
		}
		// The partial body must not be left behind as a resource.
		assertFalse(view.resourceExists("cut.txt"));
	}

	@Test
	public void soundsPlayOnlyWhileSoundIsOn() {
		GameView view = new Player().view;
		view.setSoundOn(false);
		Sounds.WIN.play();
		assertFalse(Player.played(Sounds.WIN));
		view.setSoundOn(true);
		Sounds.WIN.play();
		assertTrue(Player.played(Sounds.WIN));
	}

	@Test
	public void subImagesShareTheBitmapUnlessCopyOnSubImage() {
		// COPY_ON_SUBIMAGE is a static option, so it stays set for the rest of the run.
		Options.COPY_ON_SUBIMAGE = false;
		AndroidImage tiles = new AndroidImage("tiles.png");
		AndroidImage shared = (AndroidImage) tiles.getSubImage(50, 0, 50, 50);
		assertSame(tiles.getBitmap(), shared.getBitmap());
		// Sharing the bitmap keeps the offset in the source rectangle: x 50 to 100 of the whole
		// image.
		assertEquals(new Rect(50, 0, 100, 50), shared.getSource());
		// The centre of this 50 by 50 tile is green.
		assertEquals(0xFF43A047, shared.getSubBitmap().getPixel(25, 25));
		Options.COPY_ON_SUBIMAGE = true;
		AndroidImage copy = (AndroidImage) tiles.getSubImage(50, 0, 50, 50);
		// A copied sub image owns its own bitmap, so its source starts at the origin.
		assertEquals(new Rect(0, 0, 50, 50), copy.getSource());
		assertEquals(0xFF43A047, copy.getBitmap().getPixel(25, 25));
	}
}
