/*
 * Per-subscription SIM queries built on Android's SubscriptionInfo. Most lookups take a
 * subscription id; getSubscriptionId maps a slot index to an id, and getSimSlotIndex maps an id
 * back.
 */
package com.bratenor.infra.os.factories;

import android.telephony.SubscriptionInfo;

import java.util.List;

public interface SubscriptionMgrItf {

    List<SubscriptionInfo> getActiveSubscriptionInfoList();

    boolean isMultiSim();

    int getSubscriptionId(int slotIndex);
    int getSimSlotIndex(int subId);
    String getDisplayName(int subId);
    String getCarrierName(int subId);
    String getNumber(int subId);
    int getDataRoaming(int subId);
    String getCountryIso(int subId);
    int getMcc(int subId);
    int getMnc(int subId);
    String getIccId(int subId);
}
