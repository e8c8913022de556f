package com.jallatix.funny.chicken.main;

import android.os.SystemClock;

import java.util.Random;

/**
 * Watches the pet while its surface lives. Once the pet idles again after listening was cut off
 * (setStopFlag), it starts recording again; when the pet has idled untouched for a while, it turns
 * left or right.
 */
public class GameBackGroundThread extends Thread {

	/** How long the pet idles before it turns. */
	static final long IDLE_TURN = 10000;

	private final MySurfaceView view;
	private final Random generator = new Random();
	private volatile boolean stopFlag;

	public GameBackGroundThread(MySurfaceView view) {
		this.view = view;
	}

	/** Listening was cut off: a touch, a screen change. */
	public void setStopFlag() {
		stopFlag = true;
	}

	@Override
	public void run() {
		long idleSince = SystemClock.uptimeMillis();
		while (view.gThread == this && view.isRendering()) {
			long now = SystemClock.uptimeMillis();
			int status = view.mStatus;
			if (status != 0 && status != 14 && status != 15) {
				idleSince = now;
			} else if (stopFlag) {
				stopFlag = false;
				idleSince = now;
				view.mcontext.startRecord();
			} else if (now - idleSince >= IDLE_TURN) {
				view.mcontext.stopRecord();
				stopFlag = true;
				view.stopAnimation();
				if (generator.nextBoolean()) {
					view.petAni_turnl.start();
					view.mStatus = 2;
				} else {
					view.petAni_turnr.start();
					view.mStatus = 1;
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
