/*
 * Builds random strings of letters and digits from one SecureRandom, shared through a public
 * static field.
 */
package com.util.encrypt;

import java.security.SecureRandom;
import java.util.Random;

public class RandomUtil {

	public static Random random = new SecureRandom();

	/**
	 * 随机长度的字母与数字交合的字符
	 * 
	 * @param length
	 *            随机字符的长度
	 * @return String
	 */
	public static String getRandom(int length) {
		StringBuilder ret = new StringBuilder();
		for (int i = 0; i < length; i++) {
			boolean isChar = (random.nextInt(2) % 2 == 0);// 输出字母还是数字
			if (isChar) { // 字符串
				// Each letter is 'A'-'Z' (base 65) or 'a'-'z' (base 97) with equal odds; a length
				// of zero or less yields "".
				int base = random.nextInt(2) % 2 == 0 ? 65 : 97; // 大小写
				ret.append((char) (random.nextInt(26) + base));
			} else { // 数字
				ret.append(Integer.toString(random.nextInt(10)));
			}
		}
		return ret.toString();
	}

}
