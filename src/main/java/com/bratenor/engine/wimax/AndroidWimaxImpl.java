/*
 * Adapts the WeFiWimaxInfo given at construction to the WfWimaxItf queries. The base-station, NAP,
 * NSP and signal getters all return 0. Only GetWimaxState reads data: it maps the Android
 * NetworkInfo state of the WiMAX network to a TWimaxState and logs the result.
 */
package com.bratenor.engine.wimax;

import android.net.NetworkInfo;

import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.sdk.common.WeFiWimaxInfo;
import com.bratenor.types.WfWimaxItf;
import com.bratenor.types.hes.TWimaxState;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

public class AndroidWimaxImpl implements WfWimaxItf
{
    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.Engine);
    private WeFiWimaxInfo m_wimaxInfo;

    public AndroidWimaxImpl(WeFiWimaxInfo wimaxInfo)
    {
        m_wimaxInfo = wimaxInfo;
    }

    @Override
    public int GetBsid()
    {
        return 0;
    }

    @Override
    public int GetNap()
    {
        return 0;
    }

    @Override
    public int GetNsp()
    {
        return 0;
    }

    @Override
    public int GetRssi_dBm()
    {
        return 0;
    }

    @Override
    public TWimaxState GetWimaxState()
    {
        // Remains WMS_WIMAX_NOT_SUPPORTED when no info object was supplied at construction.
        TWimaxState wimaxState = TWimaxState.WMS_WIMAX_NOT_SUPPORTED;

        if (m_wimaxInfo != null)
        {
            NetworkInfo nwkInfo = m_wimaxInfo.getWimaxNetworkInfo();
            NetworkInfo.State state = nwkInfo.getState();
            switch (state)
            {
                // Every listed state other than DISCONNECTED is reported as enabled, including the
                // transitional states and UNKNOWN.
                case CONNECTED:
                case CONNECTING:
                case DISCONNECTING:
                case SUSPENDED:
                case UNKNOWN:
                    wimaxState = TWimaxState.WMS_WIMAX_ENABLED;
                    break;

                case DISCONNECTED:
                    wimaxState = TWimaxState.WMS_WIMAX_DISABLED;
                    break;

                // Reached only by a State constant not listed above. It yields WMS_NONE plus an
                // error report rather than guessing enabled or disabled.
                default:
                    wimaxState = TWimaxState.WMS_NONE;
                    ErrorReportsMngr.errorReport(new Exception("AndroidWimaxImpl.GetWimaxState: there is NetworkInfo.State value which not handled"));
                    break;
            }
        }

        LOG.d("AndroidWimaxImpl.GetWimaxState returns TWimaxState=", wimaxState);
        return wimaxState;
    }

}
