// Stand-in for the comScore library's EventType: the measurement event types.
package com.comscore.metrics;

public enum EventType {
	START,
	KEEPALIVE
}
