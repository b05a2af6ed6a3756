/*
 * Static factories wrapping atlas regions in TextureRegionDrawable for libGDX's Button; the toggle
 * factories pass their first two regions as up and down and also hand the raw regions to the
 * button, which draws them itself.
 */
package com.melvalia.ultimateuno.framework;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/** Builds the game's buttons from atlas regions. */
public class MenuCreator {

	public static ButtonToggle createCustomToggleButton(TextureRegion textureOn,
			TextureRegion textureOff, boolean isToggleActive) {
		return new ButtonToggle(new TextureRegionDrawable(textureOn), new TextureRegionDrawable(textureOff),
				textureOn, textureOff, isToggleActive);
	}

	/**
	 * A same-name overload told apart by its third region and int state, which go on unchanged to
	 * Button3StateToggle.
	 */
	public static Button3StateToggle createCustomToggleButton(TextureRegion textureState1,
			TextureRegion textureState2, TextureRegion textureState3, int state) {
		return new Button3StateToggle(new TextureRegionDrawable(textureState1), new TextureRegionDrawable(textureState2),
				textureState1, textureState2, textureState3, state);
	}

	public static ButtonGame createCustomGameButton(TextureRegion textureUp, TextureRegion textureDown) {
		return new ButtonGame(new TextureRegionDrawable(textureUp), new TextureRegionDrawable(textureDown));
	}
}
