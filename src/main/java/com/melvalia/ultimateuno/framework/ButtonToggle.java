/*
 * Draws one of two textures chosen by its own isToggleActive flag, not by libGDX's pressed or
 * checked state; the up and down drawables go to Button but are not drawn. Clicks do not change
 * the flag here: callers switch the picture with setToggleActive.
 */
package com.melvalia.ultimateuno.framework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** A two-state button: draws its "on" texture while active, its "off" texture otherwise. */
public class ButtonToggle extends AbstractButton {

	private boolean isToggleActive;

	private TextureRegion textureOn;
	private TextureRegion textureOff;

	public ButtonToggle(Drawable buttonUp, Drawable buttonDown,
			TextureRegion textureOn, TextureRegion textureOff, boolean isToggleActive) {

		super(buttonUp, buttonDown);
		this.textureOn = textureOn;
		this.textureOff = textureOff;
		this.isToggleActive = isToggleActive;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// Stretched to the actor's bounds; a null texture for the current state makes batch.draw
		// throw.
		batch.draw(isToggleActive ? textureOn : textureOff, getX(), getY(), getWidth(), getHeight());
	}

	public void setToggleActive(boolean isToggleActive) {
		this.isToggleActive = isToggleActive;
	}
}
