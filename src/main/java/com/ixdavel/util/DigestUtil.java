/*
 * Builds a signature in two steps: getHmacSBOld concatenates chosen parameter values in a fixed
 * order, and hmacSign signs the result. The order array decides the signed text, so the same
 * values in a different order give a different signature.
 */
package com.ixdavel.util;

import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名工具：按顺序拼接参数值，HmacMD5 签名
 */
public class DigestUtil {

	private static final String ALGORITHM = "HmacMD5";
	private static final String CHARSET = "UTF-8";

	/**
	 * 按 order 的顺序拼接 map 中的值（null 记为 ""），不加分隔符
	 */
	public static String getHmacSBOld(String[] order, Map map) {
		StringBuilder sb = new StringBuilder();
		for (String key : order) {
			Object value = map.get(key);
			sb.append(value == null ? "" : value.toString());
		}
		return sb.toString();
	}

	/**
	 * text 的 UTF-8 字节以 key 的 UTF-8 字节为密钥做 HmacMD5，返回小写十六进制
	 */
	public static String hmacSign(String text, String key) {
		try {
			Mac mac = Mac.getInstance(ALGORITHM);
			mac.init(new SecretKeySpec(key.getBytes(CHARSET), ALGORITHM));
			byte[] digest = mac.doFinal(text.getBytes(CHARSET));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Each byte becomes two lowercase hex digits, high nibble first. Masking with 0xf
				// undoes sign extension, so the byte -1 becomes ff.
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException("hmac sign failed", e);
		}
	}
}
