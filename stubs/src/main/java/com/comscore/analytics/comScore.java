// Stand-in for the comScore library's comScore: static entry points that set up the DAx and send
// the start measurement.
package com.comscore.analytics;

import android.content.Context;

import com.comscore.metrics.EventType;

public class comScore {

	private comScore() {
	}

	public static void setAppContext(Context context) {
		DAx.getInstance().setAppContext(context);
	}

	public static void setAppName(String appName) {
		DAx.getInstance().setAppName(appName);
	}

	/**
	 * Sends a START measurement.
	 */
	public static void Start() {
		DAx dax = DAx.getInstance();
		dax.send(AnalyticsMeasurement.newAnalyticsMeasurement(dax, EventType.START, null, null));
	}
}
