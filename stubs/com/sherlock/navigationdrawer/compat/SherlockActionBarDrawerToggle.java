/*
 * Stand-in for the SherlockActionBarDrawerToggle of the Sherlock navigation drawer compat
 * library, which no Maven registry serves. The action bar's home item opens the drawer when it
 * is closed and closes it when it is open; the DrawerListener calls forwarded to it keep its
 * state. No indicator animation.
 */
package com.sherlock.navigationdrawer.compat;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.actionbarsherlock.view.MenuItem;

public class SherlockActionBarDrawerToggle implements DrawerLayout.DrawerListener {

	private final DrawerLayout drawerLayout;
	private boolean drawerOpen;

	public SherlockActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		this.drawerLayout = drawerLayout;
	}

	public void syncState() {
		drawerOpen = drawerLayout.isDrawerOpen(GravityCompat.START);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		syncState();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != android.R.id.home)
			return false;
		if (drawerOpen)
			drawerLayout.closeDrawer(GravityCompat.START);
		else
			drawerLayout.openDrawer(GravityCompat.START);
		return true;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		drawerOpen = true;
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		drawerOpen = false;
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}
}
