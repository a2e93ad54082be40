/*
 * Paces and runs one remote request to the service, reporting its progress before and after.
 * call() first sleeps so that calls start at least 400 ms apart, or 40 ms when the callable is an
 * InitCallable. It then marks and reports STARTING_SERVICE_NEGOTIATION and runs the subclass's
 * innerCall. Afterwards it reports IN_SERVICE_QUEUE or, on failure, the client's init state after
 * asking the client to re-bind. The last-call time is static, so every callable shares one pacing
 * clock.
 */
package com.bratenor.sdk.client;

import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.bratenor.base.BaseLogger;
import com.bratenor.sdk.common.ZennoViaResults;
import com.bratenor.sdk.common.WeFiBasicState;
import com.bratenor.util.base.LogChannel;

import java.util.concurrent.Callable;

abstract class WeFiClientCallable implements Callable<ZennoViaResults>
{
	static final LogChannel LOG = BaseLogger.getLogger();
	private static long m_lastCallTime = 0;
	
	private final static int MillisBetweenCalls = 400;
	private final static int MinMillisBeforeInit = 40;
	WeFiBaseClient m_clnt;
	/**
	 * Construction ends at NOT_INITIALIZED, because the constructor's reset overrides this
	 * initializer. setStateInClientQ must run before isInProgress reports true.
	 */
	private ZennoViaResults m_currentProgress = ZennoViaResults.IN_CLIENT_QUEUE;
	
	public abstract void innerCall() throws RemoteException;

	public abstract void sendStatusOnService(ZennoViaResults progress);
	
	public abstract boolean validateInitialization();

	@Override
	public ZennoViaResults call()
	{
		sleepMinimumTime();

		 /**
		  * Mark that the call is starting, 
		  * then call the inner function and mark the success OR FAILURE of the call on the structure
		  */
		m_currentProgress = ZennoViaResults.STARTING_SERVICE_NEGOTIATION;
		// A failure while reporting status is only logged, so it never stops the request itself.
		try {
			LOG.d("Sending call to service: ", getClass().getName()); 
			sendStatusOnService(m_currentProgress);
		}
		catch (Throwable e)
		{
			LOG.e(Log.getStackTraceString(e));
		}
		
		try {
			// Stamped before innerCall, so the gap is measured between call starts, and failed
			// calls count too.
			m_lastCallTime = SystemClock.uptimeMillis();
			innerCall();
			m_currentProgress = ZennoViaResults.IN_SERVICE_QUEUE;
		}
		catch (Throwable e)
		{
			/**
			 * On failure, re-BindAndInit and take the client's init state as the progress
			 */
			
			 m_clnt.setBindAndInit(getClass().getName() + ".call#Err", ZennoViaResults.SERVICE_NOT_FOUND);
			 // On failure, the value returned is whatever init state the client holds after
			 // setBindAndInit.
			 m_currentProgress = m_clnt.getInitState();

			 LOG.e(Log.getStackTraceString(e));
		}
		
		try {
			/**
			 * Mark done/failed
			 */
			sendStatusOnService(m_currentProgress);
		}
		catch (Throwable e)
		{
			LOG.e(Log.getStackTraceString(e));
		}
		
		return m_currentProgress;
	}

	private void sleepMinimumTime()
	{
		long millisSinceLastCall = SystemClock.uptimeMillis() - m_lastCallTime;
		long minimumMillisNeeded = MillisBetweenCalls;
		if (InitCallable.class==getClass())
		{
			/* For Init, sleep for less pause till next call */
			minimumMillisNeeded = MinMillisBeforeInit;
		}
		// Example: if the last call was 150 ms ago, a request sleeps 250 ms, while an init does
		// not sleep because 150 is at least 40.
		if (millisSinceLastCall<minimumMillisNeeded) 
		{
			long mimimTimeRemain = minimumMillisNeeded-millisSinceLastCall;
			LOG.i(getClass().getName()+": Last call was "+millisSinceLastCall+" millis ago - sleeping for "+mimimTimeRemain);
			try
			{
				Thread.sleep(mimimTimeRemain);
			}
			catch (Throwable e)
			{
				LOG.i("Sleep interuptted");
			}
		} else {
			LOG.i(3, getClass().getName()+": Last call was "+millisSinceLastCall+" millis ago - not sleeping");
		}
	}
	
	public boolean isInProgress() {
		return m_currentProgress == ZennoViaResults.IN_CLIENT_QUEUE ||
				m_currentProgress == ZennoViaResults.STARTING_SERVICE_NEGOTIATION;
	
	}

	public ZennoViaResults getProgress() {
		return m_currentProgress;
	}
	
	
	public void reset(WeFiBaseClient clnt)
	{
		m_currentProgress = ZennoViaResults.NOT_INITIALIZED;
		m_clnt = clnt;
	}

	public void setStateInClientQ() {
		m_currentProgress = ZennoViaResults.IN_CLIENT_QUEUE;
	}

	public WeFiClientCallable(WeFiBaseClient clnt)
	{
		reset(clnt);
	}
	
	public abstract boolean checkActionByState(WeFiBasicState state);  
}
