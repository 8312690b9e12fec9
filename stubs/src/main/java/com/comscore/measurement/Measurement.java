// Stand-in for the comScore library's Measurement: labels by name in insertion order and a pixel
// URL, written out by toString().
package com.comscore.measurement;

import com.comscore.analytics.DAx;

import java.util.LinkedHashMap;
import java.util.Map;

public class Measurement {

	/** System.currentTimeMillis() when this measurement was created. */
	protected long created = System.currentTimeMillis();

	private final Map<String, PrivilegedLabel> labels = new LinkedHashMap<String, PrivilegedLabel>();
	private String pixelURL = "";

	/**
	 * @param dax The DAx instance this measurement belongs to; not needed by this stand-in.
	 */
	public Measurement(DAx dax) {
	}

	/**
	 * Sets the label, replacing any label of the same name.
	 */
	public void setLabel(PrivilegedLabel label) {
		labels.put(label.name, label);
	}

	public void setLabel(String name, String value) {
		setLabel(new PrivilegedLabel(name, value, false));
	}

	public boolean hasLabel(String name) {
		return labels.containsKey(name);
	}

	public void setPixelURL(String pixelURL) {
		this.pixelURL = pixelURL;
	}

	/**
	 * Returns pixelURL?name=value&name=value... (not URL-encoded).
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(pixelURL).append('?');
		boolean first = true;
		for (PrivilegedLabel label : labels.values()) {
			if (!first) {
				sb.append('&');
			}
			sb.append(label.name).append('=').append(label.value);
			first = false;
		}
		return sb.toString();
	}
}
