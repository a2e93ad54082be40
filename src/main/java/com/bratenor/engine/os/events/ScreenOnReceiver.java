/*
 * Handles the screen-on broadcast. It marks profiles changed and, on an off-to-on transition, sets
 * the screen flag. If WiFi is not connected, it also clears the last connect request, then stores
 * the OS state. When a listener exists, it also notifies the keep-alive, forwards the screen state
 * and reports any change in the lock state.
 */
package com.bratenor.engine.os.events;

import android.content.Context;
import android.content.Intent;

import com.bratenor.engine.recovery.WeFiKeepAlive;
import com.bratenor.infra.BroadcastExtraData;
import com.bratenor.infra.BroadcastLogData;
import com.bratenor.infra.ScreenUtils;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.util.infra.PoolExecutor;

/**
 * ScreenOn receiver handle
 *
 */

class ScreenOnReceiver extends EventReceiver
{
    public ScreenOnReceiver(OsContext osCtx, String name)
    {
        super(osCtx, name, PoolExecutor.ENGINE_CORE);
    }

    @Override public BroadcastExtraData getExtraData(Context context,
            Intent intent)
    {
        m_osCtx.setProfilesChanged(true);
        return new BroadcastLogData("<SCRN> Screen=On");
    }

    @Override public void inReceive(Context context, Intent intent,
            BroadcastExtraData extraData)
    {
        // A repeated on broadcast while the flag is already true is ignored.
        if (!m_osCtx.osState().m_screenIsOn) // was off!
        {
            m_osCtx.osState().m_screenIsOn = true;

            // The last connect request is dropped only when WiFi is not connected at the moment of
            // screen-on. A connected session keeps it.
            if (! OsObjects.factory().wifiCmds().isConnected()) {
                m_osCtx.setLastConnectRequest(null);
                LOG.d("setting m_lastConnectRequest to null when screen on");
            }

            m_osCtx.getOsSetter().setOsState(m_osCtx.osState());

            // The keep-alive notification and the lock check run only when a listener is
            // registered. Without one, the stored lock flag is left unchanged.
            if (m_osCtx.getOsLstnr() != null)
            {
                // Notify keep-alive
                WeFiKeepAlive.sINSTANCE.screenStateChangeNotification();

                // Forward event to listener:
                m_osCtx.getOsLstnr().onScreenStateChanged(m_osCtx.osState());

                // Example: the stored flag is false and ScreenUtils now reports a lock. Then true
                // != false, so onScreenLockChanged(true) is sent and the flag becomes true. Equal
                // values send nothing.
                boolean prevScreenLocked = m_osCtx.osState().m_screenIsLocked;
                boolean currScreenLocked = ScreenUtils.isScreenLock(context);

                LOG.d("prevScreenLock=", prevScreenLocked, ",currScreenLock=", currScreenLocked);

                if (currScreenLocked != prevScreenLocked)
                {
                    // Forward event to listener:
                    m_osCtx.getOsLstnr().onScreenLockChanged(
                            currScreenLocked);
                    // Updated after forwarding, so the next screen-on compares against this value.
                    m_osCtx.osState().m_screenIsLocked = currScreenLocked;
                }
            }
        }
    }
}
