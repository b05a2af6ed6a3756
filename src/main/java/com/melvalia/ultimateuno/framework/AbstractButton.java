/*
 * Carries protected fields for a lock texture, label text and font, and an extra texture with its
 * position and size, each part with an on flag; only text gets a starting value here, and the
 * constructor just hands the up and down drawables to libGDX's Button.
 */
package com.melvalia.ultimateuno.framework;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** Base of the game's buttons: the optional lock, text and extra texture their subclasses draw. */
public abstract class AbstractButton extends Button {

	protected TextureRegion textureLocked;
	protected String text = "";
	protected BitmapFont bitMapFont;
	protected boolean isTextActive;
	protected boolean isLockActive;
	protected boolean isExternalTextureActive;
	protected TextureRegion textureExternal;
	protected float externalTexturePosX, externalTexturePosY;
	protected float externalTextureSizeW, externalTextureSizeH;
	protected float textPosX, textPosY;

	public AbstractButton(Drawable up, Drawable down) {
		super(up, down);
	}
}
