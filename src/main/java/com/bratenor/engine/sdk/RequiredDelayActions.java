package com.bratenor.engine.sdk;

/**
 * Requests that the system handles badly when repeated quickly, each with the time that must pass
 * after its last use before it is issued again.
 */
public enum RequiredDelayActions
{
	REFRESH(2000),
	WIFI_ON_OFF(3000);

	private final long m_delayMs;

	RequiredDelayActions(long delayMs)
	{
		m_delayMs = delayMs;
	}

	public long delayMs()
	{
		return m_delayMs;
	}
}
