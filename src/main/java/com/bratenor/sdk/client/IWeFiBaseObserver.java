/*
 * Root observer contract: a single init reply with a result code, the basic state and a version
 * string.
 */
package com.bratenor.sdk.client;

import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;

interface IWeFiBaseObserver
{
	/**
	 * The result code, state and version arrive in one call, so an observer gets everything about
	 * initialization at once.
	 */
	void onInitReply(ZennoViaResults err, WeFiBasicState data, String version);
	
	
	
}
