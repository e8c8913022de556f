package com.jallatix.funny.chicken.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import org.junit.Test;

import java.io.FileOutputStream;

public class MainActivityTest extends PetTest {

	@Test
	public void start() throws Exception {
		launch(true);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(12, view.mStatus);
		cue("PROLOGUE", 2);
		assertTrue(shows("animation/prologue/prologue_000.png"));
		touch(240, 200);
		assertEquals(12, view.mStatus);
		play(PROLOGUE);
		assertTrue(idle());
		assertTrue(showsIdle());
		FileOutputStream out = new FileOutputStream("target/screen.png");
		screen.screen().compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		touch(240, 200);
		assertEquals(3, view.mStatus);
	}
}
