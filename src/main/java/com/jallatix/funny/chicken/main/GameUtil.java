package com.jallatix.funny.chicken.main;

/**
 * The display's size over the 480x800 the screens are laid out for. MainActivity sets both
 * before it creates MySurfaceView.
 */
public class GameUtil {

	public static float bitmpScaleX;
	public static float bitmpScaleY;
}
