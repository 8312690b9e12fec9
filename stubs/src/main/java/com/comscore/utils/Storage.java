// Stand-in for the comScore library's Storage: an in-memory map of string values.
package com.comscore.utils;

import java.util.HashMap;
import java.util.Map;

public class Storage {

	private final Map<String, String> values = new HashMap<String, String>();

	public synchronized boolean has(String key) {
		return values.containsKey(key);
	}

	/**
	 * Returns the value stored under the key, or null if there is none.
	 */
	public synchronized String get(String key) {
		return values.get(key);
	}

	public synchronized void set(String key, String value) {
		values.put(key, value);
	}

	/**
	 * Adds the amount to the number stored under the key (a missing one counts as 0) and stores
	 * the sum.
	 */
	public synchronized void add(String key, Long amount) {
		String current = values.get(key);
		long sum = (current == null ? 0 : Long.parseLong(current)) + amount;
		values.put(key, Long.toString(sum));
	}

	public synchronized void remove(String key) {
		values.remove(key);
	}
}
