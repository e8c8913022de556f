package com.jallatix.funny.chicken.main;

import android.util.DisplayMetrics;

/**
 * Tells which part of the pet a touch is on. The pet fills the middle of the display; the
 * button columns at both sides stay outside every region.
 */
public class PointingStick {

	private final DisplayMetrics dismetric;

	public PointingStick(DisplayMetrics dismetric) {
		this.dismetric = dismetric;
	}

	/** 1 head, 2 belly, 3 left foot, 4 right foot, 0 elsewhere. */
	public int touchLocale(int x, int y) {
		int width = dismetric.widthPixels;
		int height = dismetric.heightPixels;
		if (x < width / 4 || x >= width * 3 / 4 || y < height / 8 || y >= height * 7 / 8) {
			return 0;
		}
		if (y < height * 2 / 5) {
			return 1;
		}
		if (y < height * 7 / 10) {
			return 2;
		}
		return x < width / 2 ? 3 : 4;
	}
}
