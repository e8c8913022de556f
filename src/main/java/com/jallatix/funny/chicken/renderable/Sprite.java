package com.jallatix.funny.chicken.renderable;

import android.graphics.Canvas;

import com.jallatix.funny.chicken.texture.Texture;

/**
 * A loaded texture drawn at its own size with its top left corner at x, y.
 */
public class Sprite implements Renderable {

	public final Texture texture;
	public int x;
	public int y;

	public Sprite(Texture texture, int x, int y) {
		this.texture = texture;
		this.x = x;
		this.y = y;
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(texture.bitmap, x, y, null);
	}

	/** True when x, y lies inside the texture's rectangle. */
	public boolean pointOnSprite(int x, int y) {
		return x >= this.x && x < this.x + texture.bitmap.getWidth()
				&& y >= this.y && y < this.y + texture.bitmap.getHeight();
	}
}
