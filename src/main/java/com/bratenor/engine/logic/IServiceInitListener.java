package com.bratenor.engine.logic;

/**
 * Handed in by the client (WeFiClient.init) when it runs inside the engine's own process; the
 * engine's SingleServiceContext keeps it.
 */
public interface IServiceInitListener {
}
