/*
 * Writes any object, null included, to the debug log under the tag debug.test.
 */
package com.fenbenor.ttb.utils;

import android.util.Log;

public class HSLog {

	public static void d(Object msg) {
		Log.d("debug.test", msg + "");
	}

}
