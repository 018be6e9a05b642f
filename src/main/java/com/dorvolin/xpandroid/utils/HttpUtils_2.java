/*
 * Sends form-encoded GET and POST requests and returns the reply body as a UTF-8 string. Both
 * methods build the query with encode, rewrite the address with serverUrl, open a connection with
 * 10-second timeouts and read the reply with read, which always disconnects. Every exception is
 * caught and logged through L.e, so callers get either a string or null and must treat null as
 * failure. serverUrl is package-visible so that ImageLoaderUtil can apply the same host rewrite to
 * image addresses.
 */
package com.dorvolin.xpandroid.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 与服务器通信：表单 POST 与 GET，UTF-8。
 * 系统属性 xp.server（如 http://127.0.0.1:8083）设置时，替换每个地址的协议、主机和端口。
 * 请求失败或回复不是 200 时返回 null。
 */
public class HttpUtils_2 {

	private static final String CHARSET = "UTF-8";
	private static final int TIMEOUT = 10000;

	/**
	 * GET 请求，参数拼在地址后面；params 可为 null
	 */
	public static String get(String url, Map<String, String> params) {
		try {
			String query = encode(params);
			String target = serverUrl(url);
			if (query.length() > 0) {
				target += (target.indexOf('?') < 0 ? "?" : "&") + query;
			}
			HttpURLConnection conn = open(target);
			conn.setRequestMethod("GET");
			return read(conn);
		} catch (Exception e) {
			L.e("HttpUtils_2", "GET " + url + " 失败|" + e);
			return null;
		}
	}

	/**
	 * 表单 POST 请求
	 */
	public static String post(String url, Map<String, String> params) {
		try {
			// Fixed-length streaming needs the byte count in advance, so the whole body is encoded
			// before the connection is opened.
			byte[] body = encode(params).getBytes(CHARSET);
			HttpURLConnection conn = open(serverUrl(url));
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return read(conn);
		} catch (Exception e) {
			L.e("HttpUtils_2", "POST " + url + " 失败|" + e);
			return null;
		}
	}

	/**
	 * 系统属性 xp.server 设置时，用它替换地址的协议、主机和端口，路径和参数不变
	 */
	static String serverUrl(String url) throws Exception {
		String server = System.getProperty("xp.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + new URL(url).getFile();
	}

	private static String encode(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Null values are sent as empty strings rather than as the text null, and entries
				// follow the map's iteration order.
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(value, CHARSET));
			}
		}
		return sb.toString();
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		try {
			// A reply other than 200 returns null without reading the body, and the finally block
			// still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				L.e("HttpUtils_2", "HTTP " + conn.getResponseCode() + " " + conn.getURL());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return new String(bytes.toByteArray(), CHARSET);
		} finally {
			conn.disconnect();
		}
	}
}
