/*
 * Starts TouchActivity under Robolectric and plays it as a person would: touches, flicks and back
 * presses go into the activity or its GameView, frames advances the game loop by sleeping in real
 * time and then idling the main looper, and screen draws the view into a bitmap to be read. played
 * and clearPlayed read and reset the shadow of the pool behind an AndroidSound.
 */
package org.newdawn.touchapi.android;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import org.newdawn.touchapi.Sound;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: starts the app in Robolectric and plays it as a person would, reading the screen and the sounds. */
public class Player {
	/**
	 * setup takes the activity through creation to the resumed state, so the view already exists.
	 */
	public final ActivityController<TouchActivity> controller = Robolectric.buildActivity(TouchActivity.class).setup();
	public final TouchActivity activity = controller.get();
	/**
	 * The GameView is the first child of the activity's content view.
	 */
	public final GameView view = (GameView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

	public Player() {
		screen(); // a device draws a frame before the first touch
	}

	/** Runs n passes of the game loop, one game update each. */
	public Player frames(int n) throws InterruptedException {
		for (int i = 0; i < n; i++) {
			// The game loop measures real time, so a real sleep longer than one DELAY is needed
			// for an update to fall due.
			Thread.sleep(GameView.DELAY + 1);
			// Idling the main looper for twice DELAY runs the loop's posted work.
			ShadowLooper.idleMainLooper(2 * GameView.DELAY, TimeUnit.MILLISECONDS);
		}
		return this;
	}

	public Bitmap screen() {
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		return screen;
	}

	public int pixel(int x, int y) {
		// The alpha byte is masked off, so callers compare against 0xRRGGBB values.
		return screen().getPixel(x, y) & 0xFFFFFF;
	}

	public static void touch(View view, int action, int x, int y) {
		// Down time and event time are 0, and the event goes through dispatchTouchEvent as a real
		// touch would.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	public void touch(int action, int x, int y) {
		touch(view, action, x, y);
	}

	public void back() {
		// The back key is sent as a press and a release.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	public Player tap(int x, int y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		return frames(1);
	}

	/** A drag from one point to another in a single move, then the finger lifts. */
	public Player flick(int x1, int y1, int x2, int y2) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
		return frames(1);
	}

	public static boolean played(Sound sound) {
		AndroidSound s = (AndroidSound) sound;
		// A sound counts as played if its pool's shadow recorded a play of its file's absolute
		// path.
		return shadowOf(s.pool).wasPathPlayed(s.file.getAbsolutePath());
	}

	public static void clearPlayed(Sound... sounds) {
		for (Sound s : sounds) {
			// The whole pool's record is cleared, not only the given sound.
			shadowOf(((AndroidSound) s).pool).clearPlayed();
		}
	}
}
