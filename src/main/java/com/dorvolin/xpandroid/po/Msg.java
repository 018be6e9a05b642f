/*
 * One notice entry with three public String fields, serializable under a fixed version id.
 */
package com.dorvolin.xpandroid.po;

import java.io.Serializable;

public class Msg implements Serializable {

	private static final long serialVersionUID = 3411286206813741559L;
	public String TITTLE;
	public String NOTICE;
	public String NOTICE_ID;

}
