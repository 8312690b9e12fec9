// Stand-in for the comScore library's DAx: the per-process state measurements read, and send(),
// which writes a measurement to the log (tag "comScore", level info).
package com.comscore.analytics;

import android.content.Context;
import android.util.Log;

import com.comscore.applications.KeepAliveAlarmReceiver;
import com.comscore.instrumentation.InstrumentListener;
import com.comscore.measurement.Measurement;
import com.comscore.utils.CacheFlusher;
import com.comscore.utils.ConnectivityChangeReceiver;
import com.comscore.utils.Storage;

import java.util.HashMap;
import java.util.UUID;

public class DAx {

	private static DAx instance;

	private final long genesis = System.currentTimeMillis();
	private final String visitorId = UUID.randomUUID().toString();
	private final String crossPublisherId = UUID.randomUUID().toString();
	private final Storage storage = new Storage();
	private final HashMap<String, String> customLabels = new HashMap<String, String>();
	private final InstrumentListener instrumentListener;
	private final ConnectivityChangeReceiver connectivityReceiver = new ConnectivityChangeReceiver();
	private final KeepAliveAlarmReceiver keepAliveAlarmReceiver;
	private final CacheFlusher cacheFlusher = new CacheFlusher();
	private Context appContext;
	private String appName;

	private DAx() {
		instrumentListener = new InstrumentListener(this);
		keepAliveAlarmReceiver = new KeepAliveAlarmReceiver(this);
	}

	/**
	 * Returns the one instance for this process.
	 */
	public static synchronized DAx getInstance() {
		if (instance == null) {
			instance = new DAx();
		}
		return instance;
	}

	/**
	 * Plain stand-in: there is no session state to validate here.
	 */
	public void validateCurrentSession() {
	}

	/**
	 * Sends a measurement by writing it to the log.
	 */
	public void send(Measurement m) {
		Log.i("comScore", m.toString());
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Context getAppContext() {
		return appContext;
	}

	public void setAppContext(Context appContext) {
		this.appContext = appContext;
	}

	/** A random id made once for this DAx. */
	public String getVisitorId() {
		return visitorId;
	}

	/** A random id made once for this DAx. */
	public String getCrossPublisherId() {
		return crossPublisherId;
	}

	public Storage getStorage() {
		return storage;
	}

	/** System.currentTimeMillis() when this DAx was created. */
	public long getGenesis() {
		return genesis;
	}

	/** The custom application labels; none are set in this stand-in. */
	public HashMap<String, String> getCustomLabels() {
		return customLabels;
	}

	public InstrumentListener getInstrumentListener() {
		return instrumentListener;
	}

	public ConnectivityChangeReceiver getConnectivityReceiver() {
		return connectivityReceiver;
	}

	public KeepAliveAlarmReceiver getKeepAliveAlarmReceiver() {
		return keepAliveAlarmReceiver;
	}

	public CacheFlusher getCacheFlusher() {
		return cacheFlusher;
	}
}
