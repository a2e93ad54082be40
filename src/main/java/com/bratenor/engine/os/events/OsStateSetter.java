package com.bratenor.engine.os.events;

/**
 * Receives each new OS state that OsContext builds from the system broadcasts.
 */
public interface OsStateSetter
{
	void setOsState(OSState osState);
}
