package com.dorvolin.xpandroid.service;

import android.content.Context;

import com.dorvolin.xpandroid.utils.C;
import com.dorvolin.xpandroid.utils.SharedPUtils;

public class LoginService {
	
	public static final int START_LOGIN = 0;
	public static final int LOGIN_SUCCESS = 1;
	public static final int LOGIN_FAIL_USERNAMEORPWD = 2;
	public static final int LOGIN_FAIL_INTERNETERROR = 3;
	
	/**
	 * 登录
	 * @return
	 */
	public static int login(String loginName, String password) {
		if ("admin".equals(loginName) && "admin".equals(password)) {
			return LOGIN_SUCCESS;
		}
		return LOGIN_FAIL_USERNAMEORPWD;
		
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
