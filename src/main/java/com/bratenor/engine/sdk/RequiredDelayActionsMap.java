package com.bratenor.engine.sdk;

import android.os.SystemClock;

import java.util.EnumMap;

/**
 * When each delayed request was last issued or last reported done by the system. A request waits
 * until its delay since then has passed.
 */
public class RequiredDelayActionsMap
{
	private final EnumMap<RequiredDelayActions, Long> m_lastUse = new EnumMap<RequiredDelayActions, Long>(RequiredDelayActions.class);

	public synchronized void setLastUse(RequiredDelayActions action)
	{
		m_lastUse.put(action, SystemClock.elapsedRealtime());
	}

	/** Sleeps for what is left of the action's delay, then marks the action as used now. */
	public void beforeActivating(RequiredDelayActions action)
	{
		long waitMs;
		synchronized (this)
		{
			Long last = m_lastUse.get(action);
			waitMs = (last == null) ? 0 : last + action.delayMs() - SystemClock.elapsedRealtime();
		}
		if (waitMs > 0)
		{
			try
			{
				Thread.sleep(waitMs);
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
		setLastUse(action);
	}
}
