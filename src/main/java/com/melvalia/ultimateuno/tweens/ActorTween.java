/*
 * Lets the Universal Tween Engine animate scene2d actors. Each type constant selects one actor
 * property: getValues copies its current value into the engine's array, and setValues writes
 * interpolated values back.
 */
package com.melvalia.ultimateuno.tweens;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorTween implements TweenAccessor<Actor> {
	public static final int ALPHA = 1;
	public static final int MOVE = 2;
	public static final int MOVE2 = 3;
	public static final int SCALE = 4;
	public static final int ROTATE = 5;

	@Override
	public int getValues(Actor target, int tweenType, float[] returnValues) {
		// The return value is the number of components filled: 1 for most types, 2 for SCALE (x
		// then y) and 0 for an unknown type.
		int returnValue = 1;
		switch (tweenType) {
			case ALPHA:
				returnValues[0] = target.getColor().a;
				break;
			case MOVE:
				// MOVE animates only x and MOVE2 only y.
				returnValues[0] = target.getX();
				break;
			case MOVE2:
				returnValues[0] = target.getY();
				break;
			case SCALE:
				returnValues[0] = target.getScaleX();
				returnValues[1] = target.getScaleY();
				returnValue = 2;
				break;
			case ROTATE:
				returnValues[0] = target.getRotation();
				break;
			default:
				returnValue = 0;
				break;

		}

		return returnValue;
	}

	@Override
	public void setValues(Actor target, int tweenType, float[] newValues) {
		switch (tweenType) {
			case ALPHA:
				target.getColor().a = newValues[0];
				break;
			case MOVE:
				target.setX(newValues[0]);
				break;
			case MOVE2:
				target.setY(newValues[0]);
				break;
			case SCALE:
				target.setScaleX(newValues[0]);
				target.setScaleY(newValues[1]);
				break;
			case ROTATE:
				target.setRotation(newValues[0]);
				break;
		}
	}
}
