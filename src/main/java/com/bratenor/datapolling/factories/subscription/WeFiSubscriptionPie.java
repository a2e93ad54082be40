package com.bratenor.datapolling.factories.subscription;

import android.content.Context;
import android.telephony.SubscriptionInfo;

/**
 * SubscriptionManager wrapper for API level 28 and above.
 * <p>
 * Failures from the API may result in runtime and security exceptions as the
 * behavior may vary based on SDK version, thus the exception is caught and an
 * empty value is returned.
 */
public class WeFiSubscriptionPie extends WeFiSubscriptionBase {

    public WeFiSubscriptionPie(Context context) {
        super(context);
    }

    /**
     * SubscriptionInfo.isEmbedded() is available from API 28. NOT_SUPPORTED is also returned for
     * an empty slot, so it does not by itself mean the API is missing.
     */
    public BoolVariants isEmbedded(int subscriptionInfoIndex) {
        BoolVariants retVal = BoolVariants.NOT_SUPPORTED;
        try {
            SubscriptionInfo info = getActiveSubscriptionInfo(subscriptionInfoIndex);
            if (info != null)
                retVal = info.isEmbedded() ? BoolVariants.TRUE : BoolVariants.FALSE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

}
