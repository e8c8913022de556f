package com.jallatix.funny.chicken.renderer;

import android.graphics.Canvas;

import com.jallatix.funny.chicken.background.Background;
import com.jallatix.funny.chicken.renderable.Renderable;

import java.util.ArrayList;

/**
 * Draws a frame: the background, then the renderables in the order they were added. A frame is
 * drawn only when one has been asked for with setReRender.
 */
public class SurfaceRenderer {

	private final ArrayList<Renderable> renderables = new ArrayList<Renderable>();
	private Background background;
	private boolean reRender;

	public void addRenderable(Renderable renderable) {
		renderables.add(renderable);
	}

	public void setBackground(Background background) {
		this.background = background;
	}

	/** Asks for one more frame. */
	public synchronized void setReRender() {
		reRender = true;
	}

	/** True once for each time a frame was asked for since the last call. */
	public synchronized boolean takeReRender() {
		boolean asked = reRender;
		reRender = false;
		return asked;
	}

	public void draw(Canvas canvas) {
		background.draw(canvas);
		for (Renderable renderable : renderables) {
			renderable.draw(canvas);
		}
	}
}
