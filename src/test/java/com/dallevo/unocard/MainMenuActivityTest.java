/*
 * Drives the main menu under Robolectric, clicking each button and resolving the started intent
 * through the manifest to the activity class it reaches. The scoreboard button first opens a
 * dialog asking whether to start a new scoreboard or load one. Back opens an "are you sure"
 * dialog, so the test checks that no keeps the menu open and yes finishes it.
 */
package com.dallevo.unocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dallevo.unocard.custom.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	// the activity that the manifest gives the started action
	private String nextActivity(MainMenuActivity menu) {
		// getNextStartedActivity removes the intent from the queue, so each call must follow
		// exactly one start.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// The started intents may carry only an action, so the package manager resolves them and
		// the test compares real activity class names.
		return menu.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
	}

	@Test
	public void buttonsOpenTheirScreensAndBackAsksBeforeClosing() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();

		menu.findViewById(R.id.mainMenuScoreboardButton).performClick();
		// The negative button is the one labelled "new", so clicking it must open the new
		// scoreboard wizard.
		MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.main_menu_new), dialog.getNegativeButton().getText().toString());
		dialog.getNegativeButton().performClick();
		assertEquals(PreScoreboardActivity.class.getName(), nextActivity(menu));
		assertFalse(dialog.isShowing());

		menu.findViewById(R.id.mainMenuScoreboardButton).performClick();
		((MyAlertDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		assertEquals(LoadScoreboardActivity.class.getName(), nextActivity(menu));

		menu.findViewById(R.id.mainMenuGameButton).performClick();
		assertEquals(PreGameActivity.class.getName(), nextActivity(menu));

		menu.findViewById(R.id.mainMenuOptionsButton).performClick();
		// Peeking leaves the intent queued for nextActivity on the next line, while this copy is
		// used to start the help screen.
		Intent help = shadowOf(menu).peekNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), nextActivity(menu));
		HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		// The help screen's first child under the content frame must be a ScrollView whose first
		// child is the help text view.
		ScrollView helpView = (ScrollView) ((ViewGroup) helpScreen.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(helpScreen.getString(R.string.help_text), ((TextView) helpView.getChildAt(0)).getText().toString());

		menu.onBackPressed();
		dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.alert_dialog_are_you_sure), dialog.getTitle().getText().toString());
		dialog.getNegativeButton().performClick();
		// Answering no leaves the menu running; the yes answer below must finish it.
		assertFalse(menu.isFinishing());

		menu.onBackPressed();
		((MyAlertDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
		assertTrue(menu.isFinishing());
	}
}
