package com.bratenor.engine;

import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.ZennoViaApCategories;

/**
 * Told when a venue (UGM) update of an access point has finished; {@link ConnectionSwitcher} hands
 * it on to the current connection mode and the events listener.
 */
public interface UgmObserverItf
{
    void onUGMUpdateFinished(boolean success, WeFiAPInfo activeAP, ZennoViaApCategories newCat, WeFiApAffinity affinity);
}
