/*
 * Plays scoreboards through their UI: scores are typed into each player's row, the set button ends
 * a round, and totals, round number and dealer icon are read back from the views. Games are played
 * up to 100, and a player whose total passes it is out. The rank list screen then opens, and its
 * result code decides whether the game continues or the scoreboard closes. Other tests cover
 * dealer rotation past players who are out, rank order, the per-round score table, and saving and
 * reloading a game. Every activity the test starts is recorded so that @After can pause, stop and
 * destroy it.
 */
package com.dallevo.unocard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevo.unocard.custom.MyAlertDialog;
import com.dallevo.unocard.scoreboard.RangListItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScoreboardActivityTest {

	/**
	 * Every activity built through start goes here and is torn down after each test.
	 */
	private final ArrayList<ActivityController<? extends Activity>> controllers = new ArrayList<>();

	@After
	public void destroyActivities() {
		for (ActivityController<? extends Activity> controller : controllers)
			controller.pause().stop().destroy();
	}

	private <T extends Activity> T start(Class<T> activityClass, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
		controllers.add(controller);
		return controller.get();
	}

	private ScoreboardActivity newScoreboard(String... names) {
		Intent intent = new Intent("com.dallevo.unocard.SCOREBOARD");
		intent.putExtra("START MODE", 1);
		intent.putExtra("NUMBER OF PLAYERS", names.length);
		intent.putExtra("PLAYING UP TO", 100);
		intent.putExtra("PLAYER NAMES", new ArrayList<String>(Arrays.asList(names)));
		return start(ScoreboardActivity.class, intent);
	}

	/**
	 * Rows are the table container's children in player order, so index 0 is the first name
	 * entered.
	 */
	private static LinearLayout player(Activity scoreboard, int index) {
		return (LinearLayout) ((LinearLayout) scoreboard.findViewById(R.id.gameTableContainer)).getChildAt(index);
	}

	private static void playRound(Activity scoreboard, String... scores) {
		for (int i = 0; i < scores.length; i++)
			((EditText) player(scoreboard, i).findViewById(R.id.playerEnterScore)).setText(scores[i]);
		scoreboard.findViewById(R.id.gameSetButton).performClick();
	}

	private static String totals(Activity scoreboard, int players) {
		StringBuilder totals = new StringBuilder();
		for (int i = 0; i < players; i++)
			totals.append(((TextView) player(scoreboard, i).findViewById(R.id.playerCurrentScore)).getText()).append(' ');
		return totals.toString().trim();
	}

	/**
	 * The dealer is the one row whose card icon has a drawable of positive width; the inner assert
	 * fails if a second row shows one, and -1 means none does.
	 */
	private static int dealer(Activity scoreboard, int players) {
		int dealer = -1;
		for (int i = 0; i < players; i++) {
			Drawable icon = ((ImageView) player(scoreboard, i).findViewById(R.id.dealingCardIcon)).getDrawable();
			if (icon != null && icon.getIntrinsicWidth() > 0) {
				assertEquals(-1, dealer);
				dealer = i;
			}
		}
		return dealer;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String rankNames(Intent rangList) {
		StringBuilder names = new StringBuilder();
		// Builds a string such as "Bo Cy Ana(out)", with "(out)" after each player marked out.
		for (RangListItem item : (ArrayList<RangListItem>) rangList.getSerializableExtra("RANG LIST"))
			names.append(item.getName()).append(item.isOut() ? "(out) " : " ");
		return names.toString().trim();
	}

	private static void pressBackAndAnswer(Activity activity, boolean yes) {
		activity.onBackPressed();
		// The back press must open a confirmation dialog; yes clicks its positive button and no
		// its negative one.
		MyAlertDialog dialog = (MyAlertDialog) ShadowDialog.getLatestDialog();
		(yes ? dialog.getPositiveButton() : dialog.getNegativeButton()).performClick();
	}

	@Test
	public void roundsAddUpTotalsAndMoveTheDealer() throws Exception {
		ScoreboardActivity scoreboard = newScoreboard("Ana", "Bo", "Cy");
		// The first player deals in round one.
		assertEquals(0, dealer(scoreboard, 3));

		// With no round played, opening the score table shows an "empty" toast and starts nothing.
		scoreboard.findViewById(R.id.gameScoreBoard).performClick();
		assertEquals(scoreboard.getString(R.string.scoreboard_is_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(scoreboard).getNextStartedActivity());

		// One invalid score rejects the whole round, so no total changes and the round number
		// stays at 1.
		playRound(scoreboard, "10", "x", "25");
		assertEquals(scoreboard.getString(R.string.pre_scoreboard_invalid_input), ShadowToast.getTextOfLatestToast());
		assertEquals("0 0 0", totals(scoreboard, 3));
		assertEquals("Round: 1", text(scoreboard, R.id.textViewRoundNumber));

		// Each total grows by its score, the round counter advances, and the deal passes to the
		// next player at index 1.
		playRound(scoreboard, "10", "0", "25");
		assertEquals("10 0 25", totals(scoreboard, 3));
		assertEquals("Round: 2", text(scoreboard, R.id.textViewRoundNumber));
		assertEquals(1, dealer(scoreboard, 3));
		assertEquals("Playing up to: 100", text(scoreboard, R.id.textViewScoreThreshold));

		// Real time must pass and the main looper must run its due tasks before the clock text
		// leaves 00:00:00.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("00:00:00".equals(text(scoreboard, R.id.textViewElapsedTimeGame)));
	}

	@Test
	public void playerPassingTheScoreIsOutAndTheRankListDecidesWhatFollows() {
		ScoreboardActivity scoreboard = newScoreboard("Ana", "Bo", "Cy");
		playRound(scoreboard, "10", "0", "25");
		// Ana reaches 10 + 95 = 105, past 100, so she is out, her score field is disabled and the
		// rank list opens at once.
		playRound(scoreboard, "95", "0", "0");

		assertFalse(player(scoreboard, 0).findViewById(R.id.playerEnterScore).isEnabled());
		Intent rangList = shadowOf(scoreboard).getNextStartedActivity();
		assertEquals("com.dallevo.unocard.RANGLIST", rangList.getAction());
		// Active players come first in ascending total (Bo 0, Cy 25) and the out player last (Ana
		// 105).
		assertEquals("Bo Cy Ana(out)", rankNames(rangList));
		assertEquals(100, rangList.getIntExtra("PLAYING UP TO", 0));
		assertEquals(2, rangList.getIntExtra("NUMBER OF ACTIVE PLAYERS", 0));

		RangListActivity rangListScreen = start(RangListActivity.class, new Intent(rangList));
		ListView list = (ListView) rangListScreen.findViewById(R.id.rangListListView);
		assertEquals(3, list.getAdapter().getCount());
		// Rows are numbered from 1, so the third item reads "3. Ana".
		assertEquals("3. Ana", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.rangListPlayerName)).getText().toString());

		// Yes on the rank list's back dialog returns CONTINUE_GAME, and the test then hands that
		// result to the scoreboard itself.
		pressBackAndAnswer(rangListScreen, true);
		assertTrue(rangListScreen.isFinishing());
		assertEquals(ScoreboardActivity.CONTINUE_GAME, shadowOf(rangListScreen).getResultCode());
		shadowOf(scoreboard).receiveResult(rangList, ScoreboardActivity.CONTINUE_GAME, new Intent());
		assertEquals("Round: 3", text(scoreboard, R.id.textViewRoundNumber));
		assertFalse(scoreboard.isFinishing());

		// Ana's row is skipped with an empty score and Bo's 101 puts him out, leaving Cy as the
		// only active player.
		playRound(scoreboard, "", "101", "0");
		Intent lastRangList = shadowOf(scoreboard).getNextStartedActivity();
		assertEquals(1, lastRangList.getIntExtra("NUMBER OF ACTIVE PLAYERS", 0));
		RangListActivity lastScreen = start(RangListActivity.class, new Intent(lastRangList));
		// With one active player left, continuing is refused with a toast and the rank list stays
		// open; answering no returns FINISH_ACTIVITY, which closes the scoreboard.
		pressBackAndAnswer(lastScreen, true);
		assertEquals(scoreboard.getString(R.string.no_more_active_players_left), ShadowToast.getTextOfLatestToast());
		assertFalse(lastScreen.isFinishing());

		pressBackAndAnswer(lastScreen, false);
		assertEquals(ScoreboardActivity.FINISH_ACTIVITY, shadowOf(lastScreen).getResultCode());
		shadowOf(scoreboard).receiveResult(lastRangList, ScoreboardActivity.FINISH_ACTIVITY, new Intent());
		assertTrue(scoreboard.isFinishing());
	}

	@Test
	public void dealerSkipsPlayersWhoAreOut() {
		ScoreboardActivity scoreboard = newScoreboard("Ana", "Bo", "Cy", "Di");
		// Bo and Cy go out in round one, so the deal passes from Ana over both of them to Di at
		// index 3.
		playRound(scoreboard, "0", "101", "101", "0");
		assertEquals(3, dealer(scoreboard, 4));
	}

	@Test
	public void laterOutPlayersRankAboveEarlierOnes() {
		ScoreboardActivity scoreboard = newScoreboard("Ana", "Bo", "Cy", "Di");
		// Only Ana passes 100; the others rank by total: Di 20, Bo 30, Cy 40.
		playRound(scoreboard, "150", "30", "40", "20");
		Intent rangList = shadowOf(scoreboard).getNextStartedActivity();
		assertEquals("Di Bo Cy Ana(out)", rankNames(rangList));

		shadowOf(scoreboard).receiveResult(rangList, ScoreboardActivity.CONTINUE_GAME, new Intent());
		// Bo reaches 30 + 90 = 120 and goes out; he ranks above Ana, who went out in an earlier
		// round.
		playRound(scoreboard, "", "90", "0", "0");
		assertEquals("Di Cy Bo(out) Ana(out)", rankNames(shadowOf(scoreboard).getNextStartedActivity()));
	}

	@Test
	public void scoreTableShowsEachFinishedRound() {
		ScoreboardActivity scoreboard = newScoreboard("Ana", "Bo", "Cy");
		playRound(scoreboard, "10", "0", "25");
		// The table opens on the last round's scores; clicking list position 0 then switches to
		// round one.
		playRound(scoreboard, "5", "6", "7");
		scoreboard.findViewById(R.id.gameScoreBoard).performClick();
		Intent scoreTable = shadowOf(scoreboard).getNextStartedActivity();
		assertEquals("com.dallevo.unocard.SCORETABLE", scoreTable.getAction());

		ScoreTableActivity table = start(ScoreTableActivity.class, scoreTable);
		// Runs the main looper's due tasks before the lists are read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView rounds = (ListView) table.findViewById(R.id.roundsListView);
		assertEquals(2, rounds.getAdapter().getCount());
		assertEquals("Round 2", ((TextView) rounds.getAdapter().getView(1, null, rounds).findViewById(R.id.scoretableSideItem)).getText().toString());
		assertEquals("5 6 7", roundScores(table));

		rounds.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("10 0 25", roundScores(table));
	}

	private static String roundScores(Activity table) {
		ListView list = (ListView) table.findViewById(R.id.scoretableListView);
		StringBuilder scores = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			scores.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.rangListPlayerScore)).getText()).append(' ');
		return scores.toString().trim();
	}

	@Test
	public void savedScoreboardIsLoadedAsItWas() {
		ScoreboardActivity scoreboard = newScoreboard("Ana", "Bo", "Cy");
		playRound(scoreboard, "10", "0", "25");
		playRound(scoreboard, "95", "0", "0");
		// Continues after Ana's exit and then answers yes to Back, which finishes the scoreboard;
		// the load screen must then list exactly one saved file.
		shadowOf(scoreboard).receiveResult(shadowOf(scoreboard).getNextStartedActivity(), ScoreboardActivity.CONTINUE_GAME, new Intent());
		pressBackAndAnswer(scoreboard, true);
		assertTrue(scoreboard.isFinishing());

		LoadScoreboardActivity load = start(LoadScoreboardActivity.class, new Intent("com.dallevo.unocard.LOAD_SCOREBOARD"));
		ListView saved = (ListView) load.findViewById(R.id.loadScoreboardListView);
		assertEquals(1, saved.getAdapter().getCount());
		saved.performItemClick(null, 0, 0);
		Intent resume = shadowOf(load).getNextStartedActivity();
		assertNotNull(resume);
		// A loaded game starts in mode 2, unlike the new game's 1.
		assertEquals(2, resume.getIntExtra("START MODE", 0));
		assertTrue(load.isFinishing());

		ScoreboardActivity loaded = start(ScoreboardActivity.class, resume);
		assertEquals("Ana", ((TextView) player(loaded, 0).findViewById(R.id.playerName)).getText().toString());
		// Totals, round number, dealer and Ana's disabled field must all come back as they were
		// before saving.
		assertEquals("105 0 25", totals(loaded, 3));
		assertEquals("Round: 3", text(loaded, R.id.textViewRoundNumber));
		assertEquals(2, dealer(loaded, 3));
		assertFalse(player(loaded, 0).findViewById(R.id.playerEnterScore).isEnabled());

		playRound(loaded, "", "5", "5");
		assertEquals("105 5 30", totals(loaded, 3));
		// From Cy at index 2 the deal wraps past Ana, who is out, to Bo at index 1.
		assertEquals(1, dealer(loaded, 3));
		assertEquals("Round: 4", text(loaded, R.id.textViewRoundNumber));
	}
}
