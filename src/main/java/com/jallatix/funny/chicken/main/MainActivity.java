package com.jallatix.funny.chicken.main;

import android.Manifest;
import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * The pet's screen. While recording, a voice on the microphone makes the pet listen; after a
 * short silence the pet says it back in a higher voice.
 */
public class MainActivity extends Activity implements Runnable {

	/** Samples a second, recorded; played back half as fast again. */
	static final int RATE = 8000;
	/** A sample louder than this is a voice. */
	static final int THRESHOLD = 2000;

	MySurfaceView view;
	/** The thread that records, until stopRecord. */
	private volatile Thread talk;
	/** Held by the thread that uses the microphone. */
	private final Object microphone = new Object();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dismetric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dismetric);
		GameUtil.bitmpScaleX = dismetric.widthPixels / 480f;
		GameUtil.bitmpScaleY = dismetric.heightPixels / 800f;
		view = new MySurfaceView(this, dismetric);
		setContentView(view);
		if (Build.VERSION.SDK_INT >= 23) {
			requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 0);
		}
	}

	/** Back from another screen: the prologue plays again, as from the game. */
	@Override
	protected void onRestart() {
		super.onRestart();
		view.stopAnimation();
		view.isFirstComing = false;
		view.petAni_prologue.start();
		view.mStatus = 12;
	}

	public void startRecord() {
		if (talk == null) {
			Thread thread = new Thread(this, "talk");
			talk = thread;
			thread.start();
		}
	}

	/** Ends recording and playback. */
	public void stopRecord() {
		talk = null;
	}

	private boolean recording() {
		return talk == Thread.currentThread();
	}

	/** The talk-back, while recording. */
	public void run() {
		synchronized (microphone) {
			talkBack();
		}
	}

	private void talkBack() {
		int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
			// no microphone, or no permission to use it: recording starts again after a touch
			recorder.release();
			if (recording()) {
				talk = null;
			}
			return;
		}
		byte[] buffer = new byte[size];
		byte[] voice = new byte[RATE * 2 * 10];
		int length = 0;
		int quiet = 0;
		recorder.startRecording();
		while (recording()) {
			int read = recorder.read(buffer, 0, size);
			if (read < 0) {
				break;
			}
			boolean loud = false;
			for (int i = 0; i + 1 < read; i += 2) {
				loud |= Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8))) > THRESHOLD;
			}
			if (length == 0) {
				if (!loud) {
					continue;
				}
				view.stopAnimation();
				view.petAni_listen.start();
			}
			read = Math.min(read, voice.length - length);
			System.arraycopy(buffer, 0, voice, length, read);
			length += read;
			quiet = loud ? 0 : quiet + read;
			// half a second of silence, or no room for more
			if (quiet >= RATE || length == voice.length) {
				recorder.stop();
				view.petAni_listen.stop();
				view.petAni_speak.start();
				view.mStatus = 13;
				speak(voice, length);
				if (recording()) {
					view.petAni_speak.stop();
					view.runIdleAction();
					recorder.startRecording();
				}
				length = 0;
				quiet = 0;
			}
		}
		recorder.release();
	}

	/** Plays the voice back faster, so higher, until it ends or recording stops. */
	private void speak(byte[] voice, int length) {
		int rate = RATE * 3 / 2;
		int size = AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, rate,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size,
				AudioTrack.MODE_STREAM);
		track.play();
		for (int at = 0; at < length && recording(); at += size) {
			track.write(voice, at, Math.min(size, length - at));
		}
		while (recording() && track.getPlaybackHeadPosition() < length / 2) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		track.release();
	}
}
