/*
 * Reads per-subscription fields added to the subscription API at this level, layered over the
 * inherited lookups. Every method here fetches the active subscription at the given index through
 * the inherited getActiveSubscriptionInfo, reads one field, and falls back to a fixed value when
 * no subscription is found or anything throws. That fallback is -1 for numbers, null for strings
 * and NOT_SUPPORTED for the tri-state flag.
 */
package com.bratenor.datapolling.factories.subscription;

import android.content.Context;
import android.os.ParcelUuid;
import android.telephony.SubscriptionInfo;

/**
 * SubscriptionManager wrapper for API level 29 and above.
 * <p>
 * Failures from the API may result in runtime and security exceptions as the
 * behavior may vary based on SDK version, thus the exception is caught and an
 * empty value is returned.
 */
public class WeFiSubscriptionQ extends WeFiSubscriptionPie {
    public WeFiSubscriptionQ(Context context) {
        super(context);
    }

    public int getCardId(int subscriptionInfoIndex) {
        // -1 covers both a missing subscription at the index and a thrown exception, so callers
        // cannot tell the two apart.
        int retVal = -1;
        try {
            SubscriptionInfo info = getActiveSubscriptionInfo(subscriptionInfoIndex);
            if (info != null)
                retVal = info.getCardId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    public String getGroupUuid(int subscriptionInfoIndex) {
        ParcelUuid groupUuid = null;
        try {
            SubscriptionInfo info = getActiveSubscriptionInfo(subscriptionInfoIndex);
            if (info != null)
                groupUuid = info.getGroupUuid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The string conversion happens after the try, so a null group UUID, whether absent or
        // from a failed lookup, yields null instead of throwing.
        return groupUuid != null ? groupUuid.toString() : null;
    }

    public String getMccString(int subscriptionInfoIndex) {
        String retVal = null;
        try {
            SubscriptionInfo info = getActiveSubscriptionInfo(subscriptionInfoIndex);
            if (info != null)
                retVal = info.getMccString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    public String getMncString(int subscriptionInfoIndex) {
        String retVal = null;
        try {
            SubscriptionInfo info = getActiveSubscriptionInfo(subscriptionInfoIndex);
            if (info != null)
                retVal = info.getMncString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    public int getSubscriptionType(int subscriptionInfoIndex) {
        int retVal = -1;
        try {
            SubscriptionInfo info = getActiveSubscriptionInfo(subscriptionInfoIndex);
            if (info != null)
                retVal = info.getSubscriptionType();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    public BoolVariants isOpportunistic(int subscriptionInfoIndex) {
        // NOT_SUPPORTED, rather than FALSE, marks a missing subscription or an exception, keeping
        // it apart from a real false answer.
        BoolVariants retVal = BoolVariants.NOT_SUPPORTED;
        try {
            SubscriptionInfo info = getActiveSubscriptionInfo(subscriptionInfoIndex);
            if (info != null)
                retVal = info.isOpportunistic() ? BoolVariants.TRUE : BoolVariants.FALSE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }
}
