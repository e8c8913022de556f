package com.jallatix.funny.chicken.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jallatix.funny.chicken.game.GameActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each of addButton's layouts shows every button where a touch reaches it. The one for exactly
 * 480x800 is where the other tests tap every button.
 */
public class ButtonLayoutTest extends PetTest {

	@Test
	@Config(qualifiers = "w320dp-h470dp")
	public void smallerThanTheLayout() throws Exception {
		everyButtonAnswers();
	}

	@Test
	@Config(qualifiers = "w720dp-h1280dp")
	public void largerThanTheLayout() throws Exception {
		everyButtonAnswers();
	}

	private void everyButtonAnswers() throws Exception {
		launch(true);
		play(PROLOGUE);
		for (int i = 1; i <= 5; i++) {
			tap("drawable/btn_act" + i + "_normal.png");
			assertEquals(6 + i, view.mStatus);
		}
		tap("drawable/camera.png");
		started(PopActivity.class);
		tap("drawable/more.png");
		started(DialogActivity.class);
		tap("drawable/btn_tip_normal.png");
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		tap("drawable/game.png");
		started(GameActivity.class);
	}
}
