/*
 * Holds the name of the app's custom JPush message permission as a constant.
 */
package com.dorvolin.xpandroid;

public final class Manifest {

	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.dorvolin.xpandroid.permission.JPUSH_MESSAGE";
	}
}
