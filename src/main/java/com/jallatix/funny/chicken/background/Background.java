package com.jallatix.funny.chicken.background;

import android.graphics.Canvas;

/**
 * What the renderer draws first in each frame.
 */
public interface Background {

	void draw(Canvas canvas);
}
