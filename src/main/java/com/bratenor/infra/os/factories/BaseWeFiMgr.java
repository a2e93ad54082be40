/*
 * Forwards the basic Wi-Fi calls to the system WifiManager taken from the application context. It
 * returns null connection info while Wi-Fi is off or when the call throws, queries hotspot state
 * by reflection, and counts each scan attempt. The constructor also creates, once per process, a
 * directory under the app home dir and a static File inside it.
 */
package com.bratenor.infra.os.factories;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import android.os.Build;
import com.bratenor.engine.profiles.accesspoints.BaseConnection;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.wifi.WeFiWiFiData;
import com.bratenor.infra.wifi.WiFiData;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.types.sys.TMobileHotspotState;
import com.bratenor.util.infra.Global;
import com.bratenor.util.infra.WeFiUtil;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

/**
 * the following abstract class contains API agnostic wrappers for main calls to android's wifi manager.
 *
 */
abstract class BaseWeFiMgr implements WiFiCoreMethods
{
    /**
     * Shared by every instance; set only by the first constructor to run.
     */
    public static File s_macFile;

    final WifiManager m_wifiMngr;

    private static final String MAC_File = "data.bin";
    private static final String MAC_DIR = "WiFiData";



    public BaseWeFiMgr(Context app)
    {
        m_wifiMngr = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        setMacFile(app);
    }

    /**
     * Later instances find the field set and skip creating the directory.
     */
    private void setMacFile(Context app) {
        if (s_macFile == null) {
            String dir = WeFiUtil.getHomeDir(app) + "/app_" + MAC_DIR;
            new File(dir).mkdirs();
            s_macFile = new File(dir, MAC_File);
        }
    }


    /**
     * Empty here, so adding networks has no effect at this level.
     */
    @Override
    public void addNetworks(List<BaseConnection> connections)
    {
    }

    /* 
     * Returns null when wifi is disabled.
     * @see com.bratenor.infra.os.factories.WiFiCoreMethods#getConnectionInfo()
     */
    @Override
    public WiFiData getConnectionInfo()
    {
        // Any exception is logged and turned into null, the same result as Wi-Fi being disabled.
        try
        {
            if(isWifiEnabled() == false)
                return null;
            return new WeFiWiFiData((m_wifiMngr.getConnectionInfo()));
        }
        catch (Exception e) {
            SdkService.LOG.e("Failed to get connectivity info: ", e.getMessage());
            return null;
        }
    }

    /**
     * returns the DHCP info.
     */
    @Override
    public DhcpInfo getDhcpInfo()
    {
        return m_wifiMngr.getDhcpInfo();
    }

    @Override
    public TMobileHotspotState getWiFiHotspotStatus()
    {
        TMobileHotspotState wfState = TMobileHotspotState.MHS_DEACTIVATED;

        // Below API level FROYO the hotspot is reported deactivated without any query.
        if(Global.apiLevel() < Build.VERSION_CODES.FROYO )
            return wfState;
        else
        {
            Boolean isWifiAPon = false;

            try
            {
                // isWifiApEnabled is reached by reflection; if the lookup or call fails, the error
                // is reported and the state stays deactivated.
                Method method = m_wifiMngr.getClass().getMethod("isWifiApEnabled");
                isWifiAPon = (Boolean)method.invoke(m_wifiMngr);
            }
            catch (Exception e)
            {
                ErrorReportsMngr.errorReport(e);				
            }

            if(isWifiAPon)
            {
                wfState = TMobileHotspotState.MHS_ACTIVATED;
            }
        }
        return wfState;
    }

    /**
     * API agnostic wrapper for getWifiState
     */
    @Override
    public int getWifiState()
    {
        return this.m_wifiMngr.getWifiState();
    }

    /**
     * returns true if the wifimanager is enabled
     */
    @Override
    public boolean isWifiEnabled()
    {
        return m_wifiMngr.isWifiEnabled();
    }

    /**
     * Empty here, so removing networks has no effect at this level.
     */
    @Override
    public void removeNetworks(List<BaseConnection> connections)
    {
    }

    @Override
    public boolean startScan()
    {
        boolean success;
        success = m_wifiMngr.startScan();
        // Every attempt is counted with its result, and the log line carries the caller's stack
        // trace.
        WiFiScanCounter.setStartScanCount(success);
        SdkService.LOG.i(HashCombiner.withFlag("<S> startScan result= ", success), " ", WeFiUtil.getStackTraceStr());
        return success;
    }
}
