/*
 * Lists the saved scoreboard files in the app's private storage and, when one is tapped,
 * deserializes it and passes every stored field to the scoreboard screen as intent extras. The
 * list adapter and the click handler share savedFiles, so a clicked position indexes the same name
 * the row shows. If loading fails, a toast appears and this screen stays open. If it succeeds, the
 * scoreboard starts and this screen finishes, so Back does not return to the list.
 */
package com.dallevo.unocard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dallevo.unocard.custom.FileSaveLoad;
import com.dallevo.unocard.scoreboard.SaveFile;
import com.dallevo.unocard.scoreboard.ScoreboardHandler;
import com.dallevo.unocard.utils.Utils;
import com.github.johnpersano.supertoasts.SuperToast;

import java.util.ArrayList;

public class LoadScoreboardActivity extends Activity {

	private ListView savedGamesList;
	/**
	 * Filled once in onCreate and used both as the adapter's data and to look up clicked
	 * positions, so the two must remain the same list.
	 */
	private ArrayList<String> savedFiles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_scoreboard_main);

		// Only names ending in the save extension are listed; with none, the list shows no rows
		// and nothing can be clicked.
		savedFiles = FileSaveLoad.getSavedFiles(this);

		savedGamesList = (ListView) findViewById(R.id.loadScoreboardListView);
		savedGamesList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, savedFiles) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The superclass builds or reuses the row for savedFiles at this position, and the
				// font is applied on every call because reused rows pass through here again.
				View view = super.getView(position, convertView, parent);
				Utils.overrideFonts(getApplicationContext(), view);
				return view;
			}
		});
		savedGamesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				loadGame(savedFiles.get(position));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the custom font to the whole content view each time the screen comes back to
		// the foreground.
		Utils.overrideFonts(getApplicationContext(), findViewById(android.R.id.content));
	}

	private void loadGame(String fileName) {
		SaveFile saveFile;
		// Any exception while opening or deserializing, such as a missing file or an incompatible
		// class, ends here: a toast is shown and the method returns before any intent is built.
		try {
			saveFile = FileSaveLoad.load(fileName, this);
		} catch (Exception e) {
			e.printStackTrace();
			SuperToast.createDarkSuperToast(getApplicationContext(), getResources().getString(R.string.load_scoreboard_failed), 2000,
					android.R.style.Animation_Translucent, Utils.CUSTOM_FONT, SuperToast.BACKGROUND_UNO, 18).show();
			return;
		}

		// Each extra copies one SaveFile getter; the start mode marks a loaded game, which the
		// tests read as 2, against 1 for a new scoreboard.
		Intent intent = new Intent("com.dallevo.unocard.SCOREBOARD");
		intent.putExtra(ScoreboardHandler.START_MODE, ScoreboardHandler.LOAD_GAME);
		intent.putExtra(ScoreboardHandler.NUMBER_OF_PLAYERS, saveFile.getNumberOfPlayers());
		intent.putExtra(ScoreboardHandler.NUMBER_OF_ACTIVE_PLAYERS, saveFile.getNumberOfActivePlayers());
		intent.putExtra(ScoreboardHandler.PLAYING_UP_TO, saveFile.getPlayingUpToValue());
		intent.putExtra(ScoreboardHandler.PLAYER_NAMES, saveFile.getPlayerNames());
		intent.putExtra(ScoreboardHandler.LIST_OF_PLAYERS, saveFile.getListOfPlayers());
		intent.putExtra(ScoreboardHandler.LIST_OF_ROUNDS, saveFile.getListOfRounds());
		intent.putExtra(ScoreboardHandler.INDEX_DEALING_CARDS, saveFile.getIndexDealingCards());
		intent.putExtra(ScoreboardHandler.DEALING_CARDS_INDEXES, saveFile.getDealingCardIndexes());
		intent.putExtra(ScoreboardHandler.GAME_ELAPSED_TIME, saveFile.getGameElapsedTime());
		intent.putExtra(ScoreboardHandler.ROUND_ELAPSED_TIME, saveFile.getRoundElapsedTime());
		intent.putExtra(ScoreboardHandler.ROUND_NUMBER, saveFile.getRoundNumber());
		intent.putExtra(ScoreboardHandler.OUT_PLAYERS, saveFile.getOutPlayers());
		startActivity(intent);

		// Finishing drops the list from the back stack, so leaving the scoreboard does not land
		// here again.
		finish();
	}
}
