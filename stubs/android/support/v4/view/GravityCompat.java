/*
 * Stand-in for support-v4's GravityCompat, which support-v4 r7 (the served version) lacks.
 */
package android.support.v4.view;

import android.view.Gravity;

/**
 * Only START here; support-v4 also has END and helper methods.
 */
public class GravityCompat {

	public static final int START = Gravity.START;
}
