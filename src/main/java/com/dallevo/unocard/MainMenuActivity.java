/*
 * Main menu screen whose three image buttons start other screens through implicit intents built
 * from action strings. The game and help buttons start their screens directly. The scoreboard
 * button first shows a dialog that offers a new scoreboard or a saved one. Pressing back asks for
 * confirmation before the activity finishes. Both dialogs are kept in fields so that onPause can
 * close whichever one is still showing.
 */
package com.dallevo.unocard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.dallevo.unocard.custom.MyAlertDialog;

public class MainMenuActivity extends Activity {

	private ImageButton buttonScoreboard;
	private ImageButton buttonGame;
	private ImageButton buttonOptions;
	/**
	 * Stays null until the first back press, which is why onPause checks for null before using it.
	 */
	private MyAlertDialog exitAlertDialog;
	private MyAlertDialog startScoreboardAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("unocard", "MainMenuActivity - onCreate");
		super.onCreate(savedInstanceState);

		// view init
		setContentView(R.layout.main_menu_main);

		buttonScoreboard = (ImageButton) findViewById(R.id.mainMenuScoreboardButton);
		buttonGame = (ImageButton) findViewById(R.id.mainMenuGameButton);
		buttonOptions = (ImageButton) findViewById(R.id.mainMenuOptionsButton);

		// button listeners
		buttonScoreboard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is built on every click and replaces the field, so onPause can only
				// reach the most recent one.
				startScoreboardAlertDialog = new MyAlertDialog(MainMenuActivity.this);
				startScoreboardAlertDialog.setTitleOfAlertDialog(R.string.main_menu_start_scoreboard);
				// The negative button leads to setting up a new scoreboard and the positive button
				// to loading one.
				startScoreboardAlertDialog.setNegativeButton(R.string.main_menu_new, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// start scoreboard activity
						Intent intent = new Intent("com.dallevo.unocard.PRE_SCOREBOARD");
						startActivity(intent);

						// The dialog is cancelled after the launch so it is not still open over
						// the menu when the user comes back.
						startScoreboardAlertDialog.cancel();
					}
				});
				startScoreboardAlertDialog.setPositiveButton(R.string.main_menu_load, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent("com.dallevo.unocard.LOAD_SCOREBOARD");
						startActivity(intent);

						startScoreboardAlertDialog.cancel();
					}
				});
				startScoreboardAlertDialog.show();
			}
		});

		buttonGame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// start game activity
				Intent intent = new Intent("com.dallevo.unocard.PRE_GAME");
				startActivity(intent);
			}
		});

		buttonOptions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// start options activity
				Intent intent = new Intent("com.dallevo.unocard.HELP");
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onPause() {
		Log.i("unocard", "MainMenuActivity - onPause");
		super.onPause();

		// if alert dialog is opened close it
		if ((exitAlertDialog != null) && (exitAlertDialog.isShowing()))
			exitAlertDialog.cancel();

		if ((startScoreboardAlertDialog != null) && (startScoreboardAlertDialog.isShowing()))
			startScoreboardAlertDialog.cancel();
	}

	@Override
	public void onBackPressed() {
		// init exit alertDialog
		exitAlertDialog = new MyAlertDialog(this);
		exitAlertDialog.setTitleOfAlertDialog(R.string.alert_dialog_are_you_sure);

		// set up buttons first
		exitAlertDialog.setNegativeButton(R.string.alert_dialog_no, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitAlertDialog.cancel();
			}
		});

		exitAlertDialog.setPositiveButton(R.string.alert_dialog_yes, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitAlertDialog.cancel();
				finish();
			}
		});

		exitAlertDialog.show();
	}
}
