/*
 * Stand-in (stubs/): the API of the identifier (auto number) server, which can't be had here.
 * Only what the business-object layer calls.
 */
package com.lc.ibps.identifier.api;

import com.lc.ibps.cloud.entity.APIResult;

public interface IIdentifierService {

	/**
	 * The next number of the alias.
	 */
	APIResult<String> getNextIdByAlias(String alias);

	/**
	 * Gives back the last number drawn for the alias, so that it is drawn again next.
	 */
	APIResult<Void> recoverByAlias(String alias);
}
