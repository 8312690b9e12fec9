// Stand-in for the comScore library's KeepAliveAlarmReceiver: sends one KEEPALIVE measurement after
// a delay, on a Handler of the main Looper.
package com.comscore.applications;

import android.os.Handler;
import android.os.Looper;

import com.comscore.analytics.AnalyticsMeasurement;
import com.comscore.analytics.DAx;
import com.comscore.metrics.EventType;

public class KeepAliveAlarmReceiver {

	private final DAx dax;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable keepAlive = new Runnable() {
		@Override
		public void run() {
			dax.send(AnalyticsMeasurement.newAnalyticsMeasurement(dax, EventType.KEEPALIVE, null, null));
		}
	};

	/**
	 * @param dax The DAx instance to send the keep-alive measurement to.
	 */
	public KeepAliveAlarmReceiver(DAx dax) {
		this.dax = dax;
	}

	/**
	 * Schedules the keep-alive measurement after the delay, replacing any pending one.
	 */
	public void start(long delayMillis) {
		handler.removeCallbacks(keepAlive);
		handler.postDelayed(keepAlive, delayMillis);
	}

	/**
	 * Cancels the pending keep-alive measurement, if any.
	 */
	public void stop() {
		handler.removeCallbacks(keepAlive);
	}
}
