/*
 * Stand-in for SuperToasts' SuperToast: the served 1.3.4 has neither
 * createDarkSuperToast(Context, CharSequence, int, int, Typeface, int, int) nor BACKGROUND_UNO.
 * It hands the text on to android.widget.Toast; animation, typeface, background and text size
 * are not drawn by it.
 */
package com.github.johnpersano.supertoasts;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Toast;

public class SuperToast {

	public static final int BACKGROUND_UNO = 0;

	private final Toast toast;

	private SuperToast(Toast toast) {
		this.toast = toast;
	}

	public static SuperToast createDarkSuperToast(Context context, CharSequence text, int duration, int animation,
			Typeface typeface, int background, int textSize) {
		return new SuperToast(Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
	}

	public void show() {
		toast.show();
	}
}
