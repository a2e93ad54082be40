/*
 * Declares the callbacks a high-level client implements on top of IWeFiBaseLevelObserver: the end
 * of an internet search, the basic state, the service version and request errors.
 */
package com.bratenor.sdk.client;

import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.sdk.common.WeFiRequests;
import com.bratenor.sdk.common.WeFiSdkServiceVersion;
import com.bratenor.sdk.common.WeFiSearchEndReason;
import com.bratenor.sdk.common.ZennoViaResults;

/**
 * Callbacks of the high-level client; every state it passes is the basic state.
 */
public interface IWeFiHighLevelObserver extends IWeFiBaseLevelObserver {
	void onInternetSearchEnded(WeFiSearchEndReason reason, WeFiBasicState basicState);

	void onWeFiBasicStateReceived(WeFiBasicState basicState);

	void onWeFiSdkServiceVersionReceived(WeFiSdkServiceVersion version);

	/**
	 * Pairs the request that failed with the result that describes the error.
	 */
	void onRequestError(WeFiRequests request, ZennoViaResults error);
}
