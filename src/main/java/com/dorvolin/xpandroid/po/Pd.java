/*
 * One entry of the list held by Ads: eight public String fields with no accessors, serializable
 * under a fixed version id of 1.
 */
package com.dorvolin.xpandroid.po;

import java.io.Serializable;

public class Pd implements Serializable {

	private static final long serialVersionUID = 1L;
	public String TITLE;
	public String ALLPATH;
	public String BZ;
	public String NAME;
	public String CREATETIME;
	public String PATH;
	public String PICTURES_ID;
	public String MASTED_ID;
}
