/*
 * Handles the screen-off broadcast. getExtraData marks profiles as changed and returns a log
 * label. inReceive records the screen as off, stores the updated OS state through the setter,
 * tells the keep-alive and forwards the state to the listener, if one is set.
 */
package com.bratenor.engine.os.events;

import android.content.Context;
import android.content.Intent;

import com.bratenor.engine.recovery.WeFiKeepAlive;
import com.bratenor.infra.BroadcastExtraData;
import com.bratenor.infra.BroadcastLogData;
import com.bratenor.util.infra.PoolExecutor;

/**
 * ScreenOff receiver handle
 *
 *
 */

class ScreenOffReceiver extends EventReceiver
{

    public ScreenOffReceiver(OsContext osContext, String name)
    {
        super(osContext, name, PoolExecutor.ENGINE_CORE);
    }

    @Override public BroadcastExtraData getExtraData(Context context,
            Intent intent)
    {
        m_osCtx.setProfilesChanged(true);
        return new BroadcastLogData("<SCRN> Screen=Off");
    }

    @Override public void inReceive(Context context, Intent intent,
            BroadcastExtraData extraData)
    {
        // Only an on-to-off transition does anything. A repeated off broadcast while the flag is
        // already false changes nothing and notifies no one.
        if (m_osCtx.osState().m_screenIsOn) // was on!
        {
            m_osCtx.osState().m_screenIsOn = false;
            // The flag is cleared before the state is stored, so the setter and the listener both
            // see the screen as off.
            m_osCtx.getOsSetter().setOsState(m_osCtx.osState());

            // Notify keep-alive
            WeFiKeepAlive.sINSTANCE.screenStateChangeNotification();

            if (m_osCtx.getOsLstnr() != null)
            {
                // Forward event to listener:
                m_osCtx.getOsLstnr().onScreenStateChanged(m_osCtx.osState());
            }
        }
    }
}
