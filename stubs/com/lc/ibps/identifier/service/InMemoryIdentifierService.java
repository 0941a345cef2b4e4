/*
 * Stand-in (stubs/): a small in-memory replacement of the identifier (auto number) server, which
 * can't be had here. Numbers are kept per alias in memory and are lost when the process ends.
 */
package com.lc.ibps.identifier.service;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.identifier.api.IIdentifierService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

@Service
public class InMemoryIdentifierService implements IIdentifierService {
	private final Map<String, Long> numbers = new ConcurrentHashMap<>();

	@Override
	public APIResult<String> getNextIdByAlias(String alias) {
		return APIResult.success(String.valueOf(numbers.merge(alias, 1L, Long::sum)));
	}

	@Override
	public APIResult<Void> recoverByAlias(String alias) {
		Long last = numbers.get(alias);
		if (last == null || last == 0) {
			return APIResult.failure("No number of [" + alias + "] to give back");
		}
		numbers.put(alias, last - 1);
		return APIResult.success(null);
	}
}
