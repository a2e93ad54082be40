/*
 * Turns the WiFi RSSI broadcast into a call to the OS listener's onWiFiRssiChanged on the
 * ENGINE_CORE pool. getExtraData only supplies a fixed log label.
 */
package com.bratenor.engine.os.events;

import android.content.Context;
import android.content.Intent;

import com.bratenor.infra.BroadcastExtraData;
import com.bratenor.infra.BroadcastLogData;
import com.bratenor.util.infra.PoolExecutor;

/**
 * RssiChanged receiver handle
 *
 */

class RssiChangedReceiver extends EventReceiver
{

    public RssiChangedReceiver(OsContext osCtx, String name)
    {
        super(osCtx, name, PoolExecutor.ENGINE_CORE);
    }

    @Override public BroadcastExtraData getExtraData(Context context,
            Intent intent)
    {
        // No intent extras are read, so the new RSSI value itself is not forwarded.
        return new BroadcastLogData("<WiFi RSSI>");
    }

    @Override public void inReceive(Context context, Intent intent,
            BroadcastExtraData extraData)
    {
        // When no listener is set, the event is dropped.
        if (m_osCtx.getOsLstnr() != null)
        {
            // Forward event to listener:
            m_osCtx.getOsLstnr().onWiFiRssiChanged();
        }
    }

}
