package com.lc.ibps.base.core.util.string;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串工具：isBlank、isEmpty、substringAfterLast、join 等取自 commons-lang3
 */
public class StringUtil extends StringUtils {
}
