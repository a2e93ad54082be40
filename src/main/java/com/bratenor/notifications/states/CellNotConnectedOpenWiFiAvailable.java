/*
 * Describes the notification listing open, unencrypted networks in range while Wi-Fi is searching
 * or idle with wake-up on and cellular data is not connected. getContent walks the visible access
 * points from the state and keeps only plain open networks that are neither prohibited nor
 * blacklisted. It names at most two of them by display name, then adds a count of the rest. The
 * title and the ticker are one fixed resource string, and the click action targets the most
 * available access point.
 */
package com.bratenor.notifications.states;

import com.bratenor.Util;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.infra.os.factories.WiFiCommands;
import com.bratenor.notifications.NotifManStatesKey;
import com.bratenor.notifications.NotificationExecuter;
import com.bratenor.notifications.actions.NotificationAction;
import com.bratenor.sdk.common.ZennoViaEncryptionType;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiNotifActionType;
import com.bratenor.sdk.common.WeFiNotifClickType;
import com.bratenor.sdk.common.WeFiUserPreference;
import com.bratenor.sdk.common.WeFiWakeUpWiFi;
import com.bratenor.sdk.common.WeFiWiFiAvailabilities;
import com.bratenor.sdk.common.WeFiWiFiState;

import java.util.ArrayList;
import java.util.List;

/**
 * This NotificationExeuctor represents the state: Wi-Fi (Auto) Searching Cellular is not
 * connected and OPEN AP available.
 */
public class CellNotConnectedOpenWiFiAvailable extends NotificationExecuter
{
    public CellNotConnectedOpenWiFiAvailable()
    {
        // Clears the inherited flag field, so this notification carries no extra flags.
        m_NotificationFlags = 0;
    }

    @Override
    public void setArrayKey()
    {
        m_statesKey = new ArrayList<NotifManStatesKey>();
        for (WeFiCellDataState state : WeFiCellDataState.values())
        {
            if (state != WeFiCellDataState.CONNECTED)
            {
                // For each non-connected cell state, adds one SEARCHING key and one IDLE key, both
                // with wake-up ON and OPEN availability.
                m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.SEARCHING, state, WeFiWakeUpWiFi.ON, WeFiWiFiAvailabilities.OPEN));
                m_statesKey.add(new NotifManStatesKey(WeFiWiFiState.IDLE, state, WeFiWakeUpWiFi.ON, WeFiWiFiAvailabilities.OPEN));
            }
        }
    }

    @Override
    public int getNotifActionValue()
    {
        return WeFiNotifActionType.ACTION_SPOTS_LIST_MOST_AVAILABLE_AP.getValue();
    }

    @Override
    public String getContent(WeFiExtendedState state)
    {
        StringBuilder content = new StringBuilder();
        // At most this many names appear in the body; any further matches are only counted.
        final int limitToShow = 2;
        // Collects every matching raw SSID, with no display limit, only for the debug log at the
        // end.
        StringBuilder networks = new StringBuilder();
        List<WeFiAPInfo> apList = state.getVisibleAPList();
        int countNoneEnc = 0;

        // Check if prohibited SSIDs ar defined before calling isProhibitedSsid
        WiFiCommands wifiCommand = OsObjects.factory().wifiCmds();
        // Asked once before the loop. When no prohibited list exists, the per-AP lookup is skipped
        // and isProhibitedSSID stays false for every AP.
        boolean isProhibitedSSIDAvailable = wifiCommand.hasProhibitedSsidsData();
        for (WeFiAPInfo ap : apList)
        {
            boolean isProhibitedSSID = false;
            if (isProhibitedSSIDAvailable == true)
            {
                String currentSSID = ap.getSSID();
                isProhibitedSSID = wifiCommand.isProhibitedSsid(currentSSID);
            }

            // An AP counts only if it is not OPN, not a captive portal and not open captive, has
            // no encryption, is not prohibited, and is not blacklisted by the user.
            if (!ap.getIsOpn() && !ap.getIsCaptivePortal() && !ap.getIsOpenCaptive() &&
                    ap.getEncType() == ZennoViaEncryptionType.NOT_ENCRYPTED &&
                    isProhibitedSSID == false &&
                    !ap.getUserPreference().equals(WeFiUserPreference.UPRF_BLACKLIST))
            {
                networks.append(ap.getSSID());
                networks.append(",");
                ++countNoneEnc;

                // The counter rises for every match, but only the first two matches add a display
                // name followed by a ", " separator.
                if (countNoneEnc <= limitToShow)
                {
                    String display = Util.getDisplayName(ap);
                    content.append(display);
                    content.append(", ");
                }
            }
        }

        // Removes only the trailing space of the last separator and keeps its comma. With matches
        // A, B and C, the content is "A, B, " and becomes "A, B,", and the step below then makes
        // "A, B, and 1 more". With no matches the content stays empty and an empty string is
        // returned.
        if (content.length() > 1)
        {
            content.deleteCharAt(content.length() - 1);
        }

        // Counts only the matches beyond the two shown. For example, five matches add " and 3
        // more".
        if (countNoneEnc > limitToShow)
        {
            content.append(" and ");
            content.append(countNoneEnc - limitToShow);
            content.append(" more");
        }

        LOG.d("CellNotConnectedOpenWiFiAvailable:networks=", networks.toString());
        String notifContent = content.toString();
        return notifContent;
    }

    @Override
    public void processBeforeShow(WeFiExtendedState state)
    {
        // do nothing
    }

    @Override
    public int getIconId()
    {
        return NotificationExecuter.ACTION_REQUIRED;
    }

    @Override
    public boolean getIsUserActionRequired()
    {
        return true;
    }

    @Override
    public String getTickerText(WeFiExtendedState state)
    {
        String tickerText = SingleWeFiApp.getInstance().App().getString(NOTIF_RES.openWiFiNotifTitle());
        return tickerText;
    }

    @Override
    public String getTitleText(WeFiExtendedState state)
    {
        String titleText = SingleWeFiApp.getInstance().App().getString(NOTIF_RES.openWiFiNotifTitle());
        return titleText;
    }

    @Override
    public NotificationAction[] getNotificationActions()
    {
        return null;
    }

    @Override
    public int getNotifTypeValue()
    {
        return WeFiNotifClickType.NCT_OPEN_WIFI_AVAILABLE_WHILE_NOT_CONNECTED.getValue();
    }

}
