/*
 * Current wall-clock time as milliseconds since the epoch.
 */
package com.lc.ibps.base.core.util.time;

public class DateUtil {

	public static long getCurrentTimeInMillis() {
		return System.currentTimeMillis();
	}
}
