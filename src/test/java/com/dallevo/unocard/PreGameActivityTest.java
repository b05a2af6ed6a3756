/*
 * Checks the pre-game screen's statistics, its music toggle, and that a difficulty button starts
 * the game with a mode number. The music setting and the game results reach a new screen only
 * through stored preferences, which is why the cached preferences are dropped before a screen is
 * rebuilt. The second test finishes two games in GameActivity and reads their counts back on a
 * fresh pre-game screen.
 */
package com.dallevo.unocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallevo.unocard.utils.Utils;
import com.melvalia.ultimateuno.UltimateUNO;
import com.melvalia.ultimateuno.models.ComputerPlayer.ComputerPlayerMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PreGameActivityTest {

	@Before
	public void freshPreferences() {
		// each test has a new application: drop the preferences that Utils kept from the last one
		Utils.sharedPrefs = null;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int musicImage(Activity preGame) {
		// Robolectric records which drawable resource the image came from, so the test compares
		// resource ids instead of pixels.
		return shadowOf(((ImageButton) preGame.findViewById(R.id.preGameMusicToggle)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsStatisticsKeepsTheMusicSettingAndStartsTheGame() {
		PreGameActivity preGame = Robolectric.buildActivity(PreGameActivity.class).setup().get();
		assertEquals("Games played: 0", text(preGame, R.id.preGameGamesPlayed));
		assertEquals("0/0", text(preGame, R.id.preGameNormalGameScore));
		assertEquals("0/0", text(preGame, R.id.preGameMediumGameScore));
		assertEquals("0/0", text(preGame, R.id.preGameHardGameScore));

		assertEquals(R.drawable.sound_on, musicImage(preGame));
		preGame.findViewById(R.id.preGameMusicToggle).performClick();
		assertEquals(R.drawable.sound_off, musicImage(preGame));
		// Dropping the cache makes the next screen read the toggle back from storage rather than
		// from memory.
		Utils.sharedPrefs = null;
		PreGameActivity again = Robolectric.buildActivity(PreGameActivity.class).setup().get();
		assertEquals(R.drawable.sound_off, musicImage(again));

		again.findViewById(R.id.preGameHardButton).performClick();
		Intent game = shadowOf(again).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), again.getPackageManager().resolveActivity(game, 0).activityInfo.name);
		// The hard button sends mode 2, the same value the second test shows is mapped to HARD.
		assertEquals(2, game.getIntExtra("player mode", -1));
		assertTrue(again.isFinishing());
	}

	@Test
	public void finishedGamesAreCountedForTheirDifficulty() {
		Intent hard = new Intent("com.dallevo.unocard.GAME").putExtra("player mode", 2);
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, hard).setup();
		GameActivity game = controller.get();
		// The activity's application listener is the game, which must take HARD from mode 2 and
		// use the activity as its action interface.
		UltimateUNO uno = (UltimateUNO) game.getApplicationListener();
		assertEquals(ComputerPlayerMode.HARD, uno.getComputerMode());
		assertEquals(game, uno.getActionInterface());

		// Records a win at HARD; hard later reads 1/1, that is, games won out of games played.
		game.closeGame(true, ComputerPlayerMode.HARD);
		assertTrue(game.isFinishing());
		// Tears the first game down before the second GameActivity is built.
		controller.pause().stop().destroy();

		// The intent still asks for hard, but the loss is counted under the mode passed to
		// closeGame, so normal shows 0/1 below.
		Robolectric.buildActivity(GameActivity.class, new Intent(hard)).setup().get().closeGame(false, ComputerPlayerMode.NORMAL);

		PreGameActivity preGame = Robolectric.buildActivity(PreGameActivity.class).setup().get();
		// Two finished games in total, split 1/1 for hard and 0/1 for normal, with medium
		// untouched at 0/0.
		assertEquals("Games played: 2", text(preGame, R.id.preGameGamesPlayed));
		assertEquals("1/1", text(preGame, R.id.preGameHardGameScore));
		assertEquals("0/1", text(preGame, R.id.preGameNormalGameScore));
		assertEquals("0/0", text(preGame, R.id.preGameMediumGameScore));
	}
}
