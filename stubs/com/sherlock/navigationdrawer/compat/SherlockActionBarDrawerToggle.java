/*
 * Stand-in for the SherlockActionBarDrawerToggle of the Sherlock navigation drawer compat
 * library, which no Maven registry serves. The action bar's home item opens the drawer when it
 * is closed and closes it when it is open, as the DrawerLayout tells. The DrawerListener calls
 * forwarded to it have nothing to animate: no indicator.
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

	public SherlockActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		this.drawerLayout = drawerLayout;
	}

	public void syncState() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != android.R.id.home)
			return false;
		if (drawerLayout.isDrawerOpen(GravityCompat.START))
			drawerLayout.closeDrawer(GravityCompat.START);
		else
			drawerLayout.openDrawer(GravityCompat.START);
		return true;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
	}

	@Override
	public void onDrawerClosed(View drawerView) {
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}
}
