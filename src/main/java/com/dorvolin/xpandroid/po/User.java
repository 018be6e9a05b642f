/*
 * An empty Serializable type with no fields, only a fixed serial version.
 */
package com.dorvolin.xpandroid.po;

import java.io.Serializable;

/**
 * @Description: 登录用户，只由 XPApplication 持有；登录信息见 UserInfo。
 */
public class User implements Serializable {

	private static final long serialVersionUID = 6015921432209187530L;

}
