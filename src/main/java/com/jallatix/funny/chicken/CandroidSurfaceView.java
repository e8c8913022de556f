package com.jallatix.funny.chicken;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jallatix.funny.chicken.renderer.SurfaceRenderer;

/**
 * A SurfaceView with a render thread: the thread draws a frame on the holder's canvas whenever
 * the renderer asks for one. A touch down of any pointer is handed to onTouchDown.
 */
public class CandroidSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	private SurfaceRenderer renderer;
	private volatile Thread thread;

	public CandroidSurfaceView(Context context, DisplayMetrics dismetric) {
		super(context);
		getHolder().addCallback(this);
	}

	public void setRendererAndStart(SurfaceRenderer renderer) {
		this.renderer = renderer;
		startRendering();
	}

	private void startRendering() {
		renderer.setReRender();
		if (thread == null) {
			thread = new Thread(this, "render");
			thread.start();
		}
	}

	/** True until onDestroy ends the render thread. */
	public boolean isRendering() {
		return thread != null;
	}

	public void run() {
		SurfaceHolder holder = getHolder();
		while (thread == Thread.currentThread()) {
			if (!renderer.takeReRender()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					return;
				}
				continue;
			}
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				try {
					renderer.draw(canvas);
				} finally {
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

	/** Ends the render thread; surfaceCreated starts it again. */
	public void onDestroy() {
		Thread ending = thread;
		thread = null;
		if (ending != null) {
			try {
				ending.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
			int index = event.getActionIndex();
			onTouchDown((int) event.getX(index), (int) event.getY(index), event.getPointerId(index));
		}
		return true;
	}

	public void onTouchDown(int x, int y, int pointer) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		startRendering();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		renderer.setReRender();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
