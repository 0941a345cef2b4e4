/*
 * Static access to the Spring context: Spring hands the context to this component, and the static
 * helpers then look up beans by type or by name and type, and read environment properties with
 * defaults.
 */
package com.lc.ibps.base.core.util;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 从 Spring 上下文获取 bean 与配置项
 */
@Component
public class AppUtil implements ApplicationContextAware {
	/**
	 * Null until Spring calls setApplicationContext; any helper used before that throws
	 * NullPointerException.
	 */
	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		context = applicationContext;
	}

	public static <T> T getBean(Class<T> cls) {
		return context.getBean(cls);
	}

	public static <T> T getBean(String name, Class<T> cls) {
		return context.getBean(name, cls);
	}

	public static String getProperty(String key, String defaultValue) {
		return context.getEnvironment().getProperty(key, defaultValue);
	}

	/**
	 * @param blankAsDefault 为 true 时，空白的配置值也取默认值
	 */
	public static String getProperty(String key, String defaultValue, boolean blankAsDefault) {
		String value = getProperty(key, defaultValue);
		// Example: a key set to "  " returns the default only when blankAsDefault is true; a
		// missing key already gets the default from the call above.
		return blankAsDefault && StringUtils.isBlank(value) ? defaultValue : value;
	}
}
