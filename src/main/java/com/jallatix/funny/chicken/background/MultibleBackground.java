package com.jallatix.funny.chicken.background;

import android.graphics.Canvas;

/**
 * Several backgrounds drawn one over the other, in the order given.
 */
public class MultibleBackground implements Background {

	private final Background[] backgrounds;

	public MultibleBackground(Background[] backgrounds) {
		this.backgrounds = backgrounds;
	}

	public void draw(Canvas canvas) {
		for (Background background : backgrounds) {
			background.draw(canvas);
		}
	}
}
