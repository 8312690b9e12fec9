// Stand-in for the Google Analytics v2 library's GoogleAnalytics: one instance per process that
// hands out trackers by id and keeps the default one.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	/** Trackers by tracking id, so the same id always gives the same tracker. */
	private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
	private Tracker defaultTracker;
	private boolean debug;

	private GoogleAnalytics() {
	}

	/**
	 * Returns the one instance for this process. The context is not needed by this stand-in.
	 */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/**
	 * Returns the tracker for the given id, creating it the first time.
	 */
	public synchronized Tracker getTracker(String trackingId) {
		Tracker tracker = trackers.get(trackingId);
		if (tracker == null) {
			tracker = new Tracker(trackingId);
			trackers.put(trackingId, tracker);
		}
		return tracker;
	}

	public synchronized void setDefaultTracker(Tracker tracker) {
		this.defaultTracker = tracker;
	}

	/**
	 * Returns the tracker set with setDefaultTracker, or null if none was set.
	 */
	public synchronized Tracker getDefaultTracker() {
		return defaultTracker;
	}

	/**
	 * Kept only; hits are always logged.
	 */
	public synchronized void setDebug(boolean debug) {
		this.debug = debug;
	}
}
