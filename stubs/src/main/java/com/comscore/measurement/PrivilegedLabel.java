// Stand-in for the comScore library's PrivilegedLabel: a named label value.
package com.comscore.measurement;

public class PrivilegedLabel {

	final String name;
	final String value;
	/** Kept only; not used by this stand-in. */
	final boolean aggregate;

	public PrivilegedLabel(String name, String value, boolean aggregate) {
		this.name = name;
		this.value = value;
		this.aggregate = aggregate;
	}
}
