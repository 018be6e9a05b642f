/*
 * Sends a login name and password to the server and keeps the last login name in shared
 * parameters; login returns one of the int codes below, and both name accessors use the
 * C.PARAM_KEY_USERNAME key.
 */
package com.dorvolin.xpandroid.service;

import android.content.Context;

import com.dorvolin.xpandroid.utils.C;
import com.dorvolin.xpandroid.utils.HttpUtils_2;
import com.dorvolin.xpandroid.utils.SharedPUtils;
import com.dorvolin.xpandroid.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginService {
	
	/**
	 * Status codes returned by login; START_LOGIN is never returned by it.
	 */
	public static final int START_LOGIN = 0;
	public static final int LOGIN_SUCCESS = 1;
	public static final int LOGIN_FAIL_USERNAMEORPWD = 2;
	public static final int LOGIN_FAIL_INTERNETERROR = 3;
	
	/**
	 * 登录：由服务器核对登录名和密码（访问网络，在工作线程中调用）
	 * @return
	 */
	public static int login(String loginName, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("loginName", loginName);
		params.put("password", password);
		Map<String, String> map = new HashMap<String, String>();
		// Both credentials travel as one JSON string in a single form field named login.
		map.put("login", StringUtils.parseMapToJSONStr(params));
		String result = HttpUtils_2.post(C.REQUEST_LOGIN, map);
		if (result == null) {
			return LOGIN_FAIL_INTERNETERROR;
		}
		// Any non-null reply longer than 100 characters counts as success: a 101-character body
		// succeeds, while a 100-character one reports a wrong name or password.
		return result.length() > 100 ? LOGIN_SUCCESS : LOGIN_FAIL_USERNAMEORPWD;
		
	}
	
	/**
	 * 获取用户登录名
	 * @param context
	 * @return
	 */
	public static String getUserName(Context context) {
		return SharedPUtils.getParam(context, C.PARAM_KEY_USERNAME);
	}
	
	/**
	 * 存储用户的登录名
	 * @param context
	 * @param userName
	 */
	public static void setUserName(Context context, String userName) {
		SharedPUtils.save(context, C.PARAM_KEY_USERNAME, userName);
	}

}
