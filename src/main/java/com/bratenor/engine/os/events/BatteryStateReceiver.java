/*
 * Handles a battery broadcast by letting the shared OS context parse the battery data from the
 * intent. It then publishes the updated OS state through the setter and, if a listener is
 * registered, reports the battery change to it; failures while publishing go to the error
 * reporter.
 */
package com.bratenor.engine.os.events;

import android.content.Context;
import android.content.Intent;

import com.bratenor.infra.BroadcastExtraData;
import com.bratenor.infra.BroadcastLogData;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.util.infra.PoolExecutor;

class BatteryStateReceiver extends EventReceiver {

    public BatteryStateReceiver(OsContext osCtx, String name) {
        super(osCtx, name, PoolExecutor.ENGINE_CORE);
    }

    @Override
    public BroadcastExtraData getExtraData(Context context, Intent intent) {
        return new BroadcastLogData("<BATTERY> battery state event");
    }

    @Override
    public void inReceive(Context context, Intent intent, BroadcastExtraData extra) {

        m_osCtx.extractBatteryInfo(intent);
        try {
            InnerOSState osState = m_osCtx.osState();
            // The battery values from this intent are already in the shared state at this point,
            // so the setter and the listener both see them.
            m_osCtx.getOsSetter().setOsState(osState);

            OSEventsLstnr lstnr = m_osCtx.getOsLstnr();
            if (lstnr != null) {
                lstnr.onBatteryStateChanged(osState);
            }

        } catch (Exception e) {
            ErrorReportsMngr.errorReport(e);
        }
    }

}
