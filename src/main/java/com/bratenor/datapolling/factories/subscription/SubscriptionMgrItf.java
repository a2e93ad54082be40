package com.bratenor.datapolling.factories.subscription;

import android.telephony.SubscriptionInfo;

import java.util.List;

/**
 * Wrapper around the SubscriptionManager API.
 * <p>
 * Failures from the API may result in runtime and security exceptions as the
 * behavior may vary based on SDK version, thus implementations catch the
 * exception and return an empty value.
 */
public interface SubscriptionMgrItf {
    List<SubscriptionInfo> getActiveSubscriptionInfoList();

    int getCardId(int subscriptionInfoIndex);

    int getCarrierId(int subscriptionInfoIndex);

    String getCarrierName(int subscriptionInfoIndex);

    String getCountryIso(int subscriptionInfoIndex);

    String getDisplayName(int subscriptionInfoIndex);

    String getGroupUuid(int subscriptionInfoIndex);

    String getIccId(int subscriptionInfoIndex);

    int getMcc(int subscriptionInfoIndex);

    String getMccString(int subscriptionInfoIndex);

    int getMnc(int subscriptionInfoIndex);

    String getMncString(int subscriptionInfoIndex);

    String getNumber(int subscriptionInfoIndex);

    int getSimSlotIndex(int subscriptionInfoIndex);

    int getSubscriptionId(int subscriptionInfoIndex);

    int getSubscriptionType(int subscriptionInfoIndex);

    /**
     * NOT_SUPPORTED covers both an API level without the value and an empty slot.
     */
    WeFiSubscriptionBase.BoolVariants isEmbedded(int subscriptionInfoIndex);

    boolean isMultiSim();

    WeFiSubscriptionBase.BoolVariants isOpportunistic(int subscriptionInfoIndex);

}
