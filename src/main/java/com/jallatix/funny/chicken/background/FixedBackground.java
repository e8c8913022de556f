/*
 * Stretches one loaded texture over the display's pixel size, taken once when constructed.
 */
package com.jallatix.funny.chicken.background;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.jallatix.funny.chicken.texture.Texture;

/**
 * A texture stretched over the whole display.
 */
public class FixedBackground implements Background {

	private final Texture texture;
	private final Rect screen;

	public FixedBackground(Texture texture, DisplayMetrics dismetric) {
		this.texture = texture;
		screen = new Rect(0, 0, dismetric.widthPixels, dismetric.heightPixels);
	}

	public void draw(Canvas canvas) {
		// A null source rectangle takes the whole bitmap, so the texture must already have been
		// decoded by TextureManager.load.
		canvas.drawBitmap(texture.bitmap, null, screen, null);
	}
}
