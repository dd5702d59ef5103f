/*
 * Creates a GameView for a new Flika game in onCreate and sets it as the content. Each loop pass
 * updates the view only when input is pending or the game asks for another update, then
 * invalidates the view so it is redrawn. Starting and stopping the loop is tied to onResume and
 * onPause, which keeps a single pass queued at a time.
 */
package org.newdawn.touchapi.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import org.newdawn.flika.Flika;
import org.newdawn.touchapi.PurchaseListener;

/**
 * The activity that runs the game: it shows the game view and runs the
 * game loop on the UI thread while resumed.
 * 
 */
public class TouchActivity extends Activity {
	/** The view running the game */
	private GameView view;
	/** The handler running the game loop on the UI thread */
	private Handler handler = new Handler();
	/** The listener notified of purchases */
	private PurchaseListener purchaseListener;
	
	/** One pass of the game loop, run every GameView.DELAY milliseconds */
	private Runnable loop = new Runnable() {
		public void run() {
			// With no pending events and no request from the game, the pass skips both the update
			// and the redraw, but it still reschedules itself, so the loop keeps polling every
			// GameView.DELAY milliseconds.
			if ((view.getPendingEventCount() > 0) || (view.getGame().updateAgain())) {
				view.update();
				requestRender();
			}
			handler.postDelayed(this, GameView.DELAY);
		}
	};
	
	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		view = new GameView(this, new Flika(), this);
		setContentView(view);
	}
	
	/**
	 * @see android.app.Activity#onPause()
	 */
	protected void onPause() {
		super.onPause();
		
		// The queued pass is removed first, so no update runs after the view is paused and the
		// game deactivated.
		handler.removeCallbacks(loop);
		view.pause();
		view.getGame().deactivate();
	}
	
	/**
	 * @see android.app.Activity#onResume()
	 */
	protected void onResume() {
		super.onResume();
		
		view.resume();
		// Posted after the view resumes, so the first pass runs against a resumed view.
		handler.post(loop);
	}
	
	/**
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// the back key reaches the game as control 1, and does its default when the game doesn't take it
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (view.getGame().controlPressed(1))) {
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Ask for the game view to be redrawn
	 */
	public void requestRender() {
		view.invalidate();
	}
	
	/**
	 * Check if in-app billing is supported. There is no billing service here, so
	 * this stand-in always answers no.
	 * 
	 * @return False, billing is never supported
	 */
	public boolean billingSupported() {
		return false;
	}
	
	/**
	 * Set the listener notified of purchases
	 * 
	 * @param listener The listener to notify
	 */
	public void setPurchaseListener(PurchaseListener listener) {
		purchaseListener = listener;
	}
}
