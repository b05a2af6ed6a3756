/*
 * Hosts the score table in a full-screen activity that keeps the screen on. Its content is a
 * FrameLayout with a fixed id, into which ScoreTableMainFragment is added on first creation. The
 * activity reads the rounds, the player count and the threshold from the Intent extras, and hands
 * the round list to its fragments through getRoundList.
 */
package com.dallevo.unocard;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dallevo.unocard.scoreboard.Round;
import com.dallevo.unocard.utils.Utils;

import java.util.ArrayList;

public class ScoreTableActivity extends SherlockFragmentActivity
{

    /**
     * Fixed id that the frame receives so the fragment transaction can name it as its container.
     */
    private static final int CONTENT_VIEW_ID = 666;

    /**
     * Populated by loadData; null if the "ROUNDS" extra is absent.
     */
    private ArrayList<Round> roundList;

    int numberOfPlayers;
    int playingUpTo;
    

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set the window to fullscreen mode and keep screen awake
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        FrameLayout frame = new FrameLayout(this);
        frame.setId(CONTENT_VIEW_ID);
        setContentView(frame, new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT,
                DrawerLayout.LayoutParams.MATCH_PARENT));

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null)
        {
            setInitialFragment();
        }

        Bundle extras = getIntent().getExtras();
        // commit() above only schedules the transaction, so roundList is loaded here before the
        // fragment's views, which call getRoundList, are created.
        loadData(extras);
    }

    @Override
    protected void onResume()
    {
        // Fonts are overridden before super.onResume() on each resume.
        Utils.overrideFonts(getApplicationContext(), findViewById(android.R.id.content));
        super.onResume();
    }

    private void loadData(Bundle extras)
    {
        // Unchecked cast; the extra must be a serializable ArrayList of Round.
        roundList = (ArrayList<Round>) extras.getSerializable("ROUNDS");
        numberOfPlayers = extras.getInt("NUMBER OF PLAYERS");
        playingUpTo = extras.getInt("PLAYING UP TO");
    }

    private void setInitialFragment()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(CONTENT_VIEW_ID, ScoreTableMainFragment.newInstance(), "ScoreTableMainFragment")
                .commit();
    }

    /**
     * Returns the activity's own list instance, shared by both fragments.
     */
    public ArrayList<Round> getRoundList()
    {
        return roundList;
    }
}
