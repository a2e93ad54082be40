/*
 * Handles a venue update for an access point by recording it in analytics and telling the observer
 * at once that the update finished. Both the analytics event and the observer callback receive
 * ZennoViaApCategories.NONE together with the given affinity and access point.
 */
package com.bratenor.engine;

import com.bratenor.infra.AnalyticsManager;
import com.bratenor.infra.location.WeFiLocationDetector;
import com.bratenor.sdk.common.UgmDialogType;
import com.bratenor.sdk.common.ZennoViaApCategories;
import com.bratenor.sdk.common.ZennoViaUgmCategory;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

public class UgmManager
{
    private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.UGM);
    
    private boolean notifyUgmUpdateFinishedBeforeWebUpdate(WeFiAPInfo apInfo, WeFiApAffinity affinity, ZennoViaUgmCategory venue, UgmObserverItf obs)
    {
        ZennoViaApCategories noCategory = ZennoViaApCategories.NONE;
        // Records with the last detected location and a fixed count of 1.
        AnalyticsManager.getInstance().trackUGMEvent(WeFiLocationDetector.getLastLocation(),noCategory,affinity,apInfo,1L);
        obs.onUGMUpdateFinished(true,apInfo,noCategory,affinity);
        // Yields true only when the affinity is APA_NONE.
        return (affinity == WeFiApAffinity.APA_NONE);
    }
    
    public void ugmVenueWebUpdate(final WeFiAPInfo apInfo, WeFiApAffinity affinity, UgmDialogType dialogType, ZennoViaUgmCategory ugmCategory, UgmObserverItf obs)
    {
        LOG.d("UgmManager.ugmVenueWebUpdate: affinity=",affinity,",venue=",ugmCategory);
        // The ugmCategory given here reaches neither analytics nor the observer; both get NONE.
        notifyUgmUpdateFinishedBeforeWebUpdate(apInfo, affinity, ugmCategory, obs);
    }
}
