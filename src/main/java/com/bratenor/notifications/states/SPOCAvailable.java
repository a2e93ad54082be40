package com.bratenor.notifications.states;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.notifications.NotificationExecuter;
import com.bratenor.sdk.common.WeFiExtendedState;

/**
 * A sponsored network is available. The subclasses give the states (cellular connected or not);
 * the title is the sponsored-network title and the content names the network. The engine is told
 * each time the notification is about to be shown.
 */
public abstract class SPOCAvailable extends NotificationExecuter
{
    @Override
    public String getTitleText(WeFiExtendedState ext)
    {
        return SingleWeFiApp.getInstance().App().getString(NOTIF_RES.spocNotifTitle());
    }

    @Override
    public String getContent(WeFiExtendedState ext)
    {
        return extractSsid(ext);
    }

    @Override
    public String getTickerText(WeFiExtendedState ext)
    {
        return null;
    }

    @Override
    public void processBeforeShow(WeFiExtendedState ext)
    {
        SingleWeFiApp.getInstance().cmds().notifySpocDisplayed();
    }
}
