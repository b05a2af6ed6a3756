/*
 * Builds the score table's navigation-drawer screen. The drawer lists every round except the last;
 * tapping one swaps ScoreTableContentFragment for that round into the content area and closes the
 * drawer. On view creation the drawer opens and the second-to-last round is shown. ActionBarHelper
 * keeps two titles: the activity title while the drawer is open, and the latest round title once
 * it closes. DemoDrawerListener forwards drawer events to both the toggle and the helper.
 */
package com.dallevo.unocard;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.dallevo.unocard.scoreboard.Round;
import com.dallevo.unocard.utils.Utils;
import com.sherlock.navigationdrawer.compat.SherlockActionBarDrawerToggle;

public class ScoreTableMainFragment extends SherlockFragment
{

    private ListView roundsListView;
    private DrawerLayout mDrawerLayout;
    private LinearLayout drawerLayout;
    private SherlockActionBarDrawerToggle mDrawerToggle;
    private ActionBarHelper mActionBar;

    public static Fragment newInstance()
    {
        return new ScoreTableMainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The instance survives configuration changes, but onCreateView still runs again and
        // rebuilds every view field.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.scoretable_fragment_main_layout, container, false);

        mDrawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerListener(new DemoDrawerListener());
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        roundsListView = (ListView) view.findViewById(R.id.roundsListView);
        roundsListView.setAdapter(new RoundsAdapter());
        roundsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                updateContentFragment(position);
                // drawerLayout is assigned further down, but this only runs on a click, after
                // onCreateView has finished.
                mDrawerLayout.closeDrawer(drawerLayout);
            }
        });
        drawerLayout = (LinearLayout) view.findViewById(R.id.left_drawer);

        mActionBar = createActionBarHelper();
        // init sets both stored titles to the activity title, so it must run before
        // updateContentFragment, which overwrites the closed-drawer title.
        mActionBar.init();
        mDrawerToggle = new SherlockActionBarDrawerToggle(getActivity(), mDrawerLayout, R.drawable.ic_drawer_light,
                R.string.app_name, R.string.app_name);

        // Makes the home indicator reflect the drawer's current state.
        mDrawerToggle.syncState();

        // Opening the drawer triggers onDrawerOpened, which shows the activity title until the
        // user picks a round.
        mDrawerLayout.openDrawer(drawerLayout);

        // With 5 rounds this shows index 3 ("Round 4"), the last entry listed in the drawer. It
        // needs at least two rounds, since index -1 would throw.
        updateContentFragment(((ScoreTableActivity) getActivity()).getRoundList().size() - 2);

        return view;
    }

    public void updateContentFragment(int position)
    {
        // Drawer positions map one-to-one onto round indices.
        Round sentRound = ((ScoreTableActivity) getActivity()).getRoundList().get(position);

        // setTitle only stores the title; the action bar changes when the drawer closes. The call
        // at the bottom replaces this value, so only that one is ever shown.
        mActionBar.setTitle(getString(R.string.round) + " " + (position + 1));

        Bundle extras = new Bundle();
        extras.putSerializable("round", sentRound);
        ScoreTableContentFragment fragment = (ScoreTableContentFragment) ScoreTableContentFragment.newInstance();
        fragment.setArguments(extras);
        // For position 2 the stored title is the round_number string followed by "3", with no
        // space added.
        mActionBar.setTitle(getActivity().getResources().getString(R.string.round_number) + (position + 1));

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // R.id.drawerContent lies inside this fragment's layout, and any previous round fragment
        // there is replaced.
        ft.replace(R.id.drawerContent, fragment);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Lets the toggle consume the home button to open or close the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item))
            return true;

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Keeps the toggle's indicator in step with the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    private class DemoDrawerListener implements DrawerLayout.DrawerListener
    {
        @Override
        public void onDrawerOpened(View drawerView)
        {
            mDrawerToggle.onDrawerOpened(drawerView);
            mActionBar.onDrawerOpened();
        }

        @Override
        public void onDrawerClosed(View drawerView)
        {
            mDrawerToggle.onDrawerClosed(drawerView);
            mActionBar.onDrawerClosed();
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset)
        {
            mDrawerToggle.onDrawerSlide(drawerView, slideOffset);
        }

        @Override
        public void onDrawerStateChanged(int newState)
        {
            mDrawerToggle.onDrawerStateChanged(newState);
        }
    }

    private class RoundsAdapter extends BaseAdapter
    {
        /**
         * Obtained when the adapter is created in onCreateView, while the fragment is attached to
         * its activity.
         */
        private LayoutInflater adapterInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        public RoundsAdapter()
        {

        }

        @Override
        public int getCount()
        {
            // Omits the last round, so the drawer shows one row fewer than the list holds.
            return ((ScoreTableActivity) getActivity()).getRoundList().size() - 1;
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
            LinearLayout view = (LinearLayout) adapterInflater.inflate(R.layout.scoretable_side_item, null);
            // Each row is one sixth of Utils.screenHeight tall.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, Utils.screenHeight / 6);
            view.setLayoutParams(layoutParams);
            TextView text = (TextView) view.findViewById(R.id.scoretableSideItem);
            text.setText(getString(R.string.round) + " " + (position + 1));
            Utils.overrideFonts(getActivity(), view);

            return view;
        }
    }

    private ActionBarHelper createActionBarHelper()
    {
        return new ActionBarHelper();
    }

    /**
     * Stores the title to show for each drawer state, and applies one of them to the action bar
     * only when the drawer opens or closes.
     */
    private class ActionBarHelper
    {
        private final ActionBar mActionBar;
        private CharSequence mDrawerTitle;
        private CharSequence mTitle;

        private ActionBarHelper()
        {
            mActionBar = ((SherlockFragmentActivity) getActivity()).getSupportActionBar();
        }

        public void init()
        {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeButtonEnabled(true);
            // Both titles start as the activity's title; only mTitle changes later.
            mTitle = mDrawerTitle = getActivity().getTitle();
        }

        public void onDrawerClosed()
        {
            mActionBar.setTitle(mTitle);
        }

        public void onDrawerOpened()
        {
            mActionBar.setTitle(mDrawerTitle);
        }

        /**
         * Updates only the stored value; onDrawerClosed applies it.
         */
        public void setTitle(CharSequence title)
        {
            mTitle = title;
        }
    }
}
