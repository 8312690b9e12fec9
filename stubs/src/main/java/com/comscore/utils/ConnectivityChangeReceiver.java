// Stand-in for the comScore library's ConnectivityChangeReceiver: plain stand-in, since sending is
// logging at once there is no connectivity to watch.
package com.comscore.utils;

public class ConnectivityChangeReceiver {

	/** Nothing to watch. */
	public void start() {
	}

	/** Nothing to watch. */
	public void stop() {
	}
}
