package com.melvalia.ultimateuno.framework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** An actor drawing one texture region with its origin, scale, rotation and colour. */
public abstract class AbstractActor extends Actor {

	private TextureRegion textureRegion;

	/** @param keepSize true keeps the actor's size, false sizes the actor to the region */
	public void setTextureRegion(TextureRegion region, boolean keepSize) {
		this.textureRegion = region;
		if(!keepSize && region != null) {
			setSize(region.getRegionWidth(), region.getRegionHeight());
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(textureRegion == null)
			return;
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(textureRegion, getX(), getY(), getOriginX(), getOriginY(),
				getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}
}
