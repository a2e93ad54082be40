/*
 * A static holder for the app's notification resource provider. setNotifRes must run before any
 * reader of getNotifRes. NotificationIntentExecuter copies the value into a static field when that
 * class loads, so a later set does not reach it.
 */
package com.bratenor.notifications;

import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

class WeFiNotifResFactory
{
    protected static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.NotifMan);

    private static WeFiNotifResItf m_notifRes = null;

    public WeFiNotifResFactory()
    {
    }

    public static WeFiNotifResItf getNotifRes()
    {
        return m_notifRes;
    }

    public static void setNotifRes(WeFiNotifResItf notifRes)
    {
        m_notifRes = notifRes;
    }
}
