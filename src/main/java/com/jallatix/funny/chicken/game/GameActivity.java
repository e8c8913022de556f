/*
 * Builds the egg game in onCreate: it decodes the background and egg textures, puts the
 * background, the egg sprite and a score label into a SurfaceRenderer, and hands that to a
 * CandroidSurfaceView whose onTouchDown scores hits. A hit moves the egg and asks for a frame,
 * because the render thread draws only on request. surfaceDestroyed ends the render thread through
 * onDestroy.
 */
package com.jallatix.funny.chicken.game;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.jallatix.funny.chicken.CandroidSurfaceView;
import com.jallatix.funny.chicken.background.FixedBackground;
import com.jallatix.funny.chicken.renderable.Renderable;
import com.jallatix.funny.chicken.renderable.Sprite;
import com.jallatix.funny.chicken.renderer.SurfaceRenderer;
import com.jallatix.funny.chicken.texture.Texture;
import com.jallatix.funny.chicken.texture.TextureAtlas;
import com.jallatix.funny.chicken.texture.TextureManager;

import java.util.Random;

/**
 * The mini-game: an egg sits somewhere on the screen; a tap on it scores a point and moves it.
 * Back returns to the pet.
 */
public class GameActivity extends Activity {

	/**
	 * Package-visible, so the game's test can read the egg's place and the score.
	 */
	Sprite egg;
	int score;
	private SurfaceRenderer renderer;
	private DisplayMetrics dismetric;
	private final Random generator = new Random();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dismetric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dismetric);

		TextureAtlas ta = new TextureAtlas();
		Texture bg = new Texture("drawable/bg.jpg");
		ta.addTexture(bg);
		Texture eggTexture = new Texture("drawable/egg.png");
		ta.addTexture(eggTexture);
		// The egg's bitmap must be decoded before moveEgg reads its size.
		TextureManager.load(this, ta);

		renderer = new SurfaceRenderer();
		renderer.setBackground(new FixedBackground(bg, dismetric));
		egg = new Sprite(eggTexture, 0, 0);
		moveEgg();
		renderer.addRenderable(egg);
		final Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(dismetric.heightPixels / 20);
		renderer.addRenderable(new Renderable() {
			public void draw(Canvas canvas) {
				// drawText puts the baseline at y, so a y equal to the text size keeps the label
				// below the top edge.
				canvas.drawText("Score: " + score, 10, paint.getTextSize(), paint);
			}
		});

		CandroidSurfaceView view = new CandroidSurfaceView(this, dismetric) {
			@Override
			public void onTouchDown(int x, int y, int pointer) {
				if (egg.pointOnSprite(x, y)) {
					score++;
					moveEgg();
					renderer.setReRender();
				}
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				onDestroy();
			}
		};
		view.setRendererAndStart(renderer);
		setContentView(view);
	}

	/** A random place below the score. */
	private void moveEgg() {
		int top = dismetric.heightPixels / 10;
		// nextInt excludes its bound, so the egg stays wholly on screen: 480 wide with a 100-pixel
		// egg gives x in 0..379. y starts at a tenth of the height, below the label, and each
		// bound must stay positive.
		egg.x = generator.nextInt(dismetric.widthPixels - egg.texture.bitmap.getWidth());
		egg.y = top + generator.nextInt(dismetric.heightPixels - top - egg.texture.bitmap.getHeight());
	}
}
