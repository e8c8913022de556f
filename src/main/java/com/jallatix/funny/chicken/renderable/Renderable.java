package com.jallatix.funny.chicken.renderable;

import android.graphics.Canvas;

/**
 * Anything the renderer draws in a frame.
 */
public interface Renderable {

	void draw(Canvas canvas);
}
