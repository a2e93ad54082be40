/*
 * Reacts to an airplane-mode broadcast by reading the current airplane flag from the app
 * singleton. Only when that flag differs from the one stored in the shared OS state does it
 * refresh cell state, store the new flag, push the state through the OS setter and notify the
 * listener. Any exception on that update path goes to the error reporter.
 */
package com.bratenor.engine.os.events;

import android.content.Context;
import android.content.Intent;

import com.bratenor.infra.BroadcastExtraData;
import com.bratenor.infra.BroadcastLogData;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.util.infra.PoolExecutor;

class AirplaneModeChangedReceiver extends EventReceiver {

    public AirplaneModeChangedReceiver(OsContext osCtx, String name) {
        super(osCtx, name, PoolExecutor.ENGINE_CORE);
    }

    @Override
    public BroadcastExtraData getExtraData(Context context, Intent intent) {
        return new BroadcastLogData("<Airplane> Airplane event");
    }

    @Override
    public void inReceive(Context context, Intent intent, BroadcastExtraData extra) {
        boolean inAirplaneMode = SingleWeFiApp.getInstance().isInAirplaneMode();

        // Repeated broadcasts with an unchanged flag do nothing, so the listener gets one callback
        // per real transition.
        if (inAirplaneMode != m_osCtx.osState().m_airplaneMode) {
            try {
                m_osCtx.extractCellState();

                m_osCtx.osState().m_airplaneMode = inAirplaneMode;
                m_osCtx.getOsSetter().setOsState(m_osCtx.osState());

                if (m_osCtx.getOsLstnr() != null) {
                    m_osCtx.getOsLstnr().onAirplaneModeChanged(m_osCtx.osState());
                }
            } catch (Exception e) {
                ErrorReportsMngr.errorReport(e);
            }
        }
    }

}
