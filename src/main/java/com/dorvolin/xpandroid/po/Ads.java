/*
 * Pairs a result string with a list of Pd entries, both public fields that are null until
 * assigned.
 */
package com.dorvolin.xpandroid.po;

import java.io.Serializable;
import java.util.List;

public class Ads implements Serializable {

	private static final long serialVersionUID = 2737428572191731911L;
	public List<Pd> pd;
	public String result;

}
