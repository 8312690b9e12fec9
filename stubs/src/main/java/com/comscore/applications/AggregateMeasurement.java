// Stand-in for the comScore library's AggregateMeasurement: only its type matters here.
package com.comscore.applications;

import com.comscore.analytics.AnalyticsMeasurement;
import com.comscore.analytics.DAx;
import com.comscore.metrics.EventType;

import java.util.HashMap;

public class AggregateMeasurement extends AnalyticsMeasurement {

	protected AggregateMeasurement(DAx dax, EventType eventType, HashMap<String, String> data, String pixelURL) {
		super(dax, eventType, data, pixelURL);
	}
}
