/*
 * Talks to the EPOS gateway over HTTP and parses its key=value replies. httpRequest
 * percent-encodes the parameters in the given charset and sends them as a query string for GET or
 * as a form body for POST. It throws on any code other than 200, so errors reach the caller as
 * exceptions, unlike HttpUtils_2. queryString then splits a reply into a map.
 */
package com.ixdavel.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * EPOS 网关的 HTTP 请求与 key=value 回复解析
 */
public class CallbackUtils {

	/** 连接与读取超时（毫秒） */
	public static int DEFAULT_TIMEOUT = 10000;

	/**
	 * 发送请求：GET 时参数拼在地址后，POST 时作为表单正文；参数按 charSet 做 URL 编码，回复按 charSet 读出
	 * 
	 * @param method "GET" 或 "POST"
	 * @return 回复正文
	 * @throws Exception 网络错误或回复不是 200
	 */
	public static String httpRequest(String url, Map params, String method, String charSet) throws Exception {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				if (query.length() > 0) {
					query.append('&');
				}
				Object value = entry.getValue();
				query.append(URLEncoder.encode(String.valueOf(entry.getKey()), charSet)).append('=')
						.append(URLEncoder.encode(value == null ? "" : value.toString(), charSet));
			}
		}
		// Any method other than POST, in any letter case, is sent as GET.
		boolean post = "POST".equalsIgnoreCase(method);
		String target = url;
		if (!post && query.length() > 0) {
			// The separator depends on whether url already has a query: x?a=1 with b=2 gives
			// x?a=1&b=2.
			target += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		conn.setConnectTimeout(DEFAULT_TIMEOUT);
		conn.setReadTimeout(DEFAULT_TIMEOUT);
		try {
			if (post) {
				byte[] body = query.toString().getBytes(charSet);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charSet);
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			} else {
				conn.setRequestMethod("GET");
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Exception("http response code " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return new String(bytes.toByteArray(), charSet);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 把 "k1=v1{separator}k2=v2" 拆成 Map：每段按第一个 '=' 分成键和值（值里可以有 '='），
	 * 每段末尾的 '\r' 去掉，空段跳过，没有 '=' 的段值为 ""
	 * 
	 * @return 输入为 null 时返回 null
	 */
	public static Map<String, String> queryString(String str, String separator) {
		if (str == null) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		// Pattern.quote makes the separator literal, so a separator such as | or . is not treated
		// as a regular expression. split also drops trailing empty pieces.
		for (String pair : str.split(Pattern.quote(separator))) {
			if (pair.endsWith("\r")) {
				pair = pair.substring(0, pair.length() - 1);
			}
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				map.put(pair, "");
			} else {
				// Splitting at the first '=' turns a=b=c into key a with value b=c. When a key
				// repeats, the later value overwrites the earlier one.
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return map;
	}
}
