/*
 * Three-step setup for a new scoreboard, shown inside a MyViewFlow. Step 0 reads a positive score
 * threshold, step 1 reads a player count from 2 to 20, and step 2 shows one name field per player.
 * The step buttons move between screens by calling setAdapter with the target index.
 * ViewFlowAdapter.getView inflates a fresh layout for each screen and runs the matching init
 * method, which rebinds the view fields. Values are carried between steps in the fields
 * numberOfPlayers, scoreThreshold and playerNames. playerNames is created in step 1 and filled by
 * text watchers in step 2. The last step starts the SCOREBOARD action with these values as extras,
 * then finishes.
 */
package com.dallevo.unocard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.github.johnpersano.supertoasts.SuperToast;
import com.dallevo.unocard.custom.MyViewFlow;
import com.dallevo.unocard.scoreboard.ScoreboardHandler;
import com.dallevo.unocard.utils.Utils;

import java.util.ArrayList;

import org.taptwo.android.widget.CircleFlowIndicator;

@SuppressWarnings("deprecation")
public class PreScoreboardActivity extends Activity {

	private Button buttonNextScreen1;
	private Button buttonNextScreen2;
	private Button buttonPreviousScreen2;
	private Button buttonNextScreen3;
	private Button buttonPreviousScreen3;

	private MyViewFlow viewFlow;
	private ViewFlowAdapter viewFlowAdapter;

	private EditText editTextScoreThreshold;
	private EditText editTextNumberOfPlayers;
	private LinearLayout linearLayoutPlayerNamesContainer;
	private LayoutInflater inflater;

	/**
	 * Stays 0 until step 1 accepts a count; the step-2 loops do nothing while it is 0.
	 */
	private int numberOfPlayers = 0;
	private int scoreThreshold = 0;
	private final int NUMBER_OF_SCREENS = 3;
	/**
	 * Null until step 1 succeeds. After that it holds one slot per player, each null until a name
	 * is typed.
	 */
	private ArrayList<String> playerNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pre_scoreboard_main);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		viewFlow = (MyViewFlow) findViewById(R.id.viewflow);
		// The listener returns false, so it consumes no touch and the view flow handles touches as
		// usual.
		viewFlow.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		viewFlowAdapter = new ViewFlowAdapter(getApplicationContext());
		viewFlow.setAdapter(viewFlowAdapter);

		CircleFlowIndicator flowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(flowIndicator);
	}

	// init first screen
	private void initFirstScreen(View view) {
		// Runs each time getView builds screen 0, so the field and button refer to the newest
		// views.
		Utils.overrideFonts(getApplicationContext(), view);

		editTextScoreThreshold = (EditText) view.findViewById(R.id.pregameScoreThresholdEditText);

		buttonNextScreen1 = (Button) view.findViewById(R.id.nextStep);

		buttonNextScreen1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting to 0 before parsing makes a failed parse fall into the error branch.
				// For example, "" or "abc" throws and leaves 0, "-5" parses but fails the check,
				// and " 500 " trims to 500 and passes.
				scoreThreshold = 0;

				// try to parse score threshold and handle error
				try {
					scoreThreshold = Integer.parseInt(editTextScoreThreshold.getText().toString().trim());
				} catch (Exception e) {
				}

				if (scoreThreshold > 0) {
					// hide softkeyboard
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editTextScoreThreshold.getWindowToken(), 0);

					// Moves to the player-count screen at index 1.
					viewFlow.setAdapter(viewFlowAdapter, 1);
				} else {
					// we will print toast message
					SuperToast.createDarkSuperToast(getApplicationContext(),
							getResources().getString(R.string.pre_scoreboard_invalid_input), 2000,
							android.R.style.Animation_Translucent, Utils.CUSTOM_FONT, SuperToast.BACKGROUND_UNO, 18)
							.show();
				}
			}
		});
	}

	// init second screen
	private void initSecondScreen(View view) {
		Utils.overrideFonts(getApplicationContext(), view);

		editTextNumberOfPlayers = (EditText) view.findViewById(R.id.pregameNumberOfPlayersEditText);

		buttonNextScreen2 = (Button) view.findViewById(R.id.nextStep);

		buttonNextScreen2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset for the same reason as in step 0, so unparsable text counts as invalid.
				numberOfPlayers = 0;

				// try to parse number of players and handle error
				try {
					numberOfPlayers = Integer.parseInt(editTextNumberOfPlayers.getText().toString().trim());
				} catch (Exception e) {
				}

				// Accepts only 2 to 20. For example, 1 shows the invalid-input toast and 21 shows
				// the maximum-number toast.
				if (numberOfPlayers > 1) {
					if (numberOfPlayers <= 20) {

						// make arraylist of playeNames and init with null
						// values
						playerNames = new ArrayList<String>();
						for (int i = 0; i < numberOfPlayers; i++)
							playerNames.add(null);

						// hide softkeyboard
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editTextNumberOfPlayers.getWindowToken(), 0);

						viewFlow.setAdapter(viewFlowAdapter, 2);
					} else {
						// we will print toast message
						SuperToast
								.createDarkSuperToast(
										getApplicationContext(),
										getResources().getString(R.string.pre_scoreboard_max_number_error),
										2000, android.R.style.Animation_Translucent, Utils.CUSTOM_FONT,
										SuperToast.BACKGROUND_UNO, 18).show();
					}
				} else {
					// we will print toast message
					SuperToast.createDarkSuperToast(getApplicationContext(),
							getResources().getString(R.string.pre_scoreboard_invalid_input), 2000,
							android.R.style.Animation_Translucent, Utils.CUSTOM_FONT, SuperToast.BACKGROUND_UNO, 18)
							.show();
				}

				// hide softkeyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editTextNumberOfPlayers.getWindowToken(), 0);
			}
		});

		buttonPreviousScreen2 = (Button) view.findViewById(R.id.previousStep);

		buttonPreviousScreen2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewFlow.setAdapter(viewFlowAdapter, 0);
			}
		});
	}

	// init third screen
	private void initThirdScreen(View view) {
		Utils.overrideFonts(getApplicationContext(), view);

		linearLayoutPlayerNamesContainer = (LinearLayout) view.findViewById(R.id.playerNamesHolder);

		buttonNextScreen3 = (Button) view.findViewById(R.id.nextStep);

		buttonNextScreen3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isDataValid = true;

				// check that each player has name
				for (int i = 0; i < numberOfPlayers; i++) {
					if (playerNames.get(i) == null) {
						isDataValid = false;
						break;
					}
					if (playerNames.get(i).trim().equals("")) {
						isDataValid = false;
						break;
					}
				}

				if (isDataValid) {
					Intent intent = new Intent("com.dallevo.unocard.SCOREBOARD");
					intent.putExtra("START MODE", ScoreboardHandler.NEW_GAME);
					intent.putExtra("NUMBER OF PLAYERS", numberOfPlayers);
					intent.putExtra("PLAYING UP TO", scoreThreshold);

					// An ArrayList<String> goes through the Serializable overload of putExtra.
					intent.putExtra("PLAYER NAMES", playerNames);

					startActivity(intent);

					// Finishing takes this screen off the back stack once the scoreboard starts.
					finish();
				} else {
					// we will print toast message
					SuperToast.createDarkSuperToast(getApplicationContext(),
							getResources().getString(R.string.pre_scoreboard_invalid_input), 2000,
							android.R.style.Animation_Translucent, Utils.CUSTOM_FONT, SuperToast.BACKGROUND_UNO, 18)
							.show();
				}
			}
		});

		buttonPreviousScreen3 = (Button) view.findViewById(R.id.previousStep);

		buttonPreviousScreen3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewFlow.setAdapter(viewFlowAdapter, 1);
			}
		});

		// Clears rows from an earlier build so the screen holds exactly numberOfPlayers rows.
		linearLayoutPlayerNamesContainer.removeAllViews();

		for (int i = 0; i < numberOfPlayers; i++) {
			LinearLayout viewHolder = (LinearLayout) inflater.inflate(R.layout.pre_scoreboard_player_name_item, null);

			Utils.overrideFonts(getApplicationContext(), viewHolder);

			final EditText playerNameEditText = (EditText) viewHolder.findViewById(R.id.playerNameEditText);

			// The first row gets its own hint. The others get the shared hint plus a 1-based
			// number, so i = 1 shows "... 2".
			if (i == 0)
				playerNameEditText.setHint(R.string.pre_scoreboard_first_player_hint);
			else
				playerNameEditText.setHint(getString(R.string.pre_scoreboard_other_player_hint) + " " + (i + 1));

			// set index
			playerNameEditText.setTag(i);

			playerNameEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					String currentName = s.toString();

					// Every edit stores the full, untrimmed text in the field's slot; trimming
					// happens only in validation.
					playerNames.set((Integer) playerNameEditText.getTag(), currentName);
				}
			});

			linearLayoutPlayerNamesContainer.addView(viewHolder);
		}
	}

	////////////////////////////////////////////////////////////////////////////
	///// CUSTOM ADAPTER VIEWFLOW
	////////////////////////////////////////////////////////////////////////////
	private class ViewFlowAdapter extends BaseAdapter {

		/**
		 * Built from the context passed to the constructor, which here is the application context.
		 */
		private LayoutInflater inflater;

		public ViewFlowAdapter(Context context) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return NUMBER_OF_SCREENS;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		/**
		 * Each position is its own view type, and convertView is never reused: every call inflates
		 * a new layout and runs that screen's init method.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			int type = getItemViewType(position);

			switch (type) {
			case 0:
				convertView = inflater.inflate(R.layout.pre_scoreboard_screen1_main, null);
				initFirstScreen(convertView);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.pre_scoreboard_screen2_main, null);
				initSecondScreen(convertView);
				break;
			case 2:
				convertView = inflater.inflate(R.layout.pre_scoreboard_screen3_main, null);
				initThirdScreen(convertView);
				break;
			// Positions beyond 2 return convertView unchanged; getCount never produces them.
			default:
				break;
			}

			return convertView;
		}
	}

	///// GETTERS AND SETTERS

	public int getNumberOfPlayers() {
		return numberOfPlayers;
	}

	public void setNumberOfPlayers(int numberOfPlayers) {
		this.numberOfPlayers = numberOfPlayers;
	}

	public int getScoreThreshold() {
		return scoreThreshold;
	}

	public void setScoreThreshold(int scoreThreshold) {
		this.scoreThreshold = scoreThreshold;
	}

	public ArrayList<String> getPlayerNames() {
		return playerNames;
	}

	/**
	 * The text watchers and the validation read this field when they run, so a new list must have
	 * at least numberOfPlayers slots before step 2 is used.
	 */
	public void setPlayerNames(ArrayList<String> playerNames) {
		this.playerNames = playerNames;
	}
}
