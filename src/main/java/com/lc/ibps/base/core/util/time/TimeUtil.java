/*
 * Formats epoch milliseconds with a caller's SimpleDateFormat pattern, in the default time zone
 * and locale.
 */
package com.lc.ibps.base.core.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	public static String getDate(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}
}
