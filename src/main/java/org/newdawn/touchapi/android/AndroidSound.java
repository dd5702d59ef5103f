/*
 * Plays a sound by copying its stream to a file and loading that file into a SoundPool created for
 * this sound alone. play is gated by the static GameView.soundOn flag, and it records the stream
 * it starts, so pause and resume act only on the most recently played stream.
 */
package org.newdawn.touchapi.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.newdawn.touchapi.Sound;

/**
 * A sound on Android, played through a sound pool
 * 
 */
public class AndroidSound implements Sound {
	/** The pool the sound is loaded into */
	SoundPool pool;
	/** The file the sound was loaded from */
	File file;
	/** The identifier of the sound in the pool */
	private int soundId;
	/** The identifier of the stream last played */
	private int streamId;
	
	/**
	 * Create a sound from a stream
	 * 
	 * @param context The context in which we're running
	 * @param ref The reference to the sound resource
	 * @param in The stream holding the sound
	 * @param streams The number of streams the sound may play on at once
	 */
	public AndroidSound(Context context, String ref, InputStream in, int streams) {
		file = copyToFile(ref, in);
		pool = new SoundPool(streams, AudioManager.STREAM_MUSIC, 0);
		soundId = pool.load(file.getAbsolutePath(), 1);
	}
	
	/**
	 * Copy a resource to a temporary file in the external storage directory, where
	 * GameView cleans it up at the next start
	 * 
	 * @param ref The reference to the resource
	 * @param in The stream holding the resource
	 * @return The file the resource was copied to
	 */
	static File copyToFile(String ref, InputStream in) {
		// The file name is "touchapi" plus the last part of ref, so "sounds/boom.ogg" becomes
		// touchapiboom.ogg, and refs that share a last part write to the same file.
		File file = new File(Environment.getExternalStorageDirectory(), "touchapi" + new File(ref).getName());
		try {
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			// Copies in 8192-byte chunks until read returns -1 at the end of the stream. Both
			// streams are closed here, so the caller's stream is used up.
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("Unable to copy: " + ref, e);
		}
		
		return file;
	}
	
	/**
	 * @see org.newdawn.touchapi.Sound#play()
	 */
	public void play() {
		if (GameView.soundOn) {
			// Plays at full volume on both sides, with priority 0, no looping and normal rate.
			// When sound is off, streamId keeps its previous value.
			streamId = pool.play(soundId, 1, 1, 0, 0, 1);
		}
	}
	
	/**
	 * Pause the sound
	 */
	public void pause() {
		pool.pause(streamId);
	}
	
	/**
	 * Resume the sound
	 */
	public void resume() {
		pool.resume(streamId);
	}
}
