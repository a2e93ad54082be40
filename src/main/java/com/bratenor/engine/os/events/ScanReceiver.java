package com.bratenor.engine.os.events;

import android.content.Context;
import android.content.Intent;

import com.bratenor.infra.BroadcastExtraData;
import com.bratenor.infra.BroadcastLogData;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.PoolExecutor;

/**
 * Scan receiver handle
 *
 */

class ScanReceiver extends EventReceiver
{
    public ScanReceiver(OsContext osCtx, String name)
    {
        super(osCtx, name, PoolExecutor.ENGINE_CORE);
    }

    /**
     * Stamps the scan arrival time as a side effect. The returned object is only a log tag.
     */
    @Override public BroadcastExtraData getExtraData(Context context, Intent intent)
    {
        // this is the place we are notified we have new wifi scan result.
        // so let's set the time of the scan's arrival:
        m_osCtx.osState().m_lastScanArrivedTime = WeFiTimeType.currentTimeMillis();

        return new BroadcastLogData("<SCAN> Scan Ready");
    }

    @Override public void inReceive(Context context, Intent intent, BroadcastExtraData extraData)
    {
       // Scan results are fetched by the inherited helper, not read from the intent.
       getAndNotifyScan();
    }
}
