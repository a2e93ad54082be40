package com.bratenor.engine;

/**
 * Told by the engine context when it moves from one connection mode to the next.
 */
public interface WeFiCmdsLstnr
{
    void onConnectionModeChanged(BaseConnectionMode prevConnMode, BaseConnectionMode currentConnMode);
}
