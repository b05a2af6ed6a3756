/*
 * Stand-in for support-v4's DrawerLayout, which support-v4 r7 (the served version) lacks.
 * The child laid out with layout_gravity start is the drawer: it starts closed (gone),
 * openDrawer/closeDrawer show and hide it and tell the DrawerListener. No sliding, no shadow.
 */
package android.support.v4.widget;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	public interface DrawerListener {
		void onDrawerSlide(View drawerView, float slideOffset);

		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);

		void onDrawerStateChanged(int newState);
	}

	public static class LayoutParams extends FrameLayout.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	private DrawerListener listener;

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View drawer = findDrawer(GravityCompat.START);
		if (drawer != null)
			drawer.setVisibility(GONE);
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	public void setDrawerShadow(int resId, int gravity) {
	}

	/**
	 * Shows any view, drawer or not; support-v4 throws IllegalArgumentException for a view that is
	 * not a sliding drawer.
	 */
	public void openDrawer(View drawerView) {
		drawerView.setVisibility(VISIBLE);
		drawerView.bringToFront();
		if (listener != null)
			listener.onDrawerOpened(drawerView);
	}

	public void closeDrawer(View drawerView) {
		drawerView.setVisibility(GONE);
		if (listener != null)
			listener.onDrawerClosed(drawerView);
	}

	/**
	 * With no child on that side, the null from findDrawer gives a NullPointerException here and
	 * in closeDrawer(int); support-v4 throws IllegalArgumentException.
	 */
	public void openDrawer(int gravity) {
		openDrawer(findDrawer(gravity));
	}

	public void closeDrawer(int gravity) {
		closeDrawer(findDrawer(gravity));
	}

	public boolean isDrawerOpen(int gravity) {
		View drawer = findDrawer(gravity);
		return drawer != null && drawer.getVisibility() == VISIBLE;
	}

	private View findDrawer(int gravity) {
		int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childGravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
			if (childGravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY)
				continue;
			if ((Gravity.getAbsoluteGravity(childGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == side)
				return child;
		}
		return null;
	}
}
