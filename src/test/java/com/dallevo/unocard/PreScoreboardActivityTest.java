/*
 * Walks the new scoreboard wizard through its three steps (score threshold, number of players,
 * player names), typing values and pressing next. Each rejected entry must show a toast and leave
 * the wizard on its step, which the test proves by finding no view from the following step. Valid
 * names finally start the scoreboard with its extras and finish the wizard.
 */
package com.dallevo.unocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PreScoreboardActivityTest {

	private PreScoreboardActivity wizard;

	/**
	 * Sets the field and presses next together, since only the next button moves the wizard on.
	 */
	private void enter(int editTextId, String text) {
		((EditText) wizard.findViewById(editTextId)).setText(text);
		wizard.findViewById(R.id.nextStep).performClick();
	}

	private void assertToast(int stringId) {
		assertEquals(wizard.getString(stringId), ShadowToast.getTextOfLatestToast());
		// Resetting keeps the next assertToast from passing on a toast left over from an earlier
		// step.
		ShadowToast.reset();
	}

	@Test
	public void wizardChecksEachStepAndStartsTheScoreboard() {
		wizard = Robolectric.buildActivity(PreScoreboardActivity.class).setup().get();

		enter(R.id.pregameScoreThresholdEditText, "abc");
		assertToast(R.string.pre_scoreboard_invalid_input);
		// Zero is rejected like text, so the threshold must be a positive number.
		enter(R.id.pregameScoreThresholdEditText, "0");
		assertToast(R.string.pre_scoreboard_invalid_input);
		// The players field does not exist yet, so the failed input did not advance the wizard.
		assertNull(wizard.findViewById(R.id.pregameNumberOfPlayersEditText));
		enter(R.id.pregameScoreThresholdEditText, "100");

		// One player is rejected as invalid input and 21 gets its own maximum error, so the
		// accepted count starts at 2 and stays below 21.
		enter(R.id.pregameNumberOfPlayersEditText, "1");
		assertToast(R.string.pre_scoreboard_invalid_input);
		enter(R.id.pregameNumberOfPlayersEditText, "21");
		assertToast(R.string.pre_scoreboard_max_number_error);
		assertNull(wizard.findViewById(R.id.playerNamesHolder));
		enter(R.id.pregameNumberOfPlayersEditText, "3");

		LinearLayout names = (LinearLayout) wizard.findViewById(R.id.playerNamesHolder);
		// One name row is created for each player entered in the previous step.
		assertEquals(3, names.getChildCount());
		EditText[] fields = new EditText[3];
		for (int i = 0; i < 3; i++)
			fields[i] = (EditText) names.getChildAt(i).findViewById(R.id.playerNameEditText);
		assertEquals(wizard.getString(R.string.pre_scoreboard_first_player_hint), fields[0].getHint().toString());
		// The first row has its own hint; later hints end in the 1-based player number, " 3" for
		// the third row.
		assertEquals(wizard.getString(R.string.pre_scoreboard_other_player_hint) + " 3", fields[2].getHint().toString());

		fields[0].setText("Ana");
		fields[1].setText("Bo");
		wizard.findViewById(R.id.nextStep).performClick();
		// With the third name empty, the wizard refuses to start, so every name is required.
		assertToast(R.string.pre_scoreboard_invalid_input);
		assertNull(shadowOf(wizard).getNextStartedActivity());

		fields[2].setText("Cy");
		wizard.findViewById(R.id.nextStep).performClick();
		Intent scoreboard = shadowOf(wizard).getNextStartedActivity();
		assertNotNull(scoreboard);
		assertEquals("com.dallevo.unocard.SCOREBOARD", scoreboard.getAction());
		// Start mode 1 marks a new scoreboard; the load screen sends 2.
		assertEquals(1, scoreboard.getIntExtra("START MODE", 0));
		assertEquals(3, scoreboard.getIntExtra("NUMBER OF PLAYERS", 0));
		assertEquals(100, scoreboard.getIntExtra("PLAYING UP TO", 0));
		assertEquals(Arrays.asList("Ana", "Bo", "Cy"), scoreboard.getStringArrayListExtra("PLAYER NAMES"));
		assertTrue(wizard.isFinishing());
	}
}
