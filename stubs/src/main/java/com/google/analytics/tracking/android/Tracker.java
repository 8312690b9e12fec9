// Stand-in for the Google Analytics v2 library's Tracker: each hit is written to the log at once
// (tag "GAV2", level info) instead of being dispatched.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	/** The one log tag for all GA hits. */
	static final String TAG = "GAV2";

	private final String trackingId;
	/** Set by setStartSession; the next hit carries it and then clears it. */
	private boolean startSession;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/**
	 * Sets or clears the start-session flag for the next hit.
	 */
	public synchronized void setStartSession(boolean startSession) {
		this.startSession = startSession;
	}

	/**
	 * Logs "view: tid=ID name=NAME".
	 */
	public synchronized void sendView(String name) {
		send("view: tid=" + trackingId + " name=" + name);
	}

	/**
	 * Logs "event: tid=ID category=C action=A label=L value=V".
	 */
	public synchronized void sendEvent(String category, String action, String label, Long value) {
		send("event: tid=" + trackingId + " category=" + category + " action=" + action
				+ " label=" + label + " value=" + value);
	}

	/**
	 * Writes the hit, adding " session=start" (and clearing the flag) if the flag is set.
	 */
	private void send(String hit) {
		if (startSession) {
			hit += " session=start";
			startSession = false;
		}
		Log.i(TAG, hit);
	}
}
