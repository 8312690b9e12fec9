// Stand-in for the comScore library's Date: the current time.
package com.comscore.utils;

public class Date {

	private Date() {
	}

	/** System.currentTimeMillis(). */
	public static long unixTime() {
		return System.currentTimeMillis();
	}
}
