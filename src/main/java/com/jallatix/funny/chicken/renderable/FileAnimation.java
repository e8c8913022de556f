package com.jallatix.funny.chicken.renderable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;

import com.jallatix.funny.chicken.main.MySurfaceView;
import com.jallatix.funny.chicken.sound.SFXManager;
import com.jallatix.funny.chicken.texture.Texture;
import com.jallatix.funny.chicken.texture.TextureManager;

import java.util.HashMap;

/**
 * Frames read from their asset files while the animation plays: only the frame on screen is
 * held. Each frame is drawn over its shadow, both scaled to width x height, and a new frame comes
 * every delay ms. Entering a frame whose index is a key of soundlist plays that sound.
 */
public class FileAnimation implements Renderable {

	/** The index of the frame last shown, by any animation. */
	public static int mCurrent;

	public SFXManager sfx;
	public HashMap<String, String> soundlist = new HashMap<String, String>();

	private final Context context;
	private final Texture[] frames;
	private final Texture[] shadows;
	private final Rect screen;
	private final int delay;
	private final MySurfaceView view;

	private volatile boolean playing;
	private boolean repeat;
	private long startTime;
	private int frame;
	private Bitmap bitmap;
	private Bitmap shadow;

	public FileAnimation(Context context, Texture[] frames, Texture[] shadows, int width,
			int height, int delay, MySurfaceView view) {
		this.context = context;
		this.frames = frames;
		this.shadows = shadows;
		this.screen = new Rect(0, 0, width, height);
		this.delay = delay;
		this.view = view;
	}

	/** Plays from frame 0. */
	public void start() {
		startTime = SystemClock.uptimeMillis();
		frame = -1;
		playing = true;
		view.setReRender();
	}

	/** Hides the animation. */
	public void stop() {
		playing = false;
	}

	/** Plays the frames over and over instead of stopping after the last. */
	public void setRepeat() {
		repeat = true;
	}

	public void draw(Canvas canvas) {
		if (!playing) {
			return;
		}
		int index = (int) ((SystemClock.uptimeMillis() - startTime) / delay);
		if (index >= frames.length) {
			if (!repeat) {
				stop();
				view.isFirstComing = true;
				view.runIdleAction();
				return;
			}
			index %= frames.length;
		}
		if (index != frame) {
			// the sounds of frames passed over between two draws play too
			for (int i = frame + 1; i <= index; i++) {
				String sound = soundlist.get(String.valueOf(i));
				if (sound != null && sfx != null) {
					sfx.play(sound);
				}
			}
			frame = index;
			bitmap = TextureManager.decode(context, frames[index].path);
			shadow = TextureManager.decode(context, shadows[index].path);
		}
		mCurrent = index;
		canvas.drawBitmap(shadow, null, screen, null);
		canvas.drawBitmap(bitmap, null, screen, null);
		view.setReRender();
	}
}
