/*
 * Builds and runs the main screen of an animated character: a surface view that loads a
 * background, nine button sprites, seventeen frame animations with matching shadow frames and
 * their sound effects, then hands them all to one renderer and starts it. Touches go through
 * onTouchDown, which stops every animation, starts one and records its code in mStatus. mStatus
 * and the class-level FileAnimation.mCurrent value pick a frame file name through mHash for the
 * photo screen. A GameBackGroundThread is made each time the surface is created, and most touches
 * and the surface teardown call its setStopFlag and the activity's stopRecord. The constructor
 * must load sounds before animations, because each animation copies the sfx reference when it is
 * built.
 */
package com.jallatix.funny.chicken.main;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;

import com.jallatix.funny.chicken.CandroidSurfaceView;
import com.jallatix.funny.chicken.background.Background;
import com.jallatix.funny.chicken.background.FixedBackground;
import com.jallatix.funny.chicken.background.MultibleBackground;
import com.jallatix.funny.chicken.game.GameActivity;
import com.jallatix.funny.chicken.renderable.FileAnimation;
import com.jallatix.funny.chicken.renderable.Sprite;
import com.jallatix.funny.chicken.renderer.SurfaceRenderer;
import com.jallatix.funny.chicken.sound.SFXManager;
import com.jallatix.funny.chicken.texture.Texture;
import com.jallatix.funny.chicken.texture.TextureAtlas;
import com.jallatix.funny.chicken.texture.TextureManager;

import java.util.HashMap;
import java.util.Random;

public class MySurfaceView extends CandroidSurfaceView {

	/**
	 * The nine button sprites are built in addButton, placed from GameUtil.bitmpScaleX and
	 * bitmpScaleY, and hit-tested in onTouchDown with pointOnSprite.
	 */
	private Sprite btnAction1_spt;
	private Sprite btnAction2_spt;
	private Sprite btnAction3_spt;
	private Sprite btnAction4_spt;
	private Sprite btnAction5_spt;
	private Sprite btnActionTip_spt;
	private Sprite btnGame_spt;
	private Sprite btnPhoto_spt;
	private Sprite btnMore_spt;
	/**
	 * One renderer receives every animation, every button sprite and the background, and is
	 * started at the end of the constructor once all of them are added.
	 */
	private SurfaceRenderer spriteRenderer;
	/**
	 * The background and the nine button textures below go into one atlas in the constructor; the
	 * animation frame textures are not added to that atlas.
	 */
	private Texture bluescreen_texture;
	/**
	 * Button textures, each paired with the sprite of the same name above.
	 */
	private Texture btnAction1;
	private Texture btnAction2;
	private Texture btnAction3;
	private Texture btnAction4;
	private Texture btnAction5;
	private Texture btnActiontip;

	private Texture btnGame;

	private Texture btnPhoto;

	private Texture btnMore;

	/**
	 * Assigned only in surfaceCreated and replaced each time the surface is created, so code that
	 * calls it, such as onTouchDown and surfaceDestroyed, relies on surfaceCreated having run
	 * first.
	 */
	public GameBackGroundThread gThread;
	/**
	 * Created in loadSound and copied into each animation's sfx field in loadAnimation;
	 * stopAnimation stops sounds through it by name.
	 */
	private SFXManager sfx;

	/**
	 * Each animation is built in loadAnimation from a frame array and a shadow array of equal
	 * length, has stop called on it, and is added to spriteRenderer in the constructor.
	 */
	FileAnimation petAni_action1;
	FileAnimation petAni_action2;
	FileAnimation petAni_action3;
	FileAnimation petAni_action4;
	FileAnimation petAni_action5;
	FileAnimation petAni_prologue;
	FileAnimation petAni_left; //		feet1
	FileAnimation petAni_right; //	feet2
	FileAnimation petAni_head; //		head
	FileAnimation petAni_laugh; //		belly
	FileAnimation petAni_turnr; //		turnr
	FileAnimation petAni_turnl; //		turnl

	/**
	 * Public like idle1; listen and speak are the only animations set to repeat.
	 */
	public FileAnimation petAni_listen;
	public FileAnimation petAni_speak;

	public FileAnimation petAni_idle1;
	FileAnimation petAni_idle2;
	FileAnimation petAni_idle3;

	/**
	 * Maps a touch point to a zone code; onTouchDown acts on codes 1 to 4, starting the head,
	 * belly, first-foot and second-foot animations.
	 */
	private PointingStick ps;

	/**
	 * Wraps the single fixed background so the renderer gets one Background object.
	 */
	MultibleBackground allinone;
	/**
	 * The constructor's context cast to MainActivity; used to start other activities, stop
	 * recording and build the animations, sounds and dialog.
	 */
	MainActivity mcontext;
	
	/**
	 * Maps each mStatus code to a frame path pattern; initMap fills keys 0 to 15, and the photo
	 * button formats the pattern for the current status with FileAnimation.mCurrent.
	 */
	public HashMap<Integer, String> mHash = new HashMap<Integer, String>();
	
	/**
	 * Last frame path built by the photo button; it keeps its old value, or stays null, when
	 * mStatus is outside 0 to 15.
	 */
	private String fileName;
	/**
	 * Code of the animation last started, always an mHash key when set here: 3 to 6 for the body
	 * zones, 7 to 11 for the five actions, 12 for the prologue, and 0, 14 and 15 for the idles.
	 */
	public int mStatus;
	/**
	 * Starts true so the constructor's prologue block runs and clears it; onTouchDown branches on
	 * it, and the game button also clears it.
	 */
	public boolean isFirstComing = true;

	/**
	 * Built once in the constructor and shown by the tip button.
	 */
	private RateDialog rDialog;
	
	FixedBackground bluescreen;

	/**
	 * Screen size used for every button position and passed as width and height to each animation.
	 */
	public DisplayMetrics dismetric;

	/**
	 * Frame count per animation, sizing both its frame and shadow arrays; each count must stay
	 * declared above its arrays because instance initializers run top to bottom. For example 50
	 * gives indexes 0 to 49, loaded as action1_000 to action1_049.
	 */
	int IMG_ACTION1 = 50;
	Texture[] petTexture_action1 = new Texture[IMG_ACTION1];
	Texture[] petTexture_action1_shadow = new Texture[IMG_ACTION1];
	int IMG_ACTION2 = 98;
	Texture[] petTexture_action2 = new Texture[IMG_ACTION2];
	Texture[] petTexture_action2_shadow = new Texture[IMG_ACTION2];
	int IMG_ACTION3 = 119;
	Texture[] petTexture_action3 = new Texture[IMG_ACTION3];
	Texture[] petTexture_action3_shadow = new Texture[IMG_ACTION3];
	int IMG_ACTION4 = 128;
	Texture[] petTexture_action4 = new Texture[IMG_ACTION4];
	Texture[] petTexture_action4_shadow = new Texture[IMG_ACTION4];
	int IMG_ACTION5 = 37;
	Texture[] petTexture_action5 = new Texture[IMG_ACTION5];
	Texture[] petTexture_action5_shadow = new Texture[IMG_ACTION5];
	int IMG_IDLE1 = 18;
	Texture[] petTexture_idle1 = new Texture[IMG_IDLE1];
	Texture[] petTexture_idle1_shadow = new Texture[IMG_IDLE1];
	int IMG_IDLE2 = 35;
	Texture[] petTexture_idle2 = new Texture[IMG_IDLE2];
	Texture[] petTexture_idle2_shadow = new Texture[IMG_IDLE2];
	int IMG_IDLE3 = 10;
	Texture[] petTexture_idle3 = new Texture[IMG_IDLE3];
	Texture[] petTexture_idle3_shadow = new Texture[IMG_IDLE3];
	int IMG_PROLOGUE = 54;
	Texture[] petTexture_prologue = new Texture[IMG_PROLOGUE];
	Texture[] petTexture_prologue_shadow = new Texture[IMG_PROLOGUE];
	int IMG_LEFT = 29;
	Texture[] petTexture_left = new Texture[IMG_LEFT];
	Texture[] petTexture_left_shadow = new Texture[IMG_LEFT];
	int IMG_RIGHT = 18;
	Texture[] petTexture_right = new Texture[IMG_RIGHT];
	Texture[] petTexture_right_shadow = new Texture[IMG_RIGHT];
	int IMG_LAUGH = 32;
	Texture[] petTexture_laugh = new Texture[IMG_LAUGH];
	Texture[] petTexture_laugh_shadow = new Texture[IMG_LAUGH];
	int IMG_HEAD = 19;
	Texture[] petTexture_head = new Texture[IMG_HEAD];
	Texture[] petTexture_head_shadow = new Texture[IMG_HEAD];
	int IMG_TURNL = 43;
	Texture[] petTexture_turnl = new Texture[IMG_TURNL];
	Texture[] petTexture_turnl_shadow = new Texture[IMG_TURNL];
	int IMG_TURNR = 54;
	Texture[] petTexture_turnr = new Texture[IMG_TURNR];
	Texture[] petTexture_turnr_shadow = new Texture[IMG_TURNR];
	
	/**
	 * loadAnimation fills only index 0 for listen with a fixed path, so this count must stay 1 or
	 * the other slots stay null.
	 */
	int IMG_LISTEN = 1;
	Texture[] petTexture_listen = new Texture[IMG_LISTEN];
	Texture[] petTexture_listen_shadow = new Texture[IMG_LISTEN];
	int IMG_SPEAK = 25;
	Texture[] petTexture_speak = new Texture[IMG_SPEAK];
	Texture[] petTexture_speak_shadow = new Texture[IMG_SPEAK];

	/**
	 * Source for oneChanceIn; created without a seed, so the idle choice varies from run to run.
	 */
	private Random generator = new Random();

	/**
	 * The context must be a MainActivity, or the cast below throws ClassCastException. The order
	 * of steps matters: textures, then sounds, then animations, then background, buttons and map,
	 * and only then the renderer is started.
	 */
	public MySurfaceView(Context context, DisplayMetrics dismetric) {
		super(context, dismetric);
		mcontext = (MainActivity) context;
		this.dismetric = dismetric;
		spriteRenderer = new SurfaceRenderer();

		// background
		TextureAtlas ta = new TextureAtlas();
		// The background and the nine button textures are collected into one atlas and passed to
		// TextureManager.load together after the last one is added.
		bluescreen_texture = new Texture("drawable/bg.jpg");
		ta.addTexture(bluescreen_texture);
		
		// buttons
		btnAction1 = new Texture("drawable/btn_act1_normal.png");
		ta.addTexture(btnAction1);
		btnAction2 = new Texture("drawable/btn_act2_normal.png");
		ta.addTexture(btnAction2);
		btnAction3 = new Texture("drawable/btn_act3_normal.png");
		ta.addTexture(btnAction3);
		btnAction4 = new Texture("drawable/btn_act4_normal.png");
		ta.addTexture(btnAction4);
		btnAction5 = new Texture("drawable/btn_act5_normal.png");
		ta.addTexture(btnAction5);
		btnActiontip = new Texture("drawable/btn_tip_normal.png");
		ta.addTexture(btnActiontip);
		btnGame= new Texture("drawable/game.png");
		ta.addTexture(btnGame);
		btnPhoto= new Texture("drawable/camera.png");
		ta.addTexture(btnPhoto);
		btnMore= new Texture("drawable/more.png");
		ta.addTexture(btnMore);
		TextureManager.load(context, ta);

		// loadSound must run before loadAnimation: each animation copies the sfx reference when
		// built, so swapping these calls would leave every animation's sfx field null.
		loadSound();
		loadAnimation();

		// Built from the same display metrics that the animations and buttons use.
		bluescreen = new FixedBackground(bluescreen_texture, dismetric);
		ps = new PointingStick(dismetric);
		Background[] all = { bluescreen };
		allinone = new MultibleBackground(all);
		
		rDialog = new RateDialog(mcontext);

		// All seventeen animations are registered here, ahead of the button sprites that addButton
		// adds, and each has already had stop called, so start and stop decide what plays.
		spriteRenderer.addRenderable(petAni_action1);
		spriteRenderer.addRenderable(petAni_action2);
		spriteRenderer.addRenderable(petAni_action3);
		spriteRenderer.addRenderable(petAni_action4);
		spriteRenderer.addRenderable(petAni_action5);
		spriteRenderer.addRenderable(petAni_prologue);
		spriteRenderer.addRenderable(petAni_laugh);
		spriteRenderer.addRenderable(petAni_left);
		spriteRenderer.addRenderable(petAni_head);
		spriteRenderer.addRenderable(petAni_right);
		spriteRenderer.addRenderable(petAni_turnr);
		spriteRenderer.addRenderable(petAni_turnl);
		spriteRenderer.addRenderable(petAni_listen);
		spriteRenderer.addRenderable(petAni_speak);
		spriteRenderer.addRenderable(petAni_idle1);
		spriteRenderer.addRenderable(petAni_idle2);
		spriteRenderer.addRenderable(petAni_idle3);
		
		// addButton needs the renderer and display metrics set above; initMap must run before any
		// photo-button touch reads mHash.
		addButton();
		initMap();
		
		spriteRenderer.setBackground(allinone);
		// Rendering starts only once every renderable and the background are in place.
		setRendererAndStart(spriteRenderer);
		
		// Always true here because of the field initializer, so every new view starts the prologue
		// and sets mStatus to its mHash key 12.
		if(isFirstComing){
			isFirstComing = false;
			petAni_prologue.start();
			mStatus = 12;
		}
	}
	/**
	 * Places the nine buttons in one of three layouts chosen by GameUtil.bitmpScaleY: below 1,
	 * exactly 1, or above 1 (NaN also falls to the last). Left-column x is a scaled margin,
	 * right-column x is screen width minus a scaled offset, and y is screen height minus a scaled
	 * offset, truncated by the int cast. Example: width 480, height 800, scales 0.75 and 0.8 take
	 * the first branch, so btnAction4 sits at x = (int)(480 - 67.5) = 412 and y = (int)(800 - 240)
	 * = 560.
	 */
	private void addButton(){
		if(GameUtil.bitmpScaleY < 1){
			btnAction1_spt = new Sprite(btnAction1,
					(int) (GameUtil.bitmpScaleX * 5),
					(int) (dismetric.heightPixels - 300 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction1_spt);
			btnAction2_spt = new Sprite(btnAction2,
					(int) (GameUtil.bitmpScaleX * 5),
					(int) (dismetric.heightPixels - 215 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction2_spt);
			btnAction3_spt = new Sprite(btnAction3, 
					(int) (GameUtil.bitmpScaleX * 5),
					(int) (dismetric.heightPixels - 130 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction3_spt);
			btnAction4_spt = new Sprite(btnAction4,
					(int) (dismetric.widthPixels - 90 * GameUtil.bitmpScaleX),
					(int) (dismetric.heightPixels - 300 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction4_spt);
			btnAction5_spt = new Sprite(btnAction5, 
					(int) (dismetric.widthPixels - 90 * GameUtil.bitmpScaleX),
					(int) (dismetric.heightPixels - 215 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction5_spt);
			btnActionTip_spt = new Sprite(btnActiontip,
					(int) (dismetric.widthPixels - 90 * GameUtil.bitmpScaleX),
					(int) (dismetric.heightPixels - 130 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnActionTip_spt);
			btnMore_spt = new Sprite(btnMore, 
					(int) (dismetric.widthPixels - 90 * GameUtil.bitmpScaleX),
					(int) (90 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnMore_spt);
			btnGame_spt = new Sprite(btnGame, 
					(int) (dismetric.widthPixels - 90 * GameUtil.bitmpScaleX),
					(int) (5 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnGame_spt);
			btnPhoto_spt = new Sprite(btnPhoto, 
					(int) (5 * GameUtil.bitmpScaleX),
					(int) (5 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnPhoto_spt);
		}else if (GameUtil.bitmpScaleY <= 1) {
			btnAction1_spt = new Sprite(btnAction1, 
					(int) (GameUtil.bitmpScaleX * 10),
					(int) (dismetric.heightPixels - 240 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction1_spt);
			btnAction2_spt = new Sprite(btnAction2,
					(int) (GameUtil.bitmpScaleX * 10),
					(int) (dismetric.heightPixels - 170 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction2_spt);
			btnAction3_spt = new Sprite(btnAction3,
					(int) (GameUtil.bitmpScaleX * 10),
					(int) (dismetric.heightPixels - 100 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction3_spt);
			btnAction4_spt = new Sprite(btnAction4,
					(int) (dismetric.widthPixels - 70 * GameUtil.bitmpScaleX),
					(int) (dismetric.heightPixels - 240 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction4_spt);
			btnAction5_spt = new Sprite(btnAction5,
					(int) (dismetric.widthPixels - 70 * GameUtil.bitmpScaleX),
					(int) (dismetric.heightPixels - 170 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction5_spt);
			btnActionTip_spt = new Sprite(btnActiontip,
					(int) (dismetric.widthPixels - 70 * GameUtil.bitmpScaleX),
					(int) (dismetric.heightPixels - 100 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnActionTip_spt);
			btnMore_spt = new Sprite(btnMore, 
					(int) (dismetric.widthPixels - 70 * GameUtil.bitmpScaleX),
					(int) (80 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnMore_spt);
			btnGame_spt = new Sprite(btnGame, 
					(int) (dismetric.widthPixels - 70 * GameUtil.bitmpScaleX),
					(int) (10 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnGame_spt);
			btnPhoto_spt = new Sprite(btnPhoto,
					(int) (10 * GameUtil.bitmpScaleX),
					(int) (15 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnPhoto_spt);
		}else {
			btnAction1_spt = new Sprite(btnAction1, 
					(int) (GameUtil.bitmpScaleX * 10),
					(int) (dismetric.heightPixels - 240 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction1_spt);
			btnAction2_spt = new Sprite(btnAction2,
					(int) (GameUtil.bitmpScaleX * 10),
					(int) (dismetric.heightPixels - 170 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction2_spt);
			btnAction3_spt = new Sprite(btnAction3, 
					(int) (GameUtil.bitmpScaleX * 10),
					(int) (dismetric.heightPixels - 100 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction3_spt);
			btnAction4_spt = new Sprite(btnAction4,
					(int) (dismetric.widthPixels - 55 * GameUtil.bitmpScaleX),
					(int) (dismetric.heightPixels - 240 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction4_spt);
			btnAction5_spt = new Sprite(btnAction5, 
					(int) (dismetric.widthPixels - 55 * GameUtil.bitmpScaleX),
					(int) (dismetric.heightPixels - 170 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnAction5_spt);
			btnActionTip_spt = new Sprite(btnActiontip,
					(int) (dismetric.widthPixels - 55 * GameUtil.bitmpScaleX),
					(int) (dismetric.heightPixels - 100 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnActionTip_spt);
			btnMore_spt = new Sprite(btnMore, 
					(int) (dismetric.widthPixels - 55 * GameUtil.bitmpScaleX),
					(int) (65 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnMore_spt);
			btnGame_spt = new Sprite(btnGame, 
					(int) (dismetric.widthPixels - 55 * GameUtil.bitmpScaleX),
					(int) (15 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnGame_spt);
			btnPhoto_spt = new Sprite(btnPhoto,
					(int) (10 * GameUtil.bitmpScaleX),
					(int) (15 * GameUtil.bitmpScaleY));
			spriteRenderer.addRenderable(btnPhoto_spt);
		}
	
	}
	/**
	 * Keys are the mStatus codes, and each pattern matches the frame path used in loadAnimation,
	 * so formatting a key with a frame index names a file that animation loaded. Keys 1, 2 and 13
	 * belong to turnr, turnl and speak, which this class never assigns to mStatus itself.
	 */
	private void initMap(){
		mHash.put(13,  "animation/speak/speak_%03d.png");
		mHash.put(12, "animation/prologue/prologue_%03d.png");
		mHash.put(1,  "animation/turnr/turnright_%03d.png");
		mHash.put(2,  "animation/turnl/turnleft_%03d.png");
		mHash.put(3,  "animation/head/touchhead_%03d.png");
		mHash.put(4,  "animation/belly/touchbelly_%03d.png");
		mHash.put(5,  "animation/feet/touchfeet1_%03d.png");
		mHash.put(6,  "animation/feet2/touchfeet2_%03d.png");
		mHash.put(7,  "animation/action1/action1_%03d.png");
		mHash.put(8,  "animation/action2/action2_%03d.png");
		mHash.put(9,  "animation/action3/action3_%03d.png");
		mHash.put(10, "animation/action4/action4_%03d.png");
		mHash.put(11, "animation/action5/action5_%03d.png");
		mHash.put(0,  "animation/idle1/idle1_%03d.png");
		mHash.put(14, "animation/idle2/idle2_%03d.png");
		mHash.put(15, "animation/idle3/idle3_%03d.png");
	}
	
	/**
	 * Builds each animation the same way: fill a frame array and a same-length shadow array with
	 * paths formatted by index, so i = 7 gives action1_007.png and action1_007_sha.png, create the
	 * FileAnimation with the screen size, call stop, then attach sfx and soundlist entries. Every
	 * soundlist value must be a name registered in loadSound.
	 */
	private void loadAnimation() {

		for (int i = 0; i < IMG_ACTION1; i++) {
			petTexture_action1[i] = new Texture(String.format(
					"animation/action1/action1_%03d.png", i));
		}
		for (int i = 0; i < IMG_ACTION1; i++) {
			petTexture_action1_shadow[i] = new Texture(String.format(
					"animation/action1/action1_%03d_sha.png", i));
		}
		petAni_action1 = new FileAnimation(mcontext, petTexture_action1,
				petTexture_action1_shadow, dismetric.widthPixels, dismetric.heightPixels,
				80, this);
		petAni_action1.stop();
		petAni_action1.sfx = sfx;
		petAni_action1.soundlist.put("5", "ACTION1_5");
		petAni_action1.soundlist.put("28", "ACTION1_32");

		for (int i = 0; i < IMG_ACTION2; i++) {
			petTexture_action2[i] = new Texture(String.format(
					"animation/action2/action2_%03d.png", i));
		}
		for (int i = 0; i < IMG_ACTION2; i++) {
			petTexture_action2_shadow[i] = new Texture(String.format(
					"animation/action2/action2_%03d_sha.png", i));
		}
		petAni_action2 = new FileAnimation(mcontext, petTexture_action2,
				petTexture_action2_shadow, dismetric.widthPixels, dismetric.heightPixels,
				80, this);
		petAni_action2.stop();
		petAni_action2.sfx = sfx;
		petAni_action2.soundlist.put("2", "ACTION2_5");
		petAni_action2.soundlist.put("50", "ACTION2_45");

		for (int i = 0; i < IMG_ACTION3; i++) {
			petTexture_action3[i] = new Texture(String.format(
					"animation/action3/action3_%03d.png", i));
		}
		for (int i = 0; i < IMG_ACTION3; i++) {
			petTexture_action3_shadow[i] = new Texture(String.format(
					"animation/action3/action3_%03d_sha.png", i));
		}
		petAni_action3 = new FileAnimation(mcontext, petTexture_action3,
				petTexture_action3_shadow, dismetric.widthPixels, dismetric.heightPixels,
				80, this);
		petAni_action3.stop();
		petAni_action3.sfx = sfx;
		petAni_action3.soundlist.put("1", "ACTION3");

		for (int i = 0; i < IMG_ACTION4; i++) {
			petTexture_action4[i] = new Texture(String.format(
					"animation/action4/action4_%03d.png", i));
		}
		for (int i = 0; i < IMG_ACTION4; i++) {
			petTexture_action4_shadow[i] = new Texture(String.format(
					"animation/action4/action4_%03d_sha.png", i));
		}
		petAni_action4 = new FileAnimation(mcontext, petTexture_action4,
				petTexture_action4_shadow, dismetric.widthPixels, dismetric.heightPixels,
				80, this);
		petAni_action4.stop();
		petAni_action4.sfx = sfx;
		petAni_action4.soundlist.put("18", "ACTION4_23");
		petAni_action4.soundlist.put("82", "ACTION4_82");

		for (int i = 0; i < IMG_ACTION5; i++) {
			petTexture_action5[i] = new Texture(String.format(
					"animation/action5/action5_%03d.png", i));
		}
		for (int i = 0; i < IMG_ACTION5; i++) {
			petTexture_action5_shadow[i] = new Texture(String.format(
					"animation/action5/action5_%03d_sha.png", i));
		}
		petAni_action5 = new FileAnimation(mcontext, petTexture_action5,
				petTexture_action5_shadow, dismetric.widthPixels, dismetric.heightPixels,
				80, this);
		petAni_action5.stop();
		petAni_action5.sfx = sfx;
		petAni_action5.soundlist.put("2", "ACTION5");

		for (int i = 0; i < IMG_IDLE1; i++) {
			petTexture_idle1[i] = new Texture(String.format(
					"animation/idle1/idle1_%03d.png", i));
		}
		for (int i = 0; i < IMG_IDLE1; i++) {
			petTexture_idle1_shadow[i] = new Texture(String.format(
					"animation/idle1/idle1_%03d_sha.png", i));
		}
		// Idle animations get no sfx or soundlist entries, and stopAnimation stops no sound for
		// them.
		petAni_idle1 = new FileAnimation(mcontext, petTexture_idle1,
				petTexture_idle1_shadow, dismetric.widthPixels, dismetric.heightPixels, 80,
				this);
		petAni_idle1.stop();

		for (int i = 0; i < IMG_IDLE2; i++) {
			petTexture_idle2[i] = new Texture(String.format(
					"animation/idle2/idle2_%03d.png", i));
		}
		for (int i = 0; i < IMG_IDLE2; i++) {
			petTexture_idle2_shadow[i] = new Texture(String.format(
					"animation/idle2/idle2_%03d_sha.png", i));
		}
		petAni_idle2 = new FileAnimation(mcontext, petTexture_idle2,
				petTexture_idle2_shadow, dismetric.widthPixels, dismetric.heightPixels,
				80, this);
		petAni_idle2.stop();

		for (int i = 0; i < IMG_IDLE3; i++) {
			petTexture_idle3[i] = new Texture(String.format(
					"animation/idle3/idle3_%03d.png", i));
		}
		for (int i = 0; i < IMG_IDLE3; i++) {
			petTexture_idle3_shadow[i] = new Texture(String.format(
					"animation/idle3/idle3_%03d_sha.png", i));
		}
		petAni_idle3 = new FileAnimation(mcontext, petTexture_idle3,
				petTexture_idle3_shadow, dismetric.widthPixels, dismetric.heightPixels,
				80, this);
		petAni_idle3.stop();

		for (int i = 0; i < IMG_PROLOGUE; i++) {
			petTexture_prologue[i] = new Texture(String.format(
					"animation/prologue/prologue_%03d.png", i));
		}
		for (int i = 0; i < IMG_PROLOGUE; i++) {
			petTexture_prologue_shadow[i] = new Texture(String.format(
					"animation/prologue/prologue_%03d_sha.png", i));
		}
		petAni_prologue = new FileAnimation(mcontext, petTexture_prologue,
				petTexture_prologue_shadow, dismetric.widthPixels, dismetric.heightPixels,
				80, this);
		petAni_prologue.stop();
		petAni_prologue.sfx = sfx;
		petAni_prologue.soundlist.put("2", "PROLOGUE");

		// Left reads the feet folder and right reads feet2, the same patterns as mHash keys 5 and
		// 6.
		for (int i = 0; i < IMG_LEFT; i++) {
			petTexture_left[i] = new Texture(String.format(
					"animation/feet/touchfeet1_%03d.png", i));
		}
		for (int i = 0; i < IMG_LEFT; i++) {
			petTexture_left_shadow[i] = new Texture(String.format(
					"animation/feet/touchfeet1_%03d_sha.png", i));
		}
		petAni_left = new FileAnimation(mcontext, petTexture_left,
				petTexture_left_shadow, dismetric.widthPixels, dismetric.heightPixels, 80,
				this);
		petAni_left.stop();
		petAni_left.sfx = sfx;
		petAni_left.soundlist.put("4", "LEFT");

		for (int i = 0; i < IMG_RIGHT; i++) {
			petTexture_right[i] = new Texture(String.format(
					"animation/feet2/touchfeet2_%03d.png", i));
		}
		for (int i = 0; i < IMG_RIGHT; i++) {
			petTexture_right_shadow[i] = new Texture(String.format(
					"animation/feet2/touchfeet2_%03d_sha.png", i));
		}
		petAni_right = new FileAnimation(mcontext, petTexture_right,
				petTexture_right_shadow, dismetric.widthPixels, dismetric.heightPixels,
				80, this);
		petAni_right.stop();
		petAni_right.sfx = sfx;
		petAni_right.soundlist.put("2", "RIGHT");

		for (int i = 0; i < IMG_HEAD; i++) {
			petTexture_head[i] = new Texture(String.format(
					"animation/head/touchhead_%03d.png", i));
		}
		for (int i = 0; i < IMG_HEAD; i++) {
			petTexture_head_shadow[i] = new Texture(String.format(
					"animation/head/touchhead_%03d_sha.png", i));
		}
		petAni_head = new FileAnimation(mcontext, petTexture_head,
				petTexture_head_shadow, dismetric.widthPixels, dismetric.heightPixels, 80,
				this);
		petAni_head.stop();
		petAni_head.sfx = sfx;
		petAni_head.soundlist.put("0", "HEAD");

		for (int i = 0; i < IMG_LAUGH; i++) {
			petTexture_laugh[i] = new Texture(String.format(
					"animation/belly/touchbelly_%03d.png", i));
		}
		for (int i = 0; i < IMG_LAUGH; i++) {
			petTexture_laugh_shadow[i] = new Texture(String.format(
					"animation/belly/touchbelly_%03d_sha.png", i));
		}
		petAni_laugh = new FileAnimation(mcontext, petTexture_laugh,
				petTexture_laugh_shadow, dismetric.widthPixels, dismetric.heightPixels,
				80, this);
		petAni_laugh.stop();
		petAni_laugh.sfx = sfx;
		petAni_laugh.soundlist.put("0", "LAUGH");

		for (int i = 0; i < IMG_TURNL; i++) {
			petTexture_turnl[i] = new Texture(String.format(
					"animation/turnl/turnleft_%03d.png", i));
		}
		for (int i = 0; i < IMG_TURNL; i++) {
			petTexture_turnl_shadow[i] = new Texture(String.format(
					"animation/turnl/turnleft_%03d_sha.png", i));
		}
		petAni_turnl = new FileAnimation(mcontext, petTexture_turnl,
				petTexture_turnl_shadow, dismetric.widthPixels, dismetric.heightPixels,
				80, this);
		petAni_turnl.stop();
		petAni_turnl.sfx = sfx;
		petAni_turnl.soundlist.put("2", "TURNL");

		for (int i = 0; i < IMG_TURNR; i++) {
			petTexture_turnr[i] = new Texture(String.format(
					"animation/turnr/turnright_%03d.png", i));
		}
		for (int i = 0; i < IMG_TURNR; i++) {
			petTexture_turnr_shadow[i] = new Texture(String.format(
					"animation/turnr/turnright_%03d_sha.png", i));
		}
		petAni_turnr = new FileAnimation(mcontext, petTexture_turnr,
				petTexture_turnr_shadow, dismetric.widthPixels, dismetric.heightPixels,
				80, this);
		petAni_turnr.stop();
		petAni_turnr.sfx = sfx;
		petAni_turnr.soundlist.put("2", "TURNR");
		
		// Listen has a single frame whose frame and shadow paths are named differently, so neither
		// comes from a loop, and mHash has no key for it.
		petTexture_listen[0] = new Texture("animation/listen/listen.png");
		petTexture_listen_shadow[0] = new Texture("animation/listen/listen_001_sha.png");
		petAni_listen = new FileAnimation(mcontext, petTexture_listen,
				petTexture_listen_shadow, dismetric.widthPixels, dismetric.heightPixels,
				80, this);
		petAni_listen.stop();
		// Neither listen nor speak gets sfx or soundlist entries.
		petAni_listen.setRepeat();
		
		for (int i = 0; i < IMG_SPEAK; i++) {
			petTexture_speak[i] = new Texture(String.format(
					"animation/speak/speak_%03d.png", i));
		}
		for (int i = 0; i < IMG_SPEAK; i++) {
			petTexture_speak_shadow[i] = new Texture(String.format(
					"animation/speak/speak_%03d_sha.png", i));
		}
		petAni_speak = new FileAnimation(mcontext, petTexture_speak,
				petTexture_speak_shadow, dismetric.widthPixels, dismetric.heightPixels,
				80, this);
		petAni_speak.stop();
		petAni_speak.setRepeat();

	}

	/**
	 * Registers each sound under the name that loadAnimation puts into a soundlist and
	 * stopAnimation passes to sfx.stop, so a renamed key must change in all three places.
	 */
	private void loadSound() {
		sfx = new SFXManager(mcontext);

		sfx.addSound("PROLOGUE", "sounds/prologue.ogg");

		sfx.addSound("ACTION1_5", "sounds/action1_5.ogg");
		sfx.addSound("ACTION1_32", "sounds/action1_32.ogg");

		sfx.addSound("ACTION2_5", "sounds/action2_5.ogg");
		sfx.addSound("ACTION2_45", "sounds/action2_45.ogg");

		sfx.addSound("ACTION3", "sounds/action3.ogg");

		sfx.addSound("ACTION4_23", "sounds/action4_23.ogg");
		sfx.addSound("ACTION4_82", "sounds/action4_82.ogg");

		sfx.addSound("ACTION5", "sounds/action5.ogg");

		sfx.addSound("LEFT", "sounds/leftfoot.ogg");
		sfx.addSound("RIGHT", "sounds/rightfoot.ogg");

		sfx.addSound("HEAD", "sounds/head.ogg");

		sfx.addSound("LAUGH", "sounds/laugh.ogg");

		sfx.addSound("TURNL", "sounds/turnl.ogg");
		sfx.addSound("TURNR", "sounds/turnr.ogg");
	}

	/**
	 * Handles a press at (x, y). While isFirstComing is false only the photo button is checked;
	 * while it is true the photo button, then the four PointingStick zones, then the buttons are
	 * tested in that order, so a zone hit wins over an overlapping button. The base handler runs
	 * at the end for every touch.
	 */
	@Override
	public void onTouchDown(int x, int y, int pointer) {
		if (!isFirstComing) {
			if (btnPhoto_spt.pointOnSprite(x, y)) {
				gThread.setStopFlag();
				mcontext.stopRecord();
				// Picks the mHash pattern for the current mStatus; the loop matches at most once
				// and leaves fileName as it was if mStatus is outside 0 to 15. Example: mStatus 7
				// with FileAnimation.mCurrent 12 gives animation/action1/action1_012.png.
				for(int i=0; i<16; i++){
					if(i == mStatus){
						fileName = String.format(mHash.get(i), FileAnimation.mCurrent);
					}
				}
				// The chosen path is passed to PopActivity under the extra key bmpValue.
				Intent intent = new Intent(mcontext, PopActivity.class);
				intent.putExtra("bmpValue", fileName);
				mcontext.startActivity(intent);
			}
		} else {
			if (btnPhoto_spt.pointOnSprite(x, y)) {
				gThread.setStopFlag();
				mcontext.stopRecord();
				for(int i=0; i<16; i++){
					if(i == mStatus){
						fileName = String.format(mHash.get(i), FileAnimation.mCurrent);
					}
				}
				Intent intent = new Intent(mcontext, PopActivity.class);
				intent.putExtra("bmpValue", fileName);
				mcontext.startActivity(intent);
			}else if (ps.touchLocale(x, y) == 1) {
				// Every animation and its sounds are stopped first so the new one plays alone,
				// then mStatus records its mHash key so a later photo touch can find its frames.
				stopAnimation();
				petAni_head.start();
				mStatus = 3;

				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (ps.touchLocale(x, y) == 2) {
				stopAnimation();
				petAni_laugh.start();
				mStatus = 4;

				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (ps.touchLocale(x, y) == 3) {
				stopAnimation();
				petAni_left.start();
				mStatus = 5;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (ps.touchLocale(x, y) == 4) {
				stopAnimation();
				petAni_right.start();
				mStatus = 6;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnAction1_spt.pointOnSprite(x, y)) {
				stopAnimation();
				petAni_action1.start();
				mStatus = 7;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnAction2_spt.pointOnSprite(x, y)) {
				stopAnimation();
				petAni_action2.start();
				mStatus = 8;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnAction3_spt.pointOnSprite(x, y)) {
				stopAnimation();
				petAni_action3.start();
				mStatus = 9;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnAction4_spt.pointOnSprite(x, y)) {
				stopAnimation();
				petAni_action4.start();
				mStatus = 10;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnAction5_spt.pointOnSprite(x, y)) {
				stopAnimation();
				petAni_action5.start();
				mStatus = 11;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnGame_spt.pointOnSprite(x, y)) {
				// The game button clears isFirstComing, so later touches take the photo-only
				// branch, and sets mStatus to 12, the prologue key, after starting GameActivity.
				isFirstComing = false;
				gThread.setStopFlag();
				mcontext.stopRecord();
				Intent intent = new Intent(mcontext, GameActivity.class);
				mcontext.startActivity(intent);
				mStatus = 12;
			} else if(btnActionTip_spt.pointOnSprite(x, y)){
				mcontext.stopRecord();
				rDialog.show();
			} else if (btnMore_spt.pointOnSprite(x, y)) {
				gThread.setStopFlag();
				mcontext.stopRecord();
				Intent intent = new Intent(mcontext, DialogActivity.class);
				mcontext.startActivity(intent);
			}
		}
		// Runs for every touch, after whichever branch matched, including after another activity
		// was started.
		super.onTouchDown(x, y, pointer);
	}

	/**
	 * True with a chance of about 1 in count. A negative nextInt gives a negative remainder, but
	 * the zero test still holds. A count of 1 is always true, and 0 throws ArithmeticException.
	 */
	public boolean oneChanceIn(int count) {
		return generator.nextInt() % count == 0;
	}

	/**
	 * Always starts one idle animation, because oneChanceIn(1) is always true. Roughly: idle3 1/4,
	 * idle2 3/4 * 1/3 = 1/4, idle1 the remaining 1/2. Nothing is stopped first, so callers must stop
	 * the previous animation themselves.
	 */
	public void runIdleAction() {
		// Each status set here is an mHash key (15, 14 or 0), so the photo button can name an idle
		// frame.
		if (oneChanceIn(4)) {
			petAni_idle3.start();
			mStatus = 15;
		} else if (oneChanceIn(3)) {
			petAni_idle2.start();
			mStatus = 14;
		} else if (oneChanceIn(1)) {
			petAni_idle1.start();
			mStatus = 0;
		}
	}

	/**
	 * Forwards the request to the renderer built in the constructor, for code that holds this view
	 * rather than the renderer.
	 */
	public void setReRender() {
		spriteRenderer.setReRender();
	}

	/**
	 * Stops all seventeen animations and every sound registered in loadSound, whichever is
	 * playing; idle, listen and speak have no sounds, so only their animations are stopped. It
	 * logs at error level on each call, which includes every touch that starts an animation and
	 * surfaceDestroyed.
	 */
	public void stopAnimation() {
		
		Log.e("MySurfaceView", "stopAnimation ++++++++++++++++++++++++++++++++++ ");
		
		petAni_action1.stop();
		sfx.stop("ACTION1_5");
		sfx.stop("ACTION1_32");
		
		petAni_action2.stop();
		sfx.stop("ACTION2_5");
		sfx.stop("ACTION2_45");
		
		petAni_action3.stop();
		sfx.stop("ACTION3");
		
		petAni_action4.stop();
		sfx.stop("ACTION4_23");
		sfx.stop("ACTION4_82");
		
		petAni_action5.stop();
		sfx.stop("ACTION5");
		
		petAni_idle1.stop();
		petAni_idle2.stop();
		petAni_idle3.stop();
		
		petAni_prologue.stop();
		sfx.stop("PROLOGUE");
		
		petAni_left.stop();
		sfx.stop("LEFT");
		
		petAni_right.stop();
		sfx.stop("RIGHT");
		
		petAni_head.stop();
		sfx.stop("HEAD");
		
		petAni_turnl.stop();
		sfx.stop("TURNL");
		
		petAni_turnr.stop();
		sfx.stop("TURNR");
		
		petAni_laugh.stop();
		sfx.stop("LAUGH");
		
		petAni_listen.stop();
		petAni_speak.stop();
		
	}

	/**
	 * Only delegates; the button layout from addButton is not recomputed for the new width and
	 * height.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		super.surfaceChanged(holder, format, width, height);
	}

	/**
	 * Creates and starts a new GameBackGroundThread each time the surface is created, replacing
	 * any earlier reference, and calls setStopFlag right after start; gThread stays null until
	 * this runs.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		gThread = new GameBackGroundThread(this);
		gThread.start();
		gThread.setStopFlag();
	}

	/**
	 * Runs the base teardown first, then stops every animation and its sounds, calls the inherited
	 * onDestroy, and finally calls setStopFlag and stopRecord; gThread is non-null here only if
	 * surfaceCreated ran before.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		super.surfaceDestroyed(holder);
		stopAnimation();
		onDestroy();

		gThread.setStopFlag();
		mcontext.stopRecord();
	}

}
