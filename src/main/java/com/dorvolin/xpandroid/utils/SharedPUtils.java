/*
 * Reads and writes string settings in one private preferences file. save uses commit, which writes
 * synchronously and blocks the calling thread until the write is done.
 */
package com.dorvolin.xpandroid.utils;

import android.content.Context;

/**
 * 存取 SharedPreferences（文件名 C.SETTING_FILE_NAME）中的字符串参数
 */
public class SharedPUtils {

	public static void save(Context context, String key, String value) {
		context.getSharedPreferences(C.SETTING_FILE_NAME, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	/**
	 * 未保存过时返回 ""
	 */
	public static String getParam(Context context, String key) {
		return context.getSharedPreferences(C.SETTING_FILE_NAME, Context.MODE_PRIVATE)
				.getString(key, "");
	}
}
