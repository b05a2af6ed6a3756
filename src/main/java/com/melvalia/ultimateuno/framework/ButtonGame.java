package com.melvalia.ultimateuno.framework;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/** A push button: draws its up texture, and its down texture while pressed. */
public class ButtonGame extends AbstractButton {

	public ButtonGame(Drawable buttonUp, Drawable buttonDown) {
		super(buttonUp, buttonDown);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		Drawable drawable = isPressed() ? getStyle().down : getStyle().up;
		drawable.draw(batch, getX(), getY(), getWidth(), getHeight());
	}
}
