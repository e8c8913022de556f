/*
 * Runs the pet's screen end to end under Robolectric: each test launches MainActivity, lets frames
 * render onto the ShadowScreen surface, and checks mStatus, the frame shown, the sounds played and
 * the activities started. Most waits are multiples of 80 ms, the frame delay of the animations.
 * The talk-back and shutdown tests instead poll or join real threads, since recording, watching
 * and rendering each run on their own thread.
 */
package com.jallatix.funny.chicken.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.FileOutputStream;

/** What the pet's screen does, one test each. */
public class MainActivityTest extends PetTest {

	/** Also the start command of the README: it leaves what the screen shows in target/screen.png. */
	@Test
	public void start() throws Exception {
		launch(true);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(12, view.mStatus);
		cue("PROLOGUE", 2);
		assertTrue(shows("animation/prologue/prologue_000.png"));
		// During the prologue, status 12, a touch on the head changes nothing.
		touch(240, 200);
		assertEquals(12, view.mStatus);
		tap("drawable/camera.png");
		// The camera sends the asset path of the prologue frame on screen at the moment of the
		// tap.
		assertEquals("animation/prologue/prologue_002.png", started(PopActivity.class).getStringExtra("bmpValue"));
		play(PROLOGUE);
		assertTrue(idle());
		assertTrue(showsIdle());
		FileOutputStream out = new FileOutputStream("target/screen.png");
		screen.screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		touch(240, 200);
		assertEquals(3, view.mStatus);
	}

	@Test
	public void touchingThePetPlaysThePartTouched() throws Exception {
		launch(true);
		play(PROLOGUE);
		// On a 480x800 display PointingStick gives: y 200 under 2/5 of 800 = 320 is the head; 440,
		// between 320 and 560, the belly; 640, at or past 560, a foot, left for x 180 under 240
		// and right for 300. The statuses follow as 3 to 6.
		touchPart(240, 200, 3, "head/touchhead", "HEAD", 0);
		touchPart(240, 440, 4, "belly/touchbelly", "LAUGH", 0);
		// Once the belly has been touched, the head's sound must no longer be heard.
		assertFalse(played("HEAD"));
		touchPart(180, 640, 5, "feet/touchfeet1", "LEFT", 4);
		touchPart(300, 640, 6, "feet2/touchfeet2", "RIGHT", 2);
		// y 40 is above 800/8 = 100, so no region is hit: the status stays 6 and the right-foot
		// animation keeps playing.
		touch(240, 40);
		assertEquals(6, view.mStatus);
		play(80);
		assertTrue(shows("animation/feet2/touchfeet2_000.png"));
	}

	private void touchPart(int x, int y, int status, String frames, String sound, int frame) throws Exception {
		touch(x, y);
		assertEquals(status, view.mStatus);
		cue(sound, frame);
		assertTrue(shows("animation/" + frames + "_000.png"));
	}

	@Test
	public void actButtonsPlayTheirActions() throws Exception {
		launch(true);
		play(PROLOGUE);
		String[] sounds = { "ACTION1_5", "ACTION2_5", "ACTION3", "ACTION4_23", "ACTION5" };
		// Each action's sound is cued at the frame at the same index, e.g. ACTION4_23 at frame 18.
		int[] frames = { 5, 2, 1, 18, 2 };
		for (int i = 1; i <= 5; i++) {
			tap("drawable/btn_act" + i + "_normal.png");
			// Act buttons 1 to 5 give statuses 7 to 11.
			assertEquals(6 + i, view.mStatus);
			cue(sounds[i - 1], frames[i - 1]);
			assertTrue(shows(String.format("animation/action%d/action%d_000.png", i, i)));
		}
	}

	@Test
	public void idlesFollowAnEndedAnimation() throws Exception {
		launch(true);
		play(PROLOGUE);
		// longer than the longest idle
		for (int t = 0; t < 3200; t += 80) {
			// At every 80 ms step over 3200 ms the pet must be idle and showing an idle frame.
			assertTrue(idle());
			assertTrue(showsIdle());
			play(80);
		}
	}

	@Test
	public void photoShowsTheFrameOnScreen() throws Exception {
		launch(true);
		play(PROLOGUE);
		tap("drawable/btn_act1_normal.png");
		// Seven frames of 80 ms put action1 on frame 7, whose path the camera then sends.
		play(7 * 80);
		tap("drawable/camera.png");
		Intent intent = started(PopActivity.class);
		assertEquals("animation/action1/action1_007.png", intent.getStringExtra("bmpValue"));
		PopActivity photo = Robolectric.buildActivity(PopActivity.class, intent).setup().get();
		ImageView image = (ImageView) content(photo);
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertTrue(shows("animation/action1/action1_007.png"));
		// The photo shows the same image as the screen: its pixel 24, 40 matches the screen's
		// centre.
		assertEquals(screen.screen().getPixel(240, 400), shown.getPixel(24, 40));
	}

	@Test
	public void tipAsksToRate() throws Exception {
		launch(true);
		play(PROLOGUE);
		tap("drawable/btn_tip_normal.png");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Rate starts an ACTION_VIEW on the store page built from this package's name.
		assertEquals("market://details?id=com.jallatix.funny.chicken",
				shadowOf(activity).getNextStartedActivity().getDataString());
		tap("drawable/btn_tip_normal.png");
		// The second tap shows the same dialog object again; Later then only closes it.
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void moreLooksForMoreApps() throws Exception {
		launch(true);
		play(PROLOGUE);
		tap("drawable/more.png");
		DialogActivity more = Robolectric.buildActivity(DialogActivity.class, started(DialogActivity.class)).setup().get();
		ViewGroup buttons = (ViewGroup) content(more);
		// The first child is the More apps button and the second is Close, which alone finishes
		// the activity.
		buttons.getChildAt(0).performClick();
		assertEquals("market://search?q=pub:Jallatix", shadowOf(more).getNextStartedActivity().getDataString());
		assertFalse(more.isFinishing());
		buttons.getChildAt(1).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void talksBackInAHigherVoice() throws Exception {
		final int[] spoken = new int[2];
		// The listener runs when audio is written, recording the status then (13 while speaking)
		// and the playback rate.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			spoken[0] = view.mStatus;
			spoken[1] = format.getSampleRate();
		});
		launch(true);
		play(PROLOGUE);
		mic.loud = true;
		until(() -> shows("animation/listen/listen.png"));
		// Silence ends the recording after RATE bytes of quiet: 8000 bytes are 4000 16-bit
		// samples, half a second at 8000 Hz.
		mic.loud = false;
		until(() -> spoken[1] != 0);
		assertEquals(13, spoken[0]);
		// Playback runs at RATE * 3 / 2 = 12000 Hz, above the 8000 Hz recorded.
		assertTrue(spoken[1] > MainActivity.RATE);
		until(this::idle);
		mic.loud = true;
		until(() -> shows("animation/listen/listen.png"));
		// a touch ends recording, until the pet idles again
		touch(240, 200);
		Thread.sleep(100);
		// The first 100 ms lets a read in progress finish; the read count must then not change
		// over 200 ms, showing recording has ended.
		int reads = mic.reads;
		Thread.sleep(200);
		assertEquals(reads, mic.reads);
		assertTrue(shows("animation/head/touchhead_000.png"));
		// Ending the touch animation makes the pet idle again, and GameBackGroundThread then
		// restarts recording.
		play(19 * 80);
		until(() -> shows("animation/listen/listen.png"));
	}

	@Test
	public void turnsWhenLeftAlone() throws Exception {
		launch(true);
		play(PROLOGUE);
		// IDLE_TURN is 10000 ms, so after 9000 ms the pet is still idle; 80 ms steps then run
		// until it stops idling, within 3000 ms.
		play((int) GameBackGroundThread.IDLE_TURN - 1000);
		assertTrue(idle());
		for (int t = 0; t < 3000 && idle(); t += 80) {
			play(80);
		}
		// GameBackGroundThread picks a side at random: status 2 turns left and 1 turns right.
		String turn = view.mStatus == 2 ? "turnl/turnleft" : "turnr/turnright";
		play(3 * 80);
		assertTrue(shows("animation/" + turn + "_000.png"));
		assertTrue(played(view.mStatus == 2 ? "TURNL" : "TURNR"));
	}

	@Test
	public void everythingStopsWithTheSurfaceAndStartsAgain() throws Exception {
		launch(true);
		play(PROLOGUE);
		until(() -> mic.reads > 0);
		GameBackGroundThread watcher = view.gThread;
		// Destroying the surface must end rendering, end the watcher thread and stop every sound
		// stream.
		screen.destroy();
		assertFalse(view.isRendering());
		watcher.join(1000);
		assertFalse(watcher.isAlive());
		assertTrue(view.petAni_head.sfx.streams.isEmpty());
		// waitFrames waits about a second at most, so two calls returning the same count show that
		// no frame was posted, and the read count shows the microphone stopped too.
		int frames = screen.waitFrames();
		int reads = mic.reads;
		assertEquals(frames, screen.waitFrames());
		assertEquals(reads, mic.reads);
		screen.create();
		// Creating the surface again restarts rendering and a new watcher thread.
		assertTrue(screen.waitFrames() > frames);
		assertTrue(view.gThread.isAlive());
	}
}
