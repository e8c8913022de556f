/*
 * Builds a PointingStick for a 480 by 800 display and checks that touchLocale returns the expected
 * region number for each listed point, with 0 for points outside the regions.
 */
package com.jallatix.funny.chicken.main;

import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointingStickTest {

	@Test
	public void regionsOfThePetAndNothingBeside() {
		DisplayMetrics display = new DisplayMetrics();
		display.widthPixels = 480;
		display.heightPixels = 800;
		PointingStick stick = new PointingStick(display);
		// Each row is x, y and the expected region; neighbouring rows straddle edges, so y 319
		// gives 1 while 320 gives 2, and at y 560 x 239 gives 3 while 240 gives 4.
		int[][] touches = {
				{ 240, 100, 1 }, { 120, 319, 1 }, { 240, 320, 2 }, { 359, 559, 2 },
				{ 239, 560, 3 }, { 120, 699, 3 }, { 240, 560, 4 }, { 359, 699, 4 },
				// above the head, below the feet, the button columns
				{ 240, 99, 0 }, { 240, 700, 0 }, { 119, 400, 0 }, { 360, 400, 0 }, { 34, 584, 0 }, { 434, 724, 0 } };
		for (int[] touch : touches) {
			assertEquals(touch[0] + "," + touch[1], touch[2], stick.touchLocale(touch[0], touch[1]));
		}
	}
}
