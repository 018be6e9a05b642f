/*
 * Stateless string helpers: request maps to fastjson text, server times reformatted for display,
 * checks on mainland ID and mobile numbers, and seat-map parsing. All the date helpers go through
 * format. A raw seat plan is meant to pass through quchu before getSeatPosition, which splits on
 * newlines only. A new SimpleDateFormat is made on every call because that class is not
 * thread-safe.
 */
package com.dorvolin.xpandroid.utils;

import com.alibaba.fastjson.JSON;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * 字符串工具：请求参数转 JSON、日期显示、证件号与手机号校验、座位图解析
 */
public class StringUtils {

	/** 服务器的 deptime/arrtime 格式，后面的秒等多余部分不影响解析 */
	private static final String SERVER_TIME = "yyyy-MM-dd HH:mm";

	/** 18位身份证前17位的加权因子 */
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和模11后对应的校验码 */
	private static final String ID_CHECK_CODES = "10X98765432";
	/** 省级行政区代码（身份证前两位） */
	private static final String ID_AREAS = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

	/** 座位图每排的列数：A B C 过道 过道 D E F */
	private static final int SEAT_COLUMNS = 8;

	/**
	 * 把请求参数转成一个 JSON 对象字符串，例如 {"airport":"北京"}
	 */
	public static String parseMapToJSONStr(Map<String, ?> map) {
		return JSON.toJSONString(map);
	}

	/**
	 * 当前系统时间，格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getSystemTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 航班日期：服务器时间 yyyy-MM-dd HH:mm(:ss) 转为 yyyy-MM-dd
	 */
	public static String dateString(String time) throws ParseException {
		return format(time, "yyyy-MM-dd");
	}

	/**
	 * 时刻：服务器时间 yyyy-MM-dd HH:mm(:ss) 转为 HH:mm
	 */
	public static String timeString(String time) throws ParseException {
		return format(time, "HH:mm");
	}

	/**
	 * 值机成功页的日期：服务器时间 yyyy-MM-dd HH:mm(:ss) 转为 MM月dd日
	 */
	public static String monthDayString(String time) throws ParseException {
		return format(time, "MM月dd日");
	}

	private static String format(String time, String pattern) throws ParseException {
		if (time == null) {
			throw new ParseException("null", 0);
		}
		// parse(String) does not need to consume the whole text, so a value ending in 08:00:30
		// parses as 08:00. Text that cannot be parsed throws ParseException to the caller.
		Date date = new SimpleDateFormat(SERVER_TIME).parse(time.trim());
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 校验18位居民身份证号码（格式、地区码、出生日期、校验码）
	 * 
	 * @return 有效返回 ""，否则返回原因
	 */
	public static String IDCardValidate(String idNo) {
		// The length is checked on the trimmed text, so surrounding spaces are tolerated, and the
		// uppercasing on the next line means a lowercase x is accepted.
		if (idNo == null || idNo.trim().length() != 18) {
			return "身份证号码长度应该为18位";
		}
		String id = idNo.trim().toUpperCase();
		if (!id.matches("\\d{17}[0-9X]")) {
			return "身份证号码前17位应为数字，最后一位应为数字或X";
		}
		// The commas around each code force whole-code matches, so a prefix such as 31 only
		// matches the entry ,31, and never the tail of a neighbouring code.
		if (!ID_AREAS.contains("," + id.substring(0, 2) + ",")) {
			return "身份证地区编码错误";
		}
		// 出生日期：严格按 yyyyMMdd 解析，不得早于1900年，不得晚于今天
		SimpleDateFormat birthFormat = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects impossible dates such as month 13 or day 32 instead of rolling
		// them over into the next month.
		birthFormat.setLenient(false);
		Date birth;
		try {
			birth = birthFormat.parse(id.substring(6, 14));
		} catch (ParseException e) {
			return "身份证出生日期无效";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(birth);
		if (c.get(Calendar.YEAR) < 1900 || birth.after(new Date())) {
			return "身份证出生日期不在有效范围";
		}
		int sum = 0;
		// Each of the first 17 digits is multiplied by its weight and the products are summed. sum
		// % 11 then indexes the check codes, so a remainder of 2 requires X as the last character.
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		if (ID_CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
			return "身份证校验码错误，不是合法的身份证号码";
		}
		return "";
	}

	/**
	 * 中国大陆手机号：11位，1开头，第二位3-9
	 */
	public static boolean isMobileNum(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	/**
	 * 去除座位图 flightPlan 中的空格、制表符和回车，并去掉空行，各排之间以 '\n' 相连。
	 * <p>
	 * flightPlan 格式：每排一行（从第1排起，行间以 '\n' 分隔），每行依次为 A B C 过道 过道 D E F
	 * 共8个单字符座位码（'*' 可选，'=' 过道，'E' 出口，其他字符如 '.' 'X' 为已占/不可选），
	 * 例如 "**.==*X*\n***==***"；空格、制表符、'\r' 和空行被忽略。
	 */
	public static String quchu(String flightPlan) {
		if (flightPlan == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Removing spaces, tabs and carriage returns first turns whitespace-only lines into empty
		// ones, which are then dropped, so CRLF text and blank lines both collapse.
		for (String line : flightPlan.replaceAll("[ \t\r]", "").split("\n")) {
			if (line.length() > 0) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(line);
			}
		}
		return sb.toString();
	}

	/**
	 * 把 quchu 处理后的座位图转成 [排][列] 的单字符座位码数组，每排8列（第3、4列为过道）。
	 * <p>
	 * flightPlan 格式：每排一行（从第1排起，行间以 '\n' 分隔），每行依次为 A B C 过道 过道 D E F
	 * 共8个单字符座位码（'*' 可选，'=' 过道，'E' 出口，其他字符如 '.' 'X' 为已占/不可选），
	 * 例如 "**.==*X*\n***==***"；一行多于8个码时多余的忽略，少于8个时补 '.'（不可选）。
	 */
	public static String[][] getSeatPosition(String plan) {
		if (plan == null || plan.length() == 0) {
			// A null or empty plan yields zero rows rather than null, so callers can loop over the
			// result without checking it.
			return new String[0][SEAT_COLUMNS];
		}
		String[] lines = plan.split("\n");
		String[][] seats = new String[lines.length][SEAT_COLUMNS];
		for (int i = 0; i < lines.length; i++) {
			for (int j = 0; j < SEAT_COLUMNS; j++) {
				// Short rows are padded with '.', so every row has exactly 8 entries. For example,
				// the line **.==* becomes *, *, ., =, =, *, ., and '.'.
				seats[i][j] = j < lines[i].length() ? String.valueOf(lines[i].charAt(j)) : ".";
			}
		}
		return seats;
	}
}
