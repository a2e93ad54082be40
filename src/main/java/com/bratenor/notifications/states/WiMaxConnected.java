/*
 * Builds the WiMax-connected notification by inheriting the state keys and actions of
 * WiFiAndCellNotConnected. It overrides only the click type, a localized 4G-connected title, the
 * connected icon, empty content and a null ticker.
 */
package com.bratenor.notifications.states;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.notifications.NotificationExecuter;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiNotifClickType;

/**
 * A WiMax connected notification executer
 */
public class WiMaxConnected extends WiFiAndCellNotConnected {
    @Override
    public int getNotifTypeValue() {
        return WeFiNotifClickType.NCT_CONNECTED_TO_WIMAX.getValue();
    }
    @Override
    public String getTickerText(WeFiExtendedState weFiExtendedState) {
        return null;
    }

    @Override
    public String getTitleText(WeFiExtendedState weFiExtendedState) {
        return SingleWeFiApp.getInstance().App().getString(NOTIF_RES.connectedTo4G());
    }

    @Override
    public String getContent(WeFiExtendedState weFiExtendedState) {
        // The content is empty, so only the title carries information.
        return "";
    }

    @Override
    public int getIconId() {
        return CONNECTED;
    }

    @Override
    public void processBeforeShow(WeFiExtendedState weFiExtendedState) {

    }

}
