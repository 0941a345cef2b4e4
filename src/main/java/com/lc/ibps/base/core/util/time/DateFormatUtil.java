/*
 * Parses dates with a caller's pattern and formats them with the fixed yyyy-MM-dd HH:mm:ss
 * pattern; a new SimpleDateFormat per call avoids sharing that non-thread-safe class.
 */
package com.lc.ibps.base.core.util.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {
	/** 默认的日期时间格式 */
	public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static Date parse(String text, String pattern) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Strict mode rejects out-of-range fields such as month 13 with ParseException instead of
		// rolling them over.
		format.setLenient(false);
		return format.parse(text);
	}

	public static String format(Date date) {
		return new SimpleDateFormat(DATETIME_PATTERN).format(date);
	}
}
