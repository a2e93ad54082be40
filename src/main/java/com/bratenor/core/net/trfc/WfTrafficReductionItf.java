/*
 * Declares per-connection-type checks on whether a bandwidth test, cache download or behavior
 * report may run, the matching completion callbacks, and flags that adjust those checks.
 */
package com.bratenor.core.net.trfc;

import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfTrafficReductionItf extends WfUnknownItf {
    boolean CanTestBw(TConnType type);
    void OnBandwidthResult(TConnType type);
    void DravaNoConversationCompleted(TDravaNoCompletion reason, boolean refetchHotSpotList);
    boolean CanDownloadCommunityCacheFiles();
    boolean CanSendBehaviorReport();
    void CommunityCacheFilesDownloadCompleted();
    void SetForceTalk(boolean forceTalk);
    void SetIgnorePlatformLimitations(boolean ignore_plat_lims);
    void SetIsForBehavior(boolean isForBehavior);
}
