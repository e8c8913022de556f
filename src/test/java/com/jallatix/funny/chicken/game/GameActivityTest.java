/*
 * Plays the egg game started from the pet's screen, then returns, checking that the pet replays
 * its prologue.
 */
package com.jallatix.funny.chicken.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;

import com.jallatix.funny.chicken.ShadowScreen;
import com.jallatix.funny.chicken.main.PetTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GameActivityTest extends PetTest {

	@Test
	public void eggScoresAndBackReturnsToThePet() throws Exception {
		launch(true);
		play(PROLOGUE);
		tap("drawable/game.png");
		GameActivity game = Robolectric.buildActivity(GameActivity.class, started(GameActivity.class)).setup().get();
		controller.pause().stop();
		// The pet's surface is destroyed before the game's is created, as when the game covers the
		// pet.
		screen.destroy();
		SurfaceView surface = (SurfaceView) content(game);
		ShadowScreen.of(surface).create();
		int x = game.egg.x;
		int y = game.egg.y;
		// One pixel left of the egg is outside pointOnSprite, so the score stays 0. The second
		// touch, 20 and 26 pixels inside, needs an egg bitmap larger than that.
		touch(surface, x - 1, y + 10);
		assertEquals(0, game.score);
		touch(surface, x + 20, y + 26);
		assertEquals(1, game.score);
		assertTrue(x != game.egg.x || y != game.egg.y);
		game.onBackPressed();
		assertTrue(game.isFinishing());
		ShadowScreen.of(surface).destroy();
		controller.restart().resume();
		screen.create();
		// onRestart sets status 12 for the prologue, and a touch during it leaves that status
		// unchanged.
		assertEquals(12, view.mStatus);
		touch(240, 200);
		assertEquals(12, view.mStatus);
		play(80);
		assertTrue(shows("animation/prologue/prologue_000.png"));
		play(PROLOGUE);
		touch(240, 200);
		// Once the prologue has played out, a touch at 240, 200 in the head region gives status 3.
		assertEquals(3, view.mStatus);
	}
}
