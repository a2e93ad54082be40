/*
 * Picks a subscription reader for the device's API level and copies each field it offers for one
 * SIM slot into a WeFiSubscriptionInfo. Callers get a fresh manager from getSubscriptionMgr and
 * then call getSubscriptionInfoBySlotIndex. Each field comes from a separate lookup on the chosen
 * reader.
 */
package com.bratenor.datapolling.factories.subscription;

import android.content.Context;
import android.os.Build;

import com.bratenor.datapolling.factories.subscription.model.WeFiSubscriptionInfo;

class WeFiSubscriptionMgr {
    private static String TAG = "WeFiSubscriptionMgr";
    private SubscriptionMgrItf subscriptionMgr = null;

    /**
     * Creates a new manager on every call; nothing is cached between calls.
     */
    static WeFiSubscriptionMgr getSubscriptionMgr(Context context) {
        return new WeFiSubscriptionMgr(context);
    }

    private WeFiSubscriptionMgr(Context context){
        // The checks run from the newest level down: a Q or later device gets WeFiSubscriptionQ, a
        // P device gets WeFiSubscriptionPie, and anything older gets WeFiSubscriptionBase.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            subscriptionMgr = new WeFiSubscriptionQ(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            subscriptionMgr = new WeFiSubscriptionPie(context);
        } else {
            subscriptionMgr = new WeFiSubscriptionBase(context);
        }

    }

    public WeFiSubscriptionInfo getSubscriptionInfoBySlotIndex(int slotId){

        // The object is returned even when no reader is set, left as newly constructed.
        WeFiSubscriptionInfo subInfo = new WeFiSubscriptionInfo();

        if (subscriptionMgr != null) {
            // slotId is passed as the SIM slot to every getter; with WeFiSubscriptionBase, fields
            // that class does not read arrive as -1, null or NOT_SUPPORTED.
            subInfo.setMcc(subscriptionMgr.getMcc(slotId));
            subInfo.setMnc(subscriptionMgr.getMnc(slotId));
            subInfo.setCardId(subscriptionMgr.getCardId(slotId));
            subInfo.setCarrierId(subscriptionMgr.getCarrierId(slotId));
            subInfo.setSimSlotIndex(subscriptionMgr.getSimSlotIndex(slotId));
            subInfo.setSubscriptionId(subscriptionMgr.getSubscriptionId(slotId));
            subInfo.setSubscriptionType(subscriptionMgr.getSubscriptionType(slotId));
            subInfo.setIccId(subscriptionMgr.getIccId(slotId));
            subInfo.setNumber(subscriptionMgr.getNumber(slotId));
            subInfo.setMccString(subscriptionMgr.getMccString(slotId));
            subInfo.setMncString(subscriptionMgr.getMncString(slotId));
            subInfo.setmGroupUuid(subscriptionMgr.getGroupUuid(slotId));
            subInfo.setCountryIso(subscriptionMgr.getCountryIso(slotId));
            subInfo.setDisplayName(subscriptionMgr.getDisplayName(slotId));
            subInfo.setCarrierName(subscriptionMgr.getCarrierName(slotId));
            subInfo.setIsEmbedded(subscriptionMgr.isEmbedded(slotId));
            subInfo.setIsOpportunistic(subscriptionMgr.isOpportunistic(slotId));

        }

        return subInfo;
    }

}
