// Stand-in for the comScore library's CSLog: debug messages to the log (tag "comScore").
package com.comscore.utils;

import android.util.Log;

public class CSLog {

	private CSLog() {
	}

	/**
	 * Logs "SourceClass: message" at debug level.
	 */
	public static void d(Object source, String message) {
		Log.d("comScore", source.getClass().getSimpleName() + ": " + message);
	}
}
