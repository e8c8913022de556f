package com.jallatix.funny.chicken.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jallatix.funny.chicken.ShadowScreen;
import com.jallatix.funny.chicken.texture.TextureManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the pet as Android does and moves its clock: the render thread draws the frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowScreen.class)
public abstract class PetTest {

	/** How long the prologue plays. */
	protected static final int PROLOGUE = 54 * 80;

	protected final Mic mic = new Mic();
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;
	protected MySurfaceView view;
	protected ShadowScreen.Holder screen;

	@Before
	public void listen() {
		ShadowAudioRecord.setSource(mic);
	}

	/** The surface goes, as when the app closes: its threads end before the next test. */
	@After
	public void close() {
		if (view != null && view.gThread != null) {
			screen.destroy();
		} else if (view != null) {
			view.onDestroy();
		}
	}

	/** Opens the app; the surface appears unless asked not to. */
	protected void launch(boolean surface) {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = activity.view;
		screen = ShadowScreen.of(view);
		if (surface) {
			screen.create();
		}
	}

	/** Moves the clock by ms in steps of one animation frame, drawing after each. */
	protected void play(int ms) throws InterruptedException {
		screen.waitFrames();
		for (int t = 0; t < ms; t += 80) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
			screen.waitFrames();
		}
	}

	protected void touch(int x, int y) {
		touch(view, x, y);
	}

	protected static void touch(View on, int x, int y) {
		on.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits, the clock standing, for what other threads do. */
	protected void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			screen.waitFrames();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The view an activity shows. */
	protected static View content(Activity shown) {
		return ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The activity that the pet's screen asked to start last. */
	protected Intent started(Class<?> activityClass) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(activityClass.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Touches the middle of the button whose image is given, found on the screen by its colour. */
	protected void tap(String button) {
		Bitmap image = TextureManager.decode(activity, button);
		int colour = image.getPixel(1, 1);
		Bitmap shown = screen.screen();
		int width = shown.getWidth();
		int[] pixels = new int[width * shown.getHeight()];
		shown.getPixels(pixels, 0, width, 0, 0, width, shown.getHeight());
		for (int i = 0; i < pixels.length; i++) {
			if (pixels[i] == colour) {
				touch(i % width + image.getWidth() / 2, i / width + image.getHeight() / 2);
				return;
			}
		}
		throw new AssertionError(button + " is not on the screen");
	}

	/** True when the middle of the screen shows the image of this asset. */
	protected boolean shows(String image) {
		Bitmap shown = screen.screen();
		return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)
				== TextureManager.decode(activity, image).getPixel(24, 40);
	}

	protected boolean idle() {
		int status = view.mStatus;
		return status == 0 || status == 14 || status == 15;
	}

	protected boolean showsIdle() {
		return shows("animation/idle1/idle1_000.png") || shows("animation/idle2/idle2_000.png")
				|| shows("animation/idle3/idle3_000.png");
	}

	protected boolean played(String sound) {
		return view.petAni_head.sfx.streams.containsKey(sound);
	}

	/** Checks that the animation just started plays sound when it enters frame, not before. */
	protected void cue(String sound, int frame) throws InterruptedException {
		for (int i = 0; i <= frame; i++) {
			play(i == 0 ? 0 : 80);
			assertTrue(sound + " at frame " + i, played(sound) == (i == frame));
		}
	}

	/** A microphone that gives a loud voice or silence, a buffer each 10 ms. */
	protected static class Mic implements ShadowAudioRecord.AudioRecordSource {
		public volatile boolean loud;
		public volatile int reads;

		@Override
		public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return 0;
			}
			for (int i = 0; i + 1 < size; i += 2) {
				short sample = (short) (loud ? ((i & 32) == 0 ? 12000 : -12000) : 0);
				buffer[offset + i] = (byte) sample;
				buffer[offset + i + 1] = (byte) (sample >> 8);
			}
			reads++;
			return size;
		}
	}
}
