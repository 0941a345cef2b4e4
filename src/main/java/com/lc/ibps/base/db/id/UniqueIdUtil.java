/*
 * Ids are the class-load time in milliseconds times 1000, plus one per call, so they rise within
 * one JVM and are unique there.
 */
package com.lc.ibps.base.db.id;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 生成唯一主键：以启动时的毫秒数为起点递增
 */
public class UniqueIdUtil {
	private static final AtomicLong SEQUENCE = new AtomicLong(System.currentTimeMillis() * 1000);

	public static String getId() {
		return String.valueOf(SEQUENCE.incrementAndGet());
	}
}
