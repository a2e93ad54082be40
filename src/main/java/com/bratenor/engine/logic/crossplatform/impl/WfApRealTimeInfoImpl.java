/*
 * Reads DNS and gateway values from the Wi-Fi commands' DHCP info, fetching it again on each call.
 * Each value is an Android DhcpInfo int, and 0 is returned when the commands or the DHCP info are
 * unavailable.
 */
package com.bratenor.engine.logic.crossplatform.impl;

import android.net.DhcpInfo;

import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.WiFiCommands;

import detection.WfApRealTimeInfoItf;

/**
 * Provides the current DHCP data (DNS servers, gateway) of the connected access point
 */
public class WfApRealTimeInfoImpl implements WfApRealTimeInfoItf
{
    @Override
    public int GetDns1 ()
    {
        WiFiCommands cmds = OsObjects.factory().wifiCmds();
        if (cmds != null)
        {
            DhcpInfo dhcp = cmds.getDhcpInfo();
            if (dhcp != null)
                return dhcp.dns1;
        }
        // 0 is also what DhcpInfo holds for a field that is not set, so callers cannot tell a
        // missing lease from an empty field.
        return 0;
    }

    @Override
    public int GetDns2 ()
    {
        WiFiCommands cmds = OsObjects.factory().wifiCmds();
        if (cmds != null)
        {
            DhcpInfo dhcp = cmds.getDhcpInfo();
            if (dhcp != null)
                return dhcp.dns2;
        }
        return 0;
    }

    @Override
    public int GetGateway ()
    {
        WiFiCommands cmds = OsObjects.factory().wifiCmds();
        if (cmds != null) {
            DhcpInfo dhcp = cmds.getDhcpInfo();
            if (dhcp != null)
                return dhcp.gateway;
        }
        return 0;
    }
}
