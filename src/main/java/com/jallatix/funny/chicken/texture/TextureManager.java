/*
 * Decodes image assets into Bitmaps, either into every texture of an atlas or directly for a
 * caller that keeps the result.
 */
package com.jallatix.funny.chicken.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class TextureManager {

	/**
	 * Decodes the asset of each texture in the atlas at its own size.
	 */
	public static void load(Context context, TextureAtlas atlas) {
		for (Texture texture : atlas.textures) {
			texture.bitmap = decode(context, texture.path);
		}
	}

	public static Bitmap decode(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// An unreadable asset becomes an unchecked exception, so callers need no try block.
			throw new RuntimeException("cannot read " + path, e);
		}
	}
}
