package com.bratenor.engine.os.events;

/**
 * Starts and stops listening to phone state events
 *
 */

public interface PhoneStateReceiverInterface
{
    /**
     * In PhoneStateReceiver, both return the result of the same cellCmds().listen call.
     */
    public boolean listen();
    public boolean unListen();
}
