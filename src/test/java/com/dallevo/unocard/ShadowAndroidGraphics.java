package com.dallevo.unocard;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric has no EGL: lets GameActivity's libGDX view be created, paused and destroyed without a GL thread. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	/**
	 * Reports GL 2.0 support so the libGDX view is created; pause and destroy do nothing because
	 * there is no GL thread to stop.
	 */
	@Implementation
	protected boolean checkGL20() {
		return true;
	}

	@Implementation
	protected void pause() {
	}

	@Implementation
	protected void destroy() {
	}
}
