/*
 * Shows a ranked list of players with their scores, plus the score threshold, all read from the
 * Intent extras that start the activity. onCreate unpacks the list, the threshold and the count of
 * active players, then binds RangListAdapter, which builds one numbered row per entry and greys
 * the score of players who are out. Pressing back opens a dialog. No returns FINISH_ACTIVITY. Yes
 * returns CONTINUE_GAME only when at least two players are active; otherwise a toast appears and
 * the activity stays. onPause cancels any dialog still showing.
 */
package com.dallevo.unocard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.dallevo.unocard.custom.MyAlertDialog;
import com.dallevo.unocard.scoreboard.RangListItem;
import com.dallevo.unocard.utils.Utils;

import java.util.ArrayList;

public class RangListActivity extends Activity
{

    /* Views */
    private TextView scoreThreshold;
    private ListView rangList;
    /* Filled in onCreate */
    private ArrayList<RangListItem> rangListData;
    /* Views inflation */
    private LayoutInflater inflater;
    /**
     * Threshold the game is played up to; shown in the header text only.
     */
    private int playingUpToValue;
    /**
     * Checked when the user picks Yes: fewer than two means the game cannot continue.
     */
    private int numberOfActivePlayers;

    /**
     * Stays null until back is first pressed; afterwards it holds the most recent dialog so
     * onPause can close it.
     */
    private MyAlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.i("rowan", "RangListActivity - onCreate");
        super.onCreate(savedInstanceState);

        // Initialize data
        Bundle extras = getIntent().getExtras();
        // Unchecked cast: the "RANG LIST" extra must be a serializable ArrayList of RangListItem.
        // If the Intent carries no extras, getExtras() returns null and this line throws.
        rangListData = (ArrayList<RangListItem>) extras.getSerializable("RANG LIST");
        playingUpToValue = extras.getInt("PLAYING UP TO");
        // getInt yields 0 for a missing key, which would make the Yes button always refuse to
        // continue.
        numberOfActivePlayers = extras.getInt("NUMBER OF ACTIVE PLAYERS");

        // Initialize views
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Must come before the findViewById calls below, which would otherwise return null.
        setContentView(R.layout.rang_list_main);
        rangList = (ListView) findViewById(R.id.rangListListView);
        // The adapter reads rangListData and inflater, so both must be assigned before this line.
        rangList.setAdapter(new RangListAdapter());
        scoreThreshold = (TextView) findViewById(R.id.textViewScoreThreshold);
        // With a threshold of 500 this shows the localized label followed by " 500".
        scoreThreshold.setText(getString(R.string.score_threshold) + " " + playingUpToValue);
    }

    @Override
    protected void onResume()
    {
        Log.i("rowan", "RangListActivity - onResume");
        super.onResume();

        // Reapplies the custom font to the whole content view on every resume.
        Utils.overrideFonts(getApplicationContext(), findViewById(android.R.id.content));
    }

    @Override
    protected void onPause()
    {
        Log.i("rowan", "RangListActivity - onPause");
        super.onPause();

        // Cancels a dialog left open so it does not outlive the paused activity.
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.cancel();
    }

    @Override
    public void onBackPressed()
    {
        // A new dialog is built on every back press instead of calling the default back behaviour,
        // so back alone never closes this screen.
        alertDialog = new MyAlertDialog(RangListActivity.this);
        alertDialog.setTitleOfAlertDialog(R.string.continue_game);
        alertDialog.setNegativeButton(R.string.alert_dialog_no, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent myIntent = new Intent();
                // The result code, a ScoreboardActivity constant, is the only information
                // returned; the Intent carries no data.
                setResult(ScoreboardActivity.FINISH_ACTIVITY, myIntent);
                finish();

                alertDialog.cancel();
            }
        });
        alertDialog.setPositiveButton(R.string.alert_dialog_yes, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // For example, with one active player the result is not set, the dialog stays open
                // and only the 2000 ms toast appears.
                if (numberOfActivePlayers >= 2)
                {
                    Intent myIntent = new Intent();
                    setResult(ScoreboardActivity.CONTINUE_GAME, myIntent);
                    finish();
                    alertDialog.cancel();
                } else
                {
                    SuperToast.createDarkSuperToast(getApplicationContext(),
                            getResources().getString(R.string.no_more_active_players_left),
                            2000, android.R.style.Animation_Translucent, Utils.CUSTOM_FONT,
                            SuperToast.BACKGROUND_UNO, 18).show();
                }
            }
        });

        alertDialog.show();
    }

    /**
     * getItem and getItemId return placeholders, so a caller cannot look up rows through them.
     * Every getView call inflates a fresh row and ignores convertView.
     */
    private class RangListAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return rangListData.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.ranglist_player_item, null);
            TextView playerName = (TextView) view.findViewById(R.id.rangListPlayerName);
            TextView playerScore = (TextView) view.findViewById(R.id.rangListPlayerScore);

            // Ranks are 1-based: position 0 becomes "1. " followed by the player's name.
            playerName.setText(position + 1 + ". " + rangListData.get(position).getName());
            playerScore.setText(String.valueOf(rangListData.get(position).getScore()));

            // Only eliminated players get the disabled background; other rows keep the layout's
            // default.
            if (rangListData.get(position).isOut())
                playerScore.setBackgroundResource(R.drawable.button_disabled);

            Utils.overrideFonts(getApplicationContext(), view);

            return view;
        }
    }
}
