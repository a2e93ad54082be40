/*
 * Runs after an internet search has been given time to finish. If the high-level client has no
 * internet result yet, it reports a TIMEOUT search end to the high-level observer.
 */
package com.bratenor.sdk.client;

import android.util.Log;

import com.bratenor.base.BaseLogger;
import com.bratenor.sdk.common.WeFiSearchEndReason;
import com.bratenor.util.base.LogChannel;

import java.util.concurrent.Callable;

class InternetTimeoutCallable implements Callable<Boolean> {
	private WeFiHighLevelClient m_clnt;
	private final static LogChannel LOG = BaseLogger.getLogger();

	public InternetTimeoutCallable(WeFiHighLevelClient  clnt) {
		super();
		m_clnt = clnt;
	}

	@Override
	public Boolean call() {
		// Returns true when a result had already arrived. It returns false once a timeout is
		// reported, and still false if the observer then throws.
		Boolean res = true;
		try {
			if (!m_clnt.m_gotInternetResult) { // Do not report if got already response
				res = false;
				// A null extended state goes with TIMEOUT, since no state is known at this point.
				m_clnt.m_highObsrvr.onInternetSearchEnded(WeFiSearchEndReason.TIMEOUT, null);
			}
		} catch (Exception e) {
			LOG.e(Log.getStackTraceString(e));
		}
		return res;
	}
}
