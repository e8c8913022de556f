package com.jallatix.funny.chicken.texture;

import java.util.ArrayList;

/**
 * Textures that are loaded together by TextureManager.
 */
public class TextureAtlas {

	final ArrayList<Texture> textures = new ArrayList<Texture>();

	public void addTexture(Texture texture) {
		textures.add(texture);
	}
}
