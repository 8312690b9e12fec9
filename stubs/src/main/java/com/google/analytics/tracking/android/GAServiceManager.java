// Stand-in for the Google Analytics v2 library's GAServiceManager: keeps the dispatch period only,
// since hits are logged at once.
package com.google.analytics.tracking.android;

public class GAServiceManager {

	private static GAServiceManager instance;

	private int dispatchPeriod;

	private GAServiceManager() {
	}

	public static synchronized GAServiceManager getInstance() {
		if (instance == null) {
			instance = new GAServiceManager();
		}
		return instance;
	}

	/**
	 * Kept only; there is nothing to dispatch.
	 * 
	 * @param seconds The dispatch period in seconds.
	 */
	public synchronized void setDispatchPeriod(int seconds) {
		this.dispatchPeriod = seconds;
	}
}
