/*
 * Draws a button that cycles through three textures, one for each state 0, 1 and 2, with optional
 * text and an overlay texture, using fields inherited from AbstractButton. Each frame, draw
 * chooses what to paint from the lock texture and the current state, and hit blocks input while
 * the lock is active. Callers move the state forward with setToggleSwitch or set it directly.
 */
package com.melvalia.ultimateuno.framework;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class Button3StateToggle extends AbstractButton {

	// Constants
	private final int NUMBER_OF_STATES = 3;
	
	// State
	private int state = 0;
	
	// Textures
	private TextureRegion textureToggleState1;
	private TextureRegion textureToggleState2;
	private TextureRegion textureToggleState3;


	/**
	 * The state is stored as given, with no range check; a value outside 0..2 makes drawToggle
	 * paint nothing until the state changes.
	 */
	public Button3StateToggle(Drawable buttonUP, Drawable buttonDown,
			TextureRegion textureToggleState1,
			TextureRegion textureToggleState2,
			TextureRegion textureToggleState3,
			int state) {
		
		super(buttonUP, buttonDown);
		this.textureToggleState1 = textureToggleState1;
		this.textureToggleState2 = textureToggleState2;
		this.textureToggleState3 = textureToggleState3;
		this.state = state;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(textureLocked != null){
			drawLocked(batch);
		} else if(text != "" && bitMapFont != null && isTextActive) {
			drawToggle(batch);
			drawText(batch);
			drawExternalTexture(batch);
		} else {			
			drawToggle(batch);
			drawExternalTexture(batch);
		}
	}


	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Returning null while locked means no touch reaches this button.
		if(!isLockActive)
			return super.hit(x, y, touchable);
		else
			return null;
	}

	/**
	 * Only states 0, 1 and 2 have a case; any other value draws no toggle texture.
	 */
	private void drawToggle(Batch batch) {
		switch(state) {
		case 0:
			batch.draw(textureToggleState1, getX(), getY(), getWidth(), getHeight());
			break;
		case 1:
			batch.draw(textureToggleState2, getX(), getY(), getWidth(), getHeight());
			break;
		case 2:
			batch.draw(textureToggleState3, getX(), getY(), getWidth(), getHeight());
			break;
		}
	}


	/**
	 * The offsets are relative to the button's corner, and the width and height are used as given,
	 * not scaled to the button.
	 */
	private void drawExternalTexture(Batch batch) {
		if(isExternalTextureActive && textureExternal != null)
			batch.draw(textureExternal, getX() + externalTexturePosX, 
					getY() + externalTexturePosY, externalTextureSizeW, externalTextureSizeH);
	}

	private void drawLocked(Batch batch) {
		batch.draw(textureLocked, getX(), getY(), getWidth(), getHeight());
	}

	private void drawText(Batch batch) {
		bitMapFont.draw(batch, text, getX() + textPosX, getY() + textPosY);
	}
	
	
	//************************************************
	//**************    Getter&Setter ****************
	//************************************************

	public int getToggleState() {
		return state;
	}

	public void setToggleState(int state) {
		this.state = state;
	}
	
	public void setToggleSwitch() {
		// Wraps back to 0 after the last state: 0 goes to 1, 1 to 2, and 2 to 0.
		this.state = this.state + 1;	
		if(this.state >= this.NUMBER_OF_STATES)
			this.state = 0;
	}

	public TextureRegion getTextureToggleState1() {
		return textureToggleState1;
	}

	public void setTextureToggleState1(TextureRegion textureToggleState1) {
		this.textureToggleState1 = textureToggleState1;
	}

	public TextureRegion getTextureToggleState2() {
		return textureToggleState2;
	}

	public void setTextureToggleState2(TextureRegion textureToggleState2) {
		this.textureToggleState2 = textureToggleState2;
	}

	public TextureRegion getTextureToggleState3() {
		return textureToggleState3;
	}

	public void setTextureToggleState3(TextureRegion textureToggleState3) {
		this.textureToggleState3 = textureToggleState3;
	}


}
