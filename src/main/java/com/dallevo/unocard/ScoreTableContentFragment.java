/*
 * Shows the per-player scores of a single round. The round arrives as the serializable "round"
 * argument, and the adapter renders one row per player name, with the score at the same index.
 */
package com.dallevo.unocard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dallevo.unocard.scoreboard.Round;
import com.dallevo.unocard.utils.Utils;

public class ScoreTableContentFragment extends Fragment
{

    /**
     * Set in onCreateView from the arguments; the adapter reads it for every row.
     */
    private Round clickedRound;

    public static Fragment newInstance()
    {
        return new ScoreTableContentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // getArguments() is null unless arguments were set before attaching;
        // ScoreTableMainFragment always sets them.
        Bundle args = getArguments();
        clickedRound = (Round) args.getSerializable("round");

        // The view is inflated without a parent, so the layout's root layout params are not
        // applied against the container.
        View view = inflater.inflate(R.layout.scoretable_content_main, null);
        ListView scoretableList = (ListView) view.findViewById(R.id.scoretableListView);
        scoretableList.setAdapter(new ScoretableRoundAdapter());

        return view;
    }

    private class ScoretableRoundAdapter extends BaseAdapter
    {

        public ScoretableRoundAdapter()
        {

        }

        @Override
        public int getCount()
        {

            // The row count comes from the names, so getPlayerScores() must have at least as many
            // entries, or get(position) below throws.
            return clickedRound.getPlayerNames().size();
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
            // Reuses the rank-list row layout but adds no position prefix, so names appear
            // unnumbered.
            LinearLayout view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.ranglist_player_item,
                    null);

            TextView playerName = (TextView) view.findViewById(R.id.rangListPlayerName);
            playerName.setText(clickedRound.getPlayerNames().get(position));
            TextView playerScore = (TextView) view.findViewById(R.id.rangListPlayerScore);
            playerScore.setText(String.valueOf(clickedRound.getPlayerScores().get(position)));

            Utils.overrideFonts(getActivity(), view);

            return view;
        }
    }
}
