/*
 * On the user-present broadcast, reports the screen as unlocked to the listener if one is set. It
 * then clears the stored lock flag.
 */
package com.bratenor.engine.os.events;

import android.content.Context;
import android.content.Intent;

import com.bratenor.infra.BroadcastExtraData;
import com.bratenor.infra.BroadcastLogData;
import com.bratenor.util.infra.PoolExecutor;

/**
 * UserPresent receiver handle
 *
 */

public class UserPresentReceiver extends EventReceiver
{
    public UserPresentReceiver(OsContext osCtx, String name)
    {
        super(osCtx, name, PoolExecutor.ENGINE_CORE);
    }

    @Override public BroadcastExtraData getExtraData(Context context,
            Intent intent)
    {
        return new BroadcastLogData("<UserPresent>");
    }

    @Override public void inReceive(Context context, Intent intent,
            BroadcastExtraData extraData)
    {
        // Forward event to listener:
        if (m_osCtx.getOsLstnr() != null)
            m_osCtx.getOsLstnr().onScreenLockChanged(false);
        // Cleared even without a listener, so the next lock comparison on screen-on starts from
        // unlocked.
        m_osCtx.osState().m_screenIsLocked = false;
    }

}
