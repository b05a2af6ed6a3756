/*
 * Exposes the C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.dallevo.unocard;

public final class Manifest {

	public static final class permission {
		public static final String C2D_MESSAGE = "com.dallevo.unocard.permission.C2D_MESSAGE";
	}

}
