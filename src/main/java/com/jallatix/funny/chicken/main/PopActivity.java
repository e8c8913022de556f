package com.jallatix.funny.chicken.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.jallatix.funny.chicken.texture.TextureManager;

/**
 * The photo: shows the image whose asset path is the extra bmpValue.
 */
public class PopActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView image = new ImageView(this);
		image.setImageBitmap(TextureManager.decode(this, getIntent().getStringExtra("bmpValue")));
		setContentView(image);
	}
}
