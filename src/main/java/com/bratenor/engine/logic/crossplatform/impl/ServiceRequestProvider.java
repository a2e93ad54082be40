/*
 * Carries out system requests from the engine: it reads the mobile hotspot state, turns Wi-Fi on
 * or off, and wraps WiMAX data. Wi-Fi and hotspot calls go through the OS factory's Wi-Fi
 * commands, while WiMAX data comes from the engine context's OS state.
 */
package com.bratenor.engine.logic.crossplatform.impl;

import com.bratenor.core.WfSystemRequestProviderItf;
import com.bratenor.engine.EngineContext;
import com.bratenor.engine.wimax.AndroidWimaxImpl;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.WiFiCommands;
import com.bratenor.types.WfWimaxItf;
import com.bratenor.types.sys.TMobileHotspotState;

public class ServiceRequestProvider implements WfSystemRequestProviderItf
{
    private EngineContext m_engnCtx;

    public ServiceRequestProvider (EngineContext engnCtx)
    {
        m_engnCtx = engnCtx;
    }

    @Override
    public TMobileHotspotState GetMobileHotspotState()
    {
        return OsObjects.factory().wifiCmds().getWiFiHotspotStatus();
    }

    @Override
    public void SwitchWiFiOn (String reason)
    {
        // Any Throwable, including Errors, is reported and swallowed, so a failed switch never
        // reaches the caller.
        try
        {
            WiFiCommands wifiCmds = OsObjects.factory().wifiCmds();
            // The debug toast is shown before the command runs, so it appears even when turnOn
            // then fails.
            SingleWeFiApp.debugToast (true,"WeFi: Wi-Fi On:\n\n", reason);
            wifiCmds.turnOn ();
        }catch(Throwable exc)
        {
            ErrorReportsMngr.errorReport (exc);
        }
    }

    @Override
    public void SwitchWiFiOff (String reason)
    {
        try
        {
            WiFiCommands wifiCmds = OsObjects.factory().wifiCmds();

            SingleWeFiApp.debugToast (true,"WeFi: Wi-Fi Off:\n\n", reason);
            wifiCmds.turnOff ();
        }catch(Throwable exc)
        {
            ErrorReportsMngr.errorReport (exc);
        }
    }

    @Override
    public WfWimaxItf GetWimaxData()
    {
        // A new wrapper is built on every call around whatever WiMAX info the OS state holds at
        // that moment.
        return new AndroidWimaxImpl(m_engnCtx.osState().wimaxInfo());
    }
}
