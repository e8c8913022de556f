package com.jallatix.funny.chicken.texture;

import android.graphics.Bitmap;

/**
 * An image in the assets: its path, and its Bitmap once TextureManager has loaded it.
 */
public class Texture {

	public final String path;
	public Bitmap bitmap;

	public Texture(String path) {
		this.path = path;
	}
}
