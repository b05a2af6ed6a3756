/*
 * Shows a per-player score table for a game whose state is held by a ScoreboardHandler built from
 * the launching intent's extras. init inflates one row per player into listOfPlayerItems, keeping
 * the same index as the handler's player list, and fills the labels. The set button validates and
 * submits one integer per player; the other button opens a score table. Messages with what
 * UPDATE_TIMERS, posted to the handler returned by getUiHandler, refresh the elapsed-time labels.
 * showFinalRangList opens a ranking screen whose result either closes this screen or starts a new
 * round and redraws through refreshGraphics.
 */
package com.dallevo.unocard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.dallevo.unocard.custom.MyAlertDialog;
import com.dallevo.unocard.scoreboard.ScoreboardHandler;
import com.dallevo.unocard.utils.Utils;

import java.util.ArrayList;

public class ScoreboardActivity extends Activity {

	/**
	 * Message code that uiHandler answers by rereading both elapsed-time strings from
	 * scoreBoardHandler.
	 */
	public static final int	UPDATE_TIMERS		= 0;
	/**
	 * Result codes from the ranking screen, compared in onActivityResult: the first finishes this
	 * activity, the second starts a new round.
	 */
	public static final int FINISH_ACTIVITY 	= 666;
	public static final int	CONTINUE_GAME 		= 999;
	
	public enum SCOREBOARD_STATE {
		Idle, Running, Paused, GameOver, Stoped
	};

	/**
	 * Exposed through getCurrentState; Idle until the first onResume, then Running, Paused or
	 * Stoped as the lifecycle moves.
	 */
	private SCOREBOARD_STATE	currentState			= SCOREBOARD_STATE.Idle;

	private Handler						uiHandler;
	private MyAlertDialog			exitAlertDialog;
	private ScoreboardHandler	scoreBoardHandler;

	private LinearLayout				linearLayoutScoreboardTable;

	private TextView						textViewElapsedTimeGame;
	private TextView						textViewElapsedTimeRound;
	private TextView						textViewRoundNumber;
	private TextView						textViewScorethreshold;

	private Button							buttonSetScore;
	private Button							buttonGoToScoreTable;

	private LayoutInflater			inflater;

	/**
	 * Row i belongs to player i of getListOfPlayers(); updateScore, refreshGraphics and
	 * disablePlayer all index rows and players with the same i.
	 */
	private ArrayList<LinearLayout>	listOfPlayerItems	= new ArrayList<LinearLayout>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scoreboard_main);
		
		// getExtras() returns null when the intent carries no extras, and the bundle is passed on
		// unchecked.
		Bundle bundle = getIntent().getExtras();
		
		init(bundle);
		
		// Starts with the soft keyboard hidden so the score fields do not raise it on entry.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	private void init(Bundle bundle) {
		
		// createTable needs the inflater, so it must be set before the table is built.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		/*
		 * Create a scoreBoardHandler from a bundle
		 */
		
		scoreBoardHandler = new ScoreboardHandler(this, bundle);
		
		/*
		 * Initialize UI stuff
		 */
		
		textViewElapsedTimeGame = (TextView) findViewById(R.id.textViewElapsedTimeGame);
		textViewElapsedTimeRound = (TextView) findViewById(R.id.textViewElapsedTimeRound);
		textViewRoundNumber = (TextView) findViewById(R.id.textViewRoundNumber);
		textViewScorethreshold = (TextView) findViewById(R.id.textViewScoreThreshold);
		buttonSetScore = (Button) findViewById(R.id.gameSetButton);
		buttonGoToScoreTable = (Button) findViewById(R.id.gameScoreBoard);

		// The set button validates every active player's field and submits the round only if all
		// parse.
		buttonSetScore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				updateScore();
			}
		});

		buttonGoToScoreTable.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goToScoreTable();  
			}
		});

		/*
		 * Create Table
		 */
		
		linearLayoutScoreboardTable = (LinearLayout) findViewById(R.id.gameTableContainer);
		// Needs scoreBoardHandler and the container to exist already, so it runs after both are
		// assigned.
		createTable();

		/*
		 * Update all UI elements
		 */
		
		textViewElapsedTimeGame.setText(scoreBoardHandler.getGameElapsedTime());
		textViewElapsedTimeRound.setText(scoreBoardHandler.getRoundElapsedTime());
		// Rounds are shown one-based: a getRoundNumber() of 0 shows the round_number string
		// followed by " 1".
		textViewRoundNumber.setText(getString(R.string.round_number) + " " + (scoreBoardHandler.getRoundNumber() + 1));
		textViewScorethreshold.setText(getString(R.string.score_threshold) + " " + scoreBoardHandler.getPlayingUpTo());

		// A Handler built without a Looper binds to the calling thread, here the main thread, so
		// handleMessage may touch views even when messages come from another thread; getUiHandler
		// returns null until this line has run.
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				case UPDATE_TIMERS:
					
					textViewElapsedTimeGame.setText(scoreBoardHandler.getGameElapsedTime());
					textViewElapsedTimeRound.setText(scoreBoardHandler.getRoundElapsedTime());
					
					break;
					
				}
			}
		};		
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.overrideFonts(this, findViewById(android.R.id.content));
		currentState = SCOREBOARD_STATE.Running;
	}

	@Override
	protected void onPause() {
		super.onPause();
		currentState = SCOREBOARD_STATE.Paused;
		// Cancels the exit dialog while pausing so it is not left showing over a hidden activity.
		if(exitAlertDialog != null && exitAlertDialog.isShowing()) exitAlertDialog.cancel();
	}

	@Override
	protected void onDestroy() {
		currentState = SCOREBOARD_STATE.Stoped;
		// The handler's thread is stopped before the activity is torn down.
		scoreBoardHandler.stopThread();
		super.onDestroy();

	}

	private void updateScore() {

		boolean isDataValid = true;

		/*
		 * Check if the data from edit texts is valid 
		 */

		for (int i = 0; i < scoreBoardHandler.getNumberOfPlayers(); i++) {
			if (!scoreBoardHandler.getListOfPlayers().get(i).isOut()) {
				EditText playerUpdate = (EditText) listOfPlayerItems.get(i).findViewById(R.id.playerEnterScore);
				try {
					Integer.parseInt(playerUpdate.getText().toString().trim());
				} catch (Exception e) {
					isDataValid = false;
				}
			}
		}

		// Second pass builds one entry per player, with 0 for players who are out so indexes stay
		// aligned. With three players, the second out, and fields "10", "" and "5", the list is
		// [10, 0, 5].
		if(isDataValid) {
			/*
			 * Takes all values from edit text and save they into scoreBoardHandler
			 */
			ArrayList<Integer> scoreUpdates = new ArrayList<Integer>();
			for (int i = 0; i < scoreBoardHandler.getNumberOfPlayers(); i++) {
				if (!scoreBoardHandler.getListOfPlayers().get(i).isOut()) {
					scoreUpdates.add(Integer.parseInt(((EditText) listOfPlayerItems.get(i).findViewById(R.id.playerEnterScore)).getText().toString().trim()));
				} else {
					scoreUpdates.add(0);
				}
			}
			
			/*
			 * Update all values		
			 */
			scoreBoardHandler.updateScore(scoreUpdates);
		} else {
			//Invalid input
			SuperToast.createDarkSuperToast(getApplicationContext(), getResources().getString(R.string.pre_scoreboard_invalid_input), 2000, android.R.style.Animation_Translucent, Utils.CUSTOM_FONT, SuperToast.BACKGROUND_UNO, 18).show(); 
		}
		
	}

	private void createTable() {

		for (int i=0; i<scoreBoardHandler.getNumberOfPlayers(); i++) {

			// Rows are inflated without a parent and added to the container below.
			final LinearLayout tableItem = (LinearLayout) inflater.inflate(R.layout.scoreboard_player_item, null);

			TextView playersName = (TextView) tableItem.findViewById(R.id.playerName);
			playersName.setText(scoreBoardHandler.getListOfPlayers().get(i).getName());

			ImageView playerDealingCards = (ImageView) tableItem.findViewById(R.id.dealingCardIcon);
			// The first drawing takes the dealer from each player's flag; later redraws in
			// refreshGraphics use getIndexDealingCards instead.
			if (scoreBoardHandler.getListOfPlayers().get(i).isDealingCards()) {
				playerDealingCards.setImageResource(R.drawable.dealing_card_icon);
			} else {
				playerDealingCards.setImageBitmap(null);
			}

			TextView playerCurrentScore = (TextView) tableItem.findViewById(R.id.playerCurrentScore);
			playerCurrentScore.setText(String.valueOf(scoreBoardHandler.getListOfPlayers().get(i).getCurrentScore()));

			linearLayoutScoreboardTable.addView(tableItem);
			listOfPlayerItems.add(tableItem);
		}

		// A loaded game is redrawn at once so totals, the dealer icon and disabled fields match
		// the saved state.
		if (scoreBoardHandler.getStartMode() == ScoreboardHandler.LOAD_GAME) {
			refreshGraphics();
		}
	}

	private void goToScoreTable() {

		// The table opens only once at least one round has been played, that is, when the round
		// number is above 0; otherwise a toast is shown.
		if (scoreBoardHandler.getRoundNumber() > 0) {
			Intent intent = new Intent("com.dallevo.unocard.SCORETABLE");
			intent.putExtra("NUMBER OF PLAYERS", scoreBoardHandler.getNumberOfPlayers());
			intent.putExtra("ROUNDS", scoreBoardHandler.getListOfRounds());
			intent.putExtra("PLAYING UP TO", scoreBoardHandler.getPlayingUpTo());
			intent.putExtra("PLAYER NAMES", scoreBoardHandler.getPlayerNames());
			intent.putExtra("CURRENT SCORES", scoreBoardHandler.getCurrentScores());
			startActivity(intent);
		} else {
			//Scoreboard is empty
			SuperToast.createDarkSuperToast(getApplicationContext(), getResources().getString(R.string.scoreboard_is_empty), 2000, android.R.style.Animation_Translucent, Utils.CUSTOM_FONT, SuperToast.BACKGROUND_UNO, 18).show(); 
		}
	}
	
	/**
	 * Clears every entry field, shows each total, moves the dealer icon to getIndexDealingCards
	 * and disables the fields of players who are out. The game timer and threshold labels are left
	 * as they are.
	 */
	public void refreshGraphics() {

		textViewElapsedTimeRound.setText(scoreBoardHandler.getRoundElapsedTime());
		textViewRoundNumber.setText(getString(R.string.round_number) + " " + (scoreBoardHandler.getRoundNumber() + 1));

		for (int i = 0; i < scoreBoardHandler.getNumberOfPlayers(); i++) {

			((EditText) listOfPlayerItems.get(i).findViewById(R.id.playerEnterScore)).setText("");
			((TextView) listOfPlayerItems.get(i).findViewById(R.id.playerCurrentScore)).setText(String.valueOf(scoreBoardHandler.getListOfPlayers().get(i).getCurrentScore()));
			if (i == scoreBoardHandler.getIndexDealingCards()) {
				((ImageView) listOfPlayerItems.get(i).findViewById(R.id.dealingCardIcon)).setImageResource(R.drawable.dealing_card_icon);
			}else {
				((ImageView) listOfPlayerItems.get(i).findViewById(R.id.dealingCardIcon)).setImageBitmap(null);
			}
			if (scoreBoardHandler.getListOfPlayers().get(i).isOut()) {
				disablePlayer(i);
			}
		}
	}

	/**
	 * Stops input for the given row index and drops its focus so the keyboard does not stay on it.
	 */
	public void disablePlayer(final int playerId) {	
		((EditText) listOfPlayerItems.get(playerId).findViewById(R.id.playerEnterScore)).setEnabled(false);
		((EditText) listOfPlayerItems.get(playerId).findViewById(R.id.playerEnterScore)).clearFocus();
	}

	/**
	 * Back press opens a save prompt instead of leaving: no finishes without saving, yes calls
	 * saveGame and then finishes.
	 */
	@Override
	public void onBackPressed() {
		
		/*
		 * Create alert dialog and give user ability to save the game
		 */
		
		exitAlertDialog = new MyAlertDialog(this);
		exitAlertDialog.setTitleOfAlertDialog(R.string.alert_dialog_save);
		exitAlertDialog.setNegativeButton(R.string.alert_dialog_no, new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				exitAlertDialog.cancel();
				finish();		
			}
		});
		
		exitAlertDialog.setPositiveButton(R.string.alert_dialog_yes, new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				scoreBoardHandler.saveGame();
				exitAlertDialog.cancel();
				finish();						
			}
		});
		
		exitAlertDialog.show();
	}
	
	/**
	 * Started with request code 0, the code onActivityResult checks for.
	 */
	public void showFinalRangList() {
		
		Intent intent = new Intent("com.dallevo.unocard.RANGLIST");
		intent.putExtra("RANG LIST", scoreBoardHandler.getListOfRangListItems());
		intent.putExtra("PLAYING UP TO", scoreBoardHandler.getPlayingUpTo());
		intent.putExtra("NUMBER OF ACTIVE PLAYERS", scoreBoardHandler.getNumberOfActivePlayers());
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 0) {
			
			if(resultCode == FINISH_ACTIVITY) finish();
			
			// Continuing starts the next round in the handler first, so refreshGraphics draws the
			// new round's number and dealer.
			if(resultCode == CONTINUE_GAME) {
				scoreBoardHandler.startNewRound();
				refreshGraphics();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public SCOREBOARD_STATE getCurrentState() {
		return currentState;
	}

	public Handler getUiHandler() {
		return uiHandler;
	}
}
