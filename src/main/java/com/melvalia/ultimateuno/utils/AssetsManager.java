/*
 * Holds the game's shared textures, fonts, styles and audio in static fields that screens read
 * directly, and fills them in two phases. loadOnStart synchronously creates the background
 * texture, the four fonts and their label styles. loadAssetManager then queues the atlas, music
 * and sounds on a libGDX AssetManager that the caller drives with update. Only after that manager
 * reports completion may loadAssets run, pulling atlas regions, building skins and the window
 * style, and fetching audio from the manager. dispose releases the loaded objects and clears the
 * fields.
 */
package com.melvalia.ultimateuno.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

public class AssetsManager {
	/**
	 * Created lazily by loadAssetManager and cleared by relaseResources and dispose; every get
	 * call on it needs the matching file to have finished loading.
	 */
	public static AssetManager assetManager;
	/**
	 * Cache filled by the first getAtlas call; null until then and after relaseResources or
	 * dispose.
	 */
	public static TextureAtlas imageAtlas;
	/**
	 * Used both to queue and to fetch the atlas, so the two calls use the same key.
	 */
	private static final String FILE_IMAGE_ATLAS = "data/images/uno_atlas.pack";

	/**
	 * Sized from the screen height by loadFonts, smallest to largest: font, fontMid, fontBig,
	 * fontSuperBig.
	 */
	public static BitmapFont font, fontMid, fontBig, fontSuperBig;
	/**
	 * Non-null only while loadFonts runs.
	 */
	private static FreeTypeFontGenerator fontGenerator;
	/**
	 * White-text styles over the matching fonts, built in loadOnStart.
	 */
	public static LabelStyle labelStyle, labelStyleBig, labelStyleMid, labelStyleSuperBig;

	/**
	 * Filled by loadImages; like the other atlas regions, they stay null until loadAssets runs.
	 */
	public static TextureRegion cardDeckDefault, cardDeckSelected;

	/**
	 * For each colour, number cards 0 to 9 are found by a shared name plus an index, then reverse,
	 * stop and 2 plus under their own names.
	 */
	public static TextureRegion
			unoCardRed0,
			unoCardRed1,
			unoCardRed2,
			unoCardRed3,
			unoCardRed4,
			unoCardRed5,
			unoCardRed6,
			unoCardRed7,
			unoCardRed8,
			unoCardRed9,
			unoCardRedReverse,
			unoCardRedStop,
			unoCardRed2Plus;

	public static TextureRegion
			unoCardBlue0,
			unoCardBlue1,
			unoCardBlue2,
			unoCardBlue3,
			unoCardBlue4,
			unoCardBlue5,
			unoCardBlue6,
			unoCardBlue7,
			unoCardBlue8,
			unoCardBlue9,
			unoCardBlueReverse,
			unoCardBlueStop,
			unoCardBlue2Plus;

	public static TextureRegion
			unoCardGreen0,
			unoCardGreen1,
			unoCardGreen2,
			unoCardGreen3,
			unoCardGreen4,
			unoCardGreen5,
			unoCardGreen6,
			unoCardGreen7,
			unoCardGreen8,
			unoCardGreen9,
			unoCardGreenReverse,
			unoCardGreenStop,
			unoCardGreen2Plus;

	public static TextureRegion
			unoCardYellow0,
			unoCardYellow1,
			unoCardYellow2,
			unoCardYellow3,
			unoCardYellow4,
			unoCardYellow5,
			unoCardYellow6,
			unoCardYellow7,
			unoCardYellow8,
			unoCardYellow9,
			unoCardYellowReverse,
			unoCardYellowStop,
			unoCardYellow2Plus;

	/**
	 * The Flip variants are horizontally mirrored copies of the three think regions.
	 */
	public static TextureRegion
			computerThink1,
			computerThink2,
			computerThink3,
			computerThink1Flip,
			computerThink2Flip,
			computerThink3Flip;

	public static TextureRegion
			computer1,
			computer2,
			computer3;

	public static TextureRegion unoCardColorPicker, unoCard4Plus;
	public static TextureRegion playerSaidUno, playerDidntSaidUno;
	public static TextureRegion colorPickerRedSelected, colorPickerBlueSelected, colorPickerYellowSelected, colorPickerGreenSelected;
	public static TextureRegion colorPickerRedDefault, colorPickerBlueDefault, colorPickerYellowDefault, colorPickerGreenDefault;
	public static TextureRegion windowBackground;
	public static TextureRegion directionNormal, directionReverse;
	public static Texture background;
	public static TextureRegion unoCard;
	public static TextureRegion playerSelectionOn,playerSelectionOff;
	public static TextureRegion saySkipDefault, saySkipSelected;
	public static TextureRegion sayUnoDefault, sayUnoSelected;

	/**
	 * Holds the player selection regions under the names player_selected and player_default, for
	 * lookup by name.
	 */
	public static Skin skinPlayerSelection;
	/**
	 * Fetched from assetManager by loadMusic, so null until loadAssets runs.
	 */
	public static Sound
			throwCardSound1,
			throwCardSound2,
			throwCardSound3,
			throwCardSound4,
			unoSound,
			failUnoSound,
			drawCardSound1,
			drawCardSound2,
			drawCardSound3,
			drawCardSound4,
			skipSound,
			loseSound,
			winSound;

	public static Music backgroundMusic;

	/**
	 * Uses windowBackground as its background and fontMid for titles; built in loadStyles.
	 */
	public static Window.WindowStyle windowStyle;

	public static void loadOnStart() {
		// Clearing the references first makes loadAssetManager create a fresh AssetManager and
		// getAtlas fetch the atlas again.
		relaseResources();

		background = AssetsManager.loadTexture("data/images/background.png");
		loadFonts();
		// Label styles need the fonts, so loadFonts must come before them.
		labelStyle = new LabelStyle(font, Color.WHITE);
		labelStyleBig = new LabelStyle(fontBig, Color.WHITE);
		labelStyleSuperBig = new LabelStyle(fontSuperBig, Color.WHITE);
		labelStyleMid = new LabelStyle(fontMid, Color.WHITE);
	}

	public static void loadAssets() {
		// Order matters: loadStyles wraps regions set by loadImages and uses fontMid from
		// loadOnStart. Every step reads files that assetManager must already have loaded, since
		// AssetManager.get throws for a file not yet loaded.
		loadImages();
		loadStyles();
		loadMusic();
	}

	public static void loadAssetManager() {
		// Keeps an existing manager, so repeated calls add to the same queue.
		if(assetManager == null) {
			assetManager = new AssetManager();
		}
		// load only queues a file; nothing is read until the caller drives the manager with
		// update, as LoadingScreen.render does.
		assetManager.load(FILE_IMAGE_ATLAS, TextureAtlas.class);
		assetManager.load("data/music/music.ogg", Music.class);
		assetManager.load("data/music/throwCard1.ogg", Sound.class);
		assetManager.load("data/music/throwCard2.ogg", Sound.class);
		assetManager.load("data/music/throwCard3.ogg", Sound.class);
		assetManager.load("data/music/throwCard4.ogg", Sound.class);
		assetManager.load("data/music/drawCard1.ogg", Sound.class);
		assetManager.load("data/music/drawCard2.ogg", Sound.class);
		assetManager.load("data/music/drawCard3.ogg", Sound.class);
		assetManager.load("data/music/drawCard4.ogg", Sound.class);
		assetManager.load("data/music/skip.ogg", Sound.class);
		assetManager.load("data/music/win.ogg", Sound.class);
		assetManager.load("data/music/lose.ogg", Sound.class);
		assetManager.load("data/music/uno_sound.ogg", Sound.class);
		assetManager.load("data/music/fail_uno_sound.ogg", Sound.class);
	}


	private static void loadImages() {
		// Each getAtlas call after the first returns the cached atlas. findRegion(name, index)
		// picks the region with that name and index and returns null if the atlas has none, so a
		// misspelled name shows up later as a null region.
		unoCardRed0 = getAtlas().findRegion("uno_card_red", 0);
		unoCardRed1 = getAtlas().findRegion("uno_card_red", 1);
		unoCardRed2 = getAtlas().findRegion("uno_card_red", 2);
		unoCardRed3 = getAtlas().findRegion("uno_card_red", 3);
		unoCardRed4 = getAtlas().findRegion("uno_card_red", 4);
		unoCardRed5 = getAtlas().findRegion("uno_card_red", 5);
		unoCardRed6 = getAtlas().findRegion("uno_card_red", 6);
		unoCardRed7 = getAtlas().findRegion("uno_card_red", 7);
		unoCardRed8 = getAtlas().findRegion("uno_card_red", 8);
		unoCardRed9 = getAtlas().findRegion("uno_card_red", 9);
		// Action cards have no index and are looked up by their full name.
		unoCardRedReverse = getAtlas().findRegion("uno_card_red_reverse");
		unoCardRedStop = getAtlas().findRegion("uno_card_red_stop");
		unoCardRed2Plus = getAtlas().findRegion("uno_card_red_2_plus");

		unoCardBlue0 = getAtlas().findRegion("uno_card_blue", 0);
		unoCardBlue1 = getAtlas().findRegion("uno_card_blue", 1);
		unoCardBlue2 = getAtlas().findRegion("uno_card_blue", 2);
		unoCardBlue3 = getAtlas().findRegion("uno_card_blue", 3);
		unoCardBlue4 = getAtlas().findRegion("uno_card_blue", 4);
		unoCardBlue5 = getAtlas().findRegion("uno_card_blue", 5);
		unoCardBlue6 = getAtlas().findRegion("uno_card_blue", 6);
		unoCardBlue7 = getAtlas().findRegion("uno_card_blue", 7);
		unoCardBlue8 = getAtlas().findRegion("uno_card_blue", 8);
		unoCardBlue9 = getAtlas().findRegion("uno_card_blue", 9);
		unoCardBlueReverse = getAtlas().findRegion("uno_card_blue_reverse");
		unoCardBlueStop = getAtlas().findRegion("uno_card_blue_stop");
		unoCardBlue2Plus = getAtlas().findRegion("uno_card_blue_2_plus");

		unoCardGreen0 = getAtlas().findRegion("uno_card_green", 0);
		unoCardGreen1 = getAtlas().findRegion("uno_card_green", 1);
		unoCardGreen2 = getAtlas().findRegion("uno_card_green", 2);
		unoCardGreen3 = getAtlas().findRegion("uno_card_green", 3);
		unoCardGreen4 = getAtlas().findRegion("uno_card_green", 4);
		unoCardGreen5 = getAtlas().findRegion("uno_card_green", 5);
		unoCardGreen6 = getAtlas().findRegion("uno_card_green", 6);
		unoCardGreen7 = getAtlas().findRegion("uno_card_green", 7);
		unoCardGreen8 = getAtlas().findRegion("uno_card_green", 8);
		unoCardGreen9 = getAtlas().findRegion("uno_card_green", 9);
		unoCardGreenReverse = getAtlas().findRegion("uno_card_green_reverse");
		unoCardGreenStop = getAtlas().findRegion("uno_card_green_stop");
		unoCardGreen2Plus = getAtlas().findRegion("uno_card_green_2_plus");

		unoCardYellow0 = getAtlas().findRegion("uno_card_yellow", 0);
		unoCardYellow1 = getAtlas().findRegion("uno_card_yellow", 1);
		unoCardYellow2 = getAtlas().findRegion("uno_card_yellow", 2);
		unoCardYellow3 = getAtlas().findRegion("uno_card_yellow", 3);
		unoCardYellow4 = getAtlas().findRegion("uno_card_yellow", 4);
		unoCardYellow5 = getAtlas().findRegion("uno_card_yellow", 5);
		unoCardYellow6 = getAtlas().findRegion("uno_card_yellow", 6);
		unoCardYellow7 = getAtlas().findRegion("uno_card_yellow", 7);
		unoCardYellow8 = getAtlas().findRegion("uno_card_yellow", 8);
		unoCardYellow9 = getAtlas().findRegion("uno_card_yellow", 9);
		unoCardYellowReverse = getAtlas().findRegion("uno_card_yellow_reverse");
		unoCardYellowStop = getAtlas().findRegion("uno_card_yellow_stop");
		unoCardYellow2Plus = getAtlas().findRegion("uno_card_yellow_2_plus");

		unoCard4Plus = getAtlas().findRegion("uno_card_4_plus");
		unoCardColorPicker = getAtlas().findRegion("uno_card_color_picker");

		// Indexed regions 1 to 3, like computer below; index 0 is not requested.
		computerThink1 = getAtlas().findRegion("computer_think", 1);
		computerThink2 = getAtlas().findRegion("computer_think", 2);
		computerThink3 = getAtlas().findRegion("computer_think", 3);
		// new TextureRegion(region) takes its own copy of the coordinates, so flipping the copy
		// horizontally leaves the original region unmirrored.
		computerThink1Flip = new TextureRegion(computerThink1);
		computerThink1Flip.flip(true, false);
		computerThink2Flip = new TextureRegion(computerThink2);
		computerThink2Flip.flip(true, false);
		computerThink3Flip = new TextureRegion(computerThink3);
		computerThink3Flip.flip(true, false);

		playerSaidUno = getAtlas().findRegion("said_uno");
		playerDidntSaidUno = getAtlas().findRegion("didnt_said_uno");

		colorPickerBlueDefault = getAtlas().findRegion("color_picker_blue_default");
		colorPickerBlueSelected = getAtlas().findRegion("color_picker_blue_selected");
		colorPickerRedDefault = getAtlas().findRegion("color_picker_red_default");
		colorPickerRedSelected = getAtlas().findRegion("color_picker_red_selected");
		colorPickerGreenDefault = getAtlas().findRegion("color_picker_green_default");
		colorPickerGreenSelected = getAtlas().findRegion("color_picker_green_selected");
		colorPickerYellowDefault = getAtlas().findRegion("color_picker_yellow_default");
		colorPickerYellowSelected = getAtlas().findRegion("color_picker_yellow_selected");

		windowBackground = getAtlas().findRegion("window_background");

		unoCard = getAtlas().findRegion("uno_card");
		
		directionNormal = getAtlas().findRegion("direction");
		// Same mirroring as the think regions, applied to directionNormal.
		directionReverse = new TextureRegion(directionNormal);
		directionReverse.flip(true, false);
		playerSelectionOn = getAtlas().findRegion("player_selection_on");
		playerSelectionOff = getAtlas().findRegion("player_selection_off");
		
		sayUnoDefault = getAtlas().findRegion("say_uno_default");
		sayUnoSelected = getAtlas().findRegion("say_uno_selected");
		saySkipDefault = getAtlas().findRegion("skip_default");
		saySkipSelected = getAtlas().findRegion("skip_selected");
		
		computer1 = getAtlas().findRegion("computer", 1);
		computer2 = getAtlas().findRegion("computer", 2);
		computer3 = getAtlas().findRegion("computer", 3);

		cardDeckDefault = getAtlas().findRegion("card_deck_default");
		cardDeckSelected = getAtlas().findRegion("card_deck_selected");
	}
	
	private static void loadStyles() {
		// Skin is used here only to turn TextureRegions into Drawables by name; these two regions
		// must already be set by loadImages.
		skinPlayerSelection = new Skin();
		skinPlayerSelection.add("player_selected", playerSelectionOn, TextureRegion.class);
		skinPlayerSelection.add("player_default", playerSelectionOff, TextureRegion.class);
		
		windowStyle = new Window.WindowStyle();
		Skin skin = new Skin();
		skin.add("window_background", windowBackground, TextureRegion.class);
		// getDrawable wraps the stored region in a drawable; the lookup name must match the one
		// added just above.
		windowStyle.background = skin.getDrawable("window_background");
		// fontMid comes from loadFonts in loadOnStart, so that must have run first.
		windowStyle.titleFont = fontMid;
	}

	private static void loadMusic() {
		// Each path must exactly match one queued in loadAssetManager; get throws for a path that
		// was not queued or not yet loaded.
		backgroundMusic = assetManager.get("data/music/music.ogg", Music.class);
		throwCardSound1 = assetManager.get("data/music/throwCard1.ogg", Sound.class);
		throwCardSound2 = assetManager.get("data/music/throwCard2.ogg", Sound.class);
		throwCardSound3 = assetManager.get("data/music/throwCard3.ogg", Sound.class);
		throwCardSound4 = assetManager.get("data/music/throwCard4.ogg", Sound.class);
		drawCardSound1 = assetManager.get("data/music/drawCard1.ogg", Sound.class);
		drawCardSound2 = assetManager.get("data/music/drawCard2.ogg", Sound.class);
		drawCardSound3 = assetManager.get("data/music/drawCard3.ogg", Sound.class);
		drawCardSound4 = assetManager.get("data/music/drawCard4.ogg", Sound.class);
		skipSound = assetManager.get("data/music/skip.ogg", Sound.class);
		winSound = assetManager.get("data/music/win.ogg", Sound.class);
		loseSound = assetManager.get("data/music/lose.ogg", Sound.class);
		unoSound = assetManager.get("data/music/uno_sound.ogg", Sound.class);
		failUnoSound = assetManager.get("data/music/fail_uno_sound.ogg", Sound.class);
	}
	
	private static void relaseResources() {
		// Drops these references, so the next loadAssetManager builds a new AssetManager and the
		// next getAtlas fetches afresh. The audio, regions and styles keep their old values until
		// loadAssets replaces them.
		assetManager = null;
		imageAtlas = null;
		background = null;
		font = null;
		fontMid = null;
		fontBig = null;
		fontSuperBig = null;
		fontGenerator = null;
	}

	public static Texture loadTexture(String file) {
		// Paths are internal files, relative to the bundled assets.
		Texture texture = new Texture(Gdx.files.internal(file));
		// Nearest filtering for shrinking and enlarging samples single texels, so the image stays
		// sharp and blocky rather than smoothed.
		texture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
		return texture;
	}

	public static TextureAtlas getAtlas() {
		// On the first call the atlas must have finished loading; after that the cached value is
		// returned without touching assetManager.
		if(imageAtlas == null) {
			imageAtlas = assetManager.get(FILE_IMAGE_ATLAS, TextureAtlas.class);
		}
		return imageAtlas;
	}

	public static void loadFonts() {
		FileHandle fontFile = Gdx.files.internal("data/fonts/font.ttf");
		fontGenerator = new FreeTypeFontGenerator(fontFile);
		// Caps the size of the textures that glyph pages are packed into.
		FreeTypeFontGenerator.setMaxTextureSize(2048);
		FreeTypeFontGenerator.FreeTypeFontParameter fontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		// Sizes follow the screen height with integer division: at 720 pixels they are 36, 42, 60
		// and 180 for font, fontMid, fontBig and fontSuperBig.
		fontParameter.size = Gdx.graphics.getHeight() / 20;
		AssetsManager.font = fontGenerator.generateFont(fontParameter);
		fontParameter.size = Gdx.graphics.getHeight() / 17;
		AssetsManager.fontMid = fontGenerator.generateFont(fontParameter);
		fontParameter.size = Gdx.graphics.getHeight() / 12;
		AssetsManager.fontBig = fontGenerator.generateFont(fontParameter);
		fontParameter.size = Gdx.graphics.getHeight() / 4;
		AssetsManager.fontSuperBig = fontGenerator.generateFont(fontParameter);
		// The generated BitmapFonts own their textures, so the generator can be disposed once all
		// four exist.
		fontGenerator.dispose();
		fontGenerator = null;
	}
	
	public static void dispose() {
		// Assumes loadOnStart and loadAssets have both run: every field here is dereferenced
		// without a null check, so calling it earlier throws NullPointerException.
		assetManager.dispose();
		assetManager = null;		
		imageAtlas.dispose();
		imageAtlas = null;
		font.dispose();
		fontMid.dispose();
		fontBig.dispose();
		fontSuperBig.dispose();
		font = null;
		fontMid = null;
		fontBig = null;
		fontSuperBig = null;
		background.dispose();
		background = null;
		backgroundMusic.dispose();
		backgroundMusic = null;
		throwCardSound1.dispose();
		throwCardSound2.dispose();
		throwCardSound3.dispose();
		throwCardSound4.dispose();
		throwCardSound1 = null;
		throwCardSound2 = null;
		throwCardSound3 = null;
		throwCardSound4 = null;
		drawCardSound1.dispose();
		drawCardSound2.dispose();
		drawCardSound3.dispose();
		drawCardSound4.dispose();
		drawCardSound1 = null;
		drawCardSound2 = null;
		drawCardSound3 = null;
		drawCardSound4 = null;
		skipSound.dispose();
		skipSound = null;
		winSound.dispose();
		loseSound.dispose();
		winSound = null;
		loseSound = null;
		unoSound.dispose();
		failUnoSound.dispose();
		unoSound = null;
		failUnoSound = null;
		
		// Only a hint to the JVM to collect the now unreferenced objects.
		System.gc();
	}
}
