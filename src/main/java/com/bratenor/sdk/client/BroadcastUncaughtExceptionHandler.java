package com.bratenor.sdk.client;

import android.util.Log;

/**
 * Default handler of uncaught exceptions installed when the SDK starts: it logs the exception and
 * then hands it to the handler that was the default before, so that one still runs.
 */
public class BroadcastUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler m_previous;

	public BroadcastUncaughtExceptionHandler(Thread.UncaughtExceptionHandler previous) {
		m_previous = previous;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		Log.e("WeFiSdk", "Uncaught exception in thread " + thread.getName(), throwable);
		if (m_previous != null) {
			m_previous.uncaughtException(thread, throwable);
		}
	}
}
