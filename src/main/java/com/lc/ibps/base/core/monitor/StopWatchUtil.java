/*
 * Per-thread lap timing: each thread keeps its own Spring StopWatch per group and name, and each
 * call ends the running lap, logs its name and milliseconds at debug level, then starts the next
 * lap.
 */
package com.lc.ibps.base.core.monitor;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StopWatch;

/**
 * 按线程计时：结束同组同名的上一段，开始新的一段，耗时写入 debug 日志
 */
public class StopWatchUtil {
	private static final Logger LOGGER = LoggerFactory.getLogger(StopWatchUtil.class);
	private static final ThreadLocal<Map<String, StopWatch>> WATCHES = ThreadLocal.withInitial(HashMap::new);

	public static void stopAndStartNew(String group, String name, String task) {
		// The key is group + "." + name, so group "a" with name "b.c" and group "a.b" with name
		// "c" share one watch.
		StopWatch watch = WATCHES.get().computeIfAbsent(group + "." + name, StopWatch::new);
		if (watch.isRunning()) {
			watch.stop();
			LOGGER.debug("{} {} ms", watch.getLastTaskName(), watch.getLastTaskTimeMillis());
		}
		// Drops the lap list so a watch reused across many calls does not grow.
		watch.setKeepTaskList(false);
		watch.start(task);
	}
}
