/*
 * Runs on the ENGINE_CORE pool and, when a listener is registered, reports a detected foreign
 * connection attempt with the SSID and MAC captured at construction. The MAC is null when no
 * attempted MAC was known.
 */
package com.bratenor.engine.os.events;

import com.bratenor.types.Bssid;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;
import com.bratenor.util.types.Ssid;

class ForeignConnectionRnbl extends WeFiRunnable {

    private Ssid m_fSsid;
    private Bssid m_fMac;
    private OsContext m_osCtx;

    public ForeignConnectionRnbl(OsContext osCtx, Ssid fSsid, Bssid fMac) {
        super(PoolExecutor.ENGINE_CORE, "ForeignConnectionRnbl");
        m_osCtx = osCtx;
        m_fSsid = fSsid;
        m_fMac = fMac;
    }

    @Override
    public void onRun() {
        if (m_osCtx.getOsLstnr() != null) {
            m_osCtx.getOsLstnr().onForeignConnectionAttemptDetected(m_fSsid, m_fMac);
        }
    }
}
