package com.jallatix.funny.chicken;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A SurfaceView whose surface is a bitmap the size of the display, there between create() and
 * destroy(), which signal the holder's callbacks as Android does.
 */
@Implements(SurfaceView.class)
public class ShadowScreen extends ShadowSurfaceView {

	private final Holder holder = new Holder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public static Holder of(SurfaceView view) {
		return ((ShadowScreen) Shadow.extract(view)).holder;
	}

	public static class Holder extends FakeSurfaceHolder {
		private Bitmap back;
		private Bitmap front;
		private volatile boolean created;
		private int frames;

		public void create() {
			DisplayMetrics display = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
			back = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
			created = true;
			for (Callback callback : getCallbacks()) {
				callback.surfaceCreated(this);
			}
		}

		public void destroy() {
			created = false;
			for (Callback callback : getCallbacks()) {
				callback.surfaceDestroyed(this);
			}
		}

		@Override
		public Canvas lockCanvas() {
			return created ? new Canvas(back) : null;
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			front = back.copy(Bitmap.Config.ARGB_8888, false);
			frames++;
			notifyAll();
		}

		/** Waits, a second at most, until two more frames are posted: one drawn wholly after now. */
		public synchronized int waitFrames() throws InterruptedException {
			int until = frames + 2;
			for (int i = 0; i < 100 && frames < until; i++) {
				wait(10);
			}
			return frames;
		}

		/** The last frame posted. */
		public synchronized Bitmap screen() {
			return front;
		}
	}
}
