package com.bratenor.infra.os.factories;

import android.content.Context;
import android.telephony.SubscriptionInfo;

import com.bratenor.datapolling.factories.subscription.WeFiSubscriptionBase;

/**
 * The OS factory's view of the device's SIM subscriptions, looked up by SIM slot (0 for the first
 * SIM, 1 for the second) as the data-polling subscription access does it.
 */
public class WeFiSubscriptionMgr extends WeFiSubscriptionBase implements SubscriptionMgrItf {

    public WeFiSubscriptionMgr(Context context) {
        super(context);
    }

    /** The subscription's data-roaming setting, or -1 when it cannot be read. */
    @Override
    public int getDataRoaming(int subId) {
        SubscriptionInfo subInfo = getActiveSubscriptionInfo(subId);
        return subInfo != null ? subInfo.getDataRoaming() : -1;
    }
}
