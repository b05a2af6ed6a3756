/*
 * Starts the splash screen, checks that the custom font was loaded, and polls for up to ten
 * seconds until the splash starts the main menu action and finishes itself.
 */
package com.dallevo.unocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dallevo.unocard.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	@Test
	public void opensMainMenuAfterItsWait() throws Exception {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertNotNull(Utils.CUSTOM_FONT);

		long end = System.currentTimeMillis() + 10000;
		Intent started = null;
		// The splash waits in real time, so each pass sleeps, runs the looper's due tasks, and
		// then checks for a started intent.
		while (started == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(splash).getNextStartedActivity();
		}

		assertNotNull(started);
		assertEquals("com.dallevo.unocard.MAIN_MENU", started.getAction());
		assertTrue(splash.isFinishing());
	}
}
