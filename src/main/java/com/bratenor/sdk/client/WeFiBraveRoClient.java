package com.bratenor.sdk.client;

import com.bratenor.sdk.common.ZennoViaSearchFilter;

/**
 * A single search request with a caller-supplied result filter.
 */
public interface WeFiBraveRoClient {
	
	/**
	 * Searches for wi-fi networks in range.
	 * @param filter - filter to limit the results
	 */
	public void searchNetworksInVicinity(final ZennoViaSearchFilter filter);

}
