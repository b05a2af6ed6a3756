/*
 * Screen shown before a single-player game. It reads stored statistics and the music setting
 * through Utils and displays them. Three difficulty buttons each start the GAME action with an int
 * extra "player mode" of 0, 1 or 2, then finish this screen. The music button flips the stored
 * flag and redraws its own icon from that flag.
 */
package com.dallevo.unocard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallevo.unocard.utils.Utils;

public class PreGameActivity extends Activity {

	private ImageButton normalModeButton;
	private ImageButton mediumModeButton;
	private ImageButton hardModeButton;

	private TextView gamesPlayed;
	private TextView normalGameScore;
	private TextView mediumGameScore;
	private TextView hardGameScore;

	private ImageButton musicToggleButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("unocard", "PreGameActivity - onCreate");
		super.onCreate(savedInstanceState);

		// view init
		setContentView(R.layout.pre_game_main);

		// get views refs
		normalModeButton = (ImageButton) findViewById(R.id.preGameNormalButton);
		mediumModeButton = (ImageButton) findViewById(R.id.preGameMediumButton);
		hardModeButton = (ImageButton) findViewById(R.id.preGameHardButton);

		gamesPlayed = (TextView) findViewById(R.id.preGameGamesPlayed);
		normalGameScore = (TextView) findViewById(R.id.preGameNormalGameScore);
		mediumGameScore = (TextView) findViewById(R.id.preGameMediumGameScore);
		hardGameScore = (TextView) findViewById(R.id.preGameHardGameScore);

		musicToggleButton = (ImageButton) findViewById(R.id.preGameMusicToggle);

		musicToggleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the stored flag and writes back its negation. The click itself does not
				// change the image, so the icon is refreshed right after.
				Utils.updateMusicFlag(!Utils.isMusicOn(PreGameActivity.this));

				initMusicToggleButton();
			}
		});

		// Called once at creation so the icon matches the stored setting before any click.
		initMusicToggleButton();

		// show game statistics
		gamesPlayed.setText(getString(R.string.pre_game_games_played) + " " + Utils.getPlayedGamesCount(this));
		// Each score getter returns an array shown as "first/second", so {3, 5} displays "3/5".
		// The getter is called twice per line. These texts are set only in onCreate, so they show
		// the values read when the screen was created.
		normalGameScore.setText(Utils.getNormalGamesScore(this)[0] + "/" + Utils.getNormalGamesScore(this)[1]);
		mediumGameScore.setText(Utils.getMediumGamesScore(this)[0] + "/" + Utils.getMediumGamesScore(this)[1]);
		hardGameScore.setText(Utils.getHardGamesScore(this)[0] + "/" + Utils.getHardGamesScore(this)[1]);

		normalModeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// start 1player game activity
				Intent intent = new Intent("com.dallevo.unocard.GAME");
				// The receiving screen reads the "player mode" key. Here 0 goes with the normal
				// button, 1 with medium and 2 with hard.
				intent.putExtra("player mode", 0);
				startActivity(intent);

				// Finishing takes this screen off the back stack, so leaving the game does not
				// return here.
				finish();
			}
		});

		mediumModeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// start 1player game activity
				Intent intent = new Intent("com.dallevo.unocard.GAME");
				intent.putExtra("player mode", 1);
				startActivity(intent);

				finish();
			}
		});

		hardModeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// start 1player game activity
				Intent intent = new Intent("com.dallevo.unocard.GAME");
				intent.putExtra("player mode", 2);
				startActivity(intent);

				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		Log.i("unocard", "PreGameActivity - onResume");
		super.onResume();

		// set fonts
		Utils.overrideFonts(getApplicationContext(), findViewById(android.R.id.content));
	}

	/**
	 * The icon follows the stored flag, not any state held by the button.
	 */
	private void initMusicToggleButton() {
		if (Utils.isMusicOn(this))
			musicToggleButton.setImageResource(R.drawable.sound_on);
		else
			musicToggleButton.setImageResource(R.drawable.sound_off);
	}
}
