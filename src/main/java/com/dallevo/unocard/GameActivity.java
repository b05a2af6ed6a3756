/*
 * Hosts the libGDX UNO game in an Android activity and acts as its ActionInterface: onCreate picks
 * the computer mode from the intent, builds the game with the stored music setting, registers
 * itself and starts it. Each callback posts its work with runOnUiThread, so the game may call it
 * from off the UI thread while views are still touched only on the UI thread. The dialog methods
 * share the alertDialog field, which each call replaces. closeGame records the result under the
 * mode's score keys, then finishes the activity.
 */
package com.dallevo.unocard;

import android.os.Bundle;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.github.johnpersano.supertoasts.SuperToast;
import com.dallevo.unocard.custom.MyAlertDialog;
import com.dallevo.unocard.utils.Utils;
import com.melvalia.ultimateuno.UltimateUNO;
import com.melvalia.ultimateuno.framework.ActionInterface;
import com.melvalia.ultimateuno.models.ComputerPlayer;

/*******************************************************************************************
 * 
 * This activity runs the UNO game against three computer players; "player mode" 0, 1 or 2
 * is the NORMAL, MEDIUM or HARD computer player mode
 * 
 *******************************************************************************************/
public class GameActivity extends AndroidApplication implements ActionInterface {

	private UltimateUNO game;
	private MyAlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing extra gives 0, the first mode; the number indexes values() in declaration
		// order, so anything outside 0 to length minus 1 throws ArrayIndexOutOfBoundsException.
		int playerMode = getIntent().getIntExtra("player mode", 0);
		game = new UltimateUNO(ComputerPlayer.ComputerPlayerMode.values()[playerMode], Utils.isMusicOn(this));
		// Set before initialize hands the game to libGDX.
		game.setActionInterface(this);

		startGame();
	}

	@Override
	public boolean startGame() {
		// initialize comes from AndroidApplication and makes the game this activity's libGDX
		// content with default settings; the returned true is constant.
		initialize(game, new AndroidApplicationConfiguration());
		return true;
	}

	@Override
	public void showToast(final CharSequence msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SuperToast.createDarkSuperToast(getApplicationContext(), msg, 2000, android.R.style.Animation_Translucent,
						Utils.CUSTOM_FONT, SuperToast.BACKGROUND_UNO, 18).show();
			}
		});
	}

	@Override
	public void showAlertDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				alertDialog = new MyAlertDialog(GameActivity.this);
				alertDialog.setTitleOfAlertDialog(R.string.alert_dialog_are_you_sure);
				alertDialog.setNegativeButton(R.string.alert_dialog_no, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.cancel();
					}
				});
				alertDialog.setPositiveButton(R.string.alert_dialog_yes, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.cancel();
						// Leaving through Yes finishes the activity without writing a score; only
						// closeGame records one.
						finish();
					}
				});
				alertDialog.show();
			}
		});
	}

	@Override
	public void showAlertBox(final String title, final String message, final String buttonViewText) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				alertDialog = new MyAlertDialog(GameActivity.this);
				alertDialog.setTitleOfAlertDialog(title);
				alertDialog.setMessage(message);
				alertDialog.setPositiveButton(buttonViewText, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.cancel();
					}
				});
				alertDialog.show();
			}
		});
	}

	/**
	 * Called by the game when it is over: counts the game, and the win, for its mode
	 */
	@Override
	public void closeGame(final boolean won, final ComputerPlayer.ComputerPlayerMode mode) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// HARD and MEDIUM get their own count and win keys; any other mode, null included,
				// updates the NORMAL pair.
				if (mode == ComputerPlayer.ComputerPlayerMode.HARD)
					Utils.updateGamesScore(Utils.HARD_GAMES_COUNT, Utils.HARD_GAMES_WON, won);
				else if (mode == ComputerPlayer.ComputerPlayerMode.MEDIUM)
					Utils.updateGamesScore(Utils.MEDIUM_GAMES_COUNT, Utils.MEDIUM_GAMES_WON, won);
				else
					Utils.updateGamesScore(Utils.NORMAL_GAMES_COUNT, Utils.NORMAL_GAMES_WON, won);

				finish();
			}
		});
	}
}
