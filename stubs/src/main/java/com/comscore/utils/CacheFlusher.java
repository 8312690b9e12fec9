// Stand-in for the comScore library's CacheFlusher: plain stand-in, since sending is logging at
// once there is no cache to flush.
package com.comscore.utils;

public class CacheFlusher {

	/** Nothing to flush. */
	public void start() {
	}

	/** Nothing to flush. */
	public void stop() {
	}
}
