/*
 * Pairs a result string with a list of Msg entries in public fields that are null until assigned.
 */
package com.dorvolin.xpandroid.po;

import java.io.Serializable;
import java.util.List;

public class RspMsg implements Serializable {

	private static final long serialVersionUID = 1048158351087645995L;
	public String result;
	public List<Msg> pd;

}
