/*
 * Drives FileAnimation.draw by hand. Each draw first advances the main looper's clock, which
 * SystemClock.uptimeMillis follows under Robolectric, then draws into a cleared 480x800 bitmap.
 * The tests check mCurrent, the centre pixel, the sounds played and what happens after the last
 * frame.
 */
package com.jallatix.funny.chicken.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.jallatix.funny.chicken.renderable.FileAnimation;
import com.jallatix.funny.chicken.texture.TextureManager;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

/** Animations drawn by hand, with no surface for the render thread. */
public class FileAnimationTest extends PetTest {

	private final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

	@Before
	public void quiet() {
		launch(false);
		view.stopAnimation();
	}

	private void draw(FileAnimation animation, int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		bitmap.eraseColor(0);
		animation.draw(new Canvas(bitmap));
	}

	private boolean drawn(String image) {
		// Compares the screen's centre with the asset pixel 24, 40, which is the asset's centre
		// when the asset is a tenth of the screen's size.
		return bitmap.getPixel(240, 400) == TextureManager.decode(activity, image).getPixel(24, 40);
	}

	@Test
	public void aFrameEachDelayWithTheSoundsOfTheFramesEntered() {
		FileAnimation action1 = view.petAni_action1;
		action1.start();
		draw(action1, 0);
		assertEquals(0, FileAnimation.mCurrent);
		assertTrue(drawn("animation/action1/action1_000.png"));
		// At 79 ms the index 79 / 80 is still 0; one more ms makes it 1.
		draw(action1, 79);
		assertEquals(0, FileAnimation.mCurrent);
		draw(action1, 1);
		assertEquals(1, FileAnimation.mCurrent);
		draw(action1, 3 * 80);
		assertFalse(played("ACTION1_5"));
		// past the frames of both sounds at once
		draw(action1, 26 * 80);
		// 80 + 240 + 2080 = 2400 ms gives index 30, and this one draw plays the sounds of every
		// frame from 4 up to 30.
		assertEquals(30, FileAnimation.mCurrent);
		assertTrue(played("ACTION1_5"));
		assertTrue(played("ACTION1_32"));
	}

	@Test
	public void anEndedAnimationHidesAndAnIdleFollows() {
		FileAnimation action5 = view.petAni_action5;
		view.mStatus = 11;
		action5.start();
		// 37 * 80 - 1 ms gives index 36; one more ms reaches 37, past the last frame, so draw
		// stops, sets isFirstComing and calls runIdleAction without drawing, leaving the pixel 0.
		draw(action5, 37 * 80 - 1);
		assertEquals(36, FileAnimation.mCurrent);
		assertFalse(view.isFirstComing);
		draw(action5, 1);
		assertTrue(view.isFirstComing);
		assertTrue(idle());
		assertEquals(0, bitmap.getPixel(240, 400));
	}

	@Test
	public void aRepeatingAnimationStartsOver() {
		FileAnimation speak = view.petAni_speak;
		speak.start();
		// With repeat set, the modulo in draw turns index 27 into frame 2.
		draw(speak, 27 * 80);
		assertEquals(2, FileAnimation.mCurrent);
		assertTrue(drawn("animation/speak/speak_002.png"));
	}
}
