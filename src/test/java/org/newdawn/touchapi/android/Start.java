/*
 * Runs the app under Robolectric as TouchActivity does on a device, lets about a second of frames
 * pass and saves the screen as a PNG in target, printing where it went.
 */
package org.newdawn.touchapi.android;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test (the normal test run leaves it out): Robolectric hosts
 * TouchActivity, the game runs about a second of frames through the activity's
 * own loop, and what the screen shows is written to target/flika.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp")
public class Start {
	@Test
	public void start() throws Exception {
		// At 30 frames the title's tokens have moved, so the picture shows the title after the
		// loop has run.
		Bitmap screen = new Player().frames(30).screen();
		// The file is made absolute so the printed path points to it whatever the working
		// directory.
		File file = new File("target/flika.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Flika's screen: " + file);
	}
}
