package com.comscore.analytics;

import android.os.Build;

import com.comscore.applications.AggregateMeasurement;
import com.comscore.instrumentation.InstrumentListener;
import com.comscore.measurement.Measurement;
import com.comscore.measurement.PrivilegedLabel;
import com.comscore.metrics.EventType;
import com.comscore.utils.CSLog;
import com.comscore.utils.Storage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnalyticsMeasurement extends Measurement {

	public static final String NetworkTypeLabel = "ns_radio"; 
	
	/**
	 * Creates and returns a data measurement.
	 * 
	 * @param dax
	 *            A reference to the DAx instance that this message will be associated with.
	 * @param type
	 *            The data collection event type.
	 * @param data
	 *            A map of key->value pairs that will be included in the measurement label data.
	 * @param url
	 *            The pixel URL to use, or null to keep the default one.
	 */
	public static AnalyticsMeasurement newAnalyticsMeasurement(DAx dax, EventType type, HashMap<String, String> data, String url) {
		// Runs before the constructor, so every label below is read from the session state as it
		// stands after validation.
		dax.validateCurrentSession();
		return new AnalyticsMeasurement(dax, type, data, url);
	}
	
	/**
	 * Protected constructor; use newAnalyticsMeasurement to create new data measurements.
	 * 
	 * @param dax
	 *            A reference to the DAx instance that this message will be associated with.
	 * @param type
	 *            The data collection event type.
	 * @param data
	 *            A map of key->value pairs that will be included in the measurement label data.
	 */
	protected AnalyticsMeasurement(DAx dax, EventType eventType, HashMap<String, String> data, String _pixelURL) {
		super(dax);
		
		if(_pixelURL != null)
			setPixelURL(_pixelURL);
		
		setLabel(new PrivilegedLabel("c1", "19", false));
		setLabel(new PrivilegedLabel("c4", dax.getAppName(), false));
		setLabel(new PrivilegedLabel("c10", "android", false));
		setLabel(new PrivilegedLabel("c12", dax.getVisitorId(), false));
		setLabel(new PrivilegedLabel("ns_ak", dax.getCrossPublisherId(), false));
		
		Storage s = dax.getStorage();
		if (s.has("vid")) {
			setLabel(new PrivilegedLabel("ns_ap_c12m","1", false));
		}
		
		setLabel(new PrivilegedLabel("ns_ap_device",Build.DEVICE, false));
		setLabel(new PrivilegedLabel("ns_ap_as",Long.toString(dax.getGenesis()), false));
		
		// Time since the DAx genesis, e.g. genesis 1000 and created 4500 give "3500".
		PrivilegedLabel apUsage = new PrivilegedLabel("ns_ap_usage", Long.toString(created - dax.getGenesis()), false);
		setLabel(apUsage);
		
		if (eventType != null) {
			setLabel(new PrivilegedLabel("ns_type", eventType.toString(), false));
		}
		
		//Add c3 if there is no c3 label
		if(eventType != null && !hasLabel("c3")) {
			// The event type name becomes c3 only when no c3 label has been set yet.
			setLabel(new PrivilegedLabel("c3", eventType.toString(), false));
		}
		
		setLabel(new PrivilegedLabel("ns_ts", Long.toString(created), false));
		setLabel(new PrivilegedLabel("ns_nc","1", false));
		
		setLabel(new PrivilegedLabel("ns_ap_pfv", Build.VERSION.RELEASE, false));
		setLabel(new PrivilegedLabel("ns_ap_pfm", "android", false));
		
		// Add all the custom labels that have been set for the Application.
		HashMap<String, String> labels = dax.getCustomLabels();
		// Custom application labels are set after the built-in ones, and the caller's data below
		// is set after both.
		for (String name : labels.keySet()) {
			String value = labels.get(name);
			PrivilegedLabel label = new PrivilegedLabel(name, value, false);
			setLabel(label);
		}

		//Add foreground and last fg time
		addNumbericLabelFromStorage(s, "ns_ap_fg");
		
		addForegroundTime(s, dax.getInstrumentListener());
		
		//If we have data, set all the measurement labels to this given data.
		if (data != null) {
			Iterator<Map.Entry<String, String>> it = data.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> e = it.next();
				setLabel(e.getKey(), e.getValue());
			}
		}
	}
	
	/**
	 * Sets the label with the value stored under the given name (or "0" if there is none)
	 * and removes it from storage.
	 */
	private void addNumbericLabelFromStorage(Storage s, String labelName) {
		
		// Aggregate measurements skip this label entirely, so the stored counter is neither sent
		// nor cleared for them.
		if(this instanceof AggregateMeasurement) {
			return;
		}
		
		String labelValue = s.get(labelName);
		
		// A stored value is sent once and then removed; a missing or empty one still sends "0".
		if(labelValue != null && labelValue.length() > 0) {
			setLabel(new PrivilegedLabel(labelName, labelValue, false));
			s.remove(labelName);
		} else {
			// we still need to set the label in this case
			setLabel(new PrivilegedLabel(labelName, "0", false));
		}
	}
	
	private void addForegroundTime(Storage s, final InstrumentListener listener) {
		long timestamp = listener.getForegroundTimestamp();
		
		// A timestamp of 0 means no foreground time is running, so only stored time counts.
		// Otherwise, e.g. timestamp 10000 and created 12500 give 2500.
		long foregroundTime = timestamp > 0 ? (created - timestamp) : 0;
		
		// Moving the start to this measurement's time keeps the next measurement or pause from
		// counting the same interval again; while paused it stays 0.
		if (timestamp > 0) {
			listener.setForegroundTimestamp(created);
		}
		
		// add the foreground time accumulated in storage
		long storedForegroundTime = 0;
		try {
			// A null or non-numeric stored value throws NumberFormatException and leaves 0.
			storedForegroundTime = Long.parseLong(s.get("ns_ap_dft"));
		} catch (NumberFormatException ex) {
			CSLog.d(this, ex.getMessage());
		}
		foregroundTime += storedForegroundTime;
		
		// Removed after reading so accumulated time is reported only once.
		s.remove("ns_ap_dft");
		
		String value = Long.toString(foregroundTime);
		PrivilegedLabel label = new PrivilegedLabel("ns_ap_dft", value, false);
		setLabel(label);
		
	}

	

}
