package com.jallatix.funny.chicken.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

/**
 * Short sounds from the assets, played by name on a SoundPool.
 */
public class SFXManager {

	private final Context context;
	private final SoundPool pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	private final HashMap<String, Integer> sounds = new HashMap<String, Integer>();
	/** The stream each sound was last played on, by name, until it is stopped. */
	public final HashMap<String, Integer> streams = new HashMap<String, Integer>();

	public SFXManager(Context context) {
		this.context = context;
	}

	public void addSound(String name, String path) {
		try {
			AssetFileDescriptor fd = context.getAssets().openFd(path);
			sounds.put(name, pool.load(fd, 1));
			fd.close();
		} catch (IOException e) {
			Log.e("SFXManager", "cannot load " + path, e);
		}
	}

	public synchronized void play(String name) {
		Integer sound = sounds.get(name);
		if (sound != null) {
			streams.put(name, pool.play(sound, 1f, 1f, 1, 0, 1f));
		}
	}

	/** Stops the sound if it plays. */
	public synchronized void stop(String name) {
		Integer stream = streams.remove(name);
		if (stream != null) {
			pool.stop(stream);
		}
	}
}
