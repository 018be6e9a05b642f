/*
 * Wraps android.util.Log, turning a null message into the text null and a null tag into the shared
 * tag.
 */
package com.dorvolin.xpandroid.utils;

import android.util.Log;

/**
 * 日志：d 用统一的标签，e 用调用者的标签；null 消息记为 "null"
 */
public class L {

	private static final String TAG = "xpandroid";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag == null ? TAG : tag, String.valueOf(msg));
	}
}
