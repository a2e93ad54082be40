package com.bratenor.notifications.states;

import com.bratenor.sdk.common.WeFiCellDataState;
import com.bratenor.sdk.common.WeFiNotifClickType;

/**
 * Wi-Fi is associating or getting an address while cellular data was not connected. The title says that
 * Wi-Fi is connecting, the content names the network; no user action is needed. It differs from
 * {@link ConnectingToWiFICellWasConnected} only in the cellular states it covers and its click type.
 */
public class ConnectingToWiFICellWasNotConnected extends ConnectingToWiFICellWasConnected
{
    @Override
    protected boolean isCellStateShown(WeFiCellDataState cellDataState)
    {
        return cellDataState != WeFiCellDataState.CONNECTED;
    }

    @Override
    public int getNotifTypeValue()
    {
        return WeFiNotifClickType.NCT_CONNECTING_TO_WIFI_WHILE_NOT_CONNECTED.getValue();
    }
}
