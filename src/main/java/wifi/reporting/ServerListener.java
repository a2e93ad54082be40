package wifi.reporting;

import com.bratenor.types.hes.TUpdateImportance;

import srvr.TDravaNoProgress;
import srvr.TDravaNoResult;
import wefi.cl.ReqBehaviorV10;

/**
 * What the server talk (DravaNo, its connect handler and the version updater) tells the engine:
 * progress and results of a server session, the values the server hands down and the version
 * update steps. The engine's ConnectionSwitcher and connection modes listen.
 */
public interface ServerListener
{
    boolean DravaNo_IsInfoAvailable();

    void DravaNo_OnProgress(TDravaNoProgress progress);

    void DravaNo_OnFinalResult(TDravaNoResult res);

    void DravaNo_OnConnectResult(boolean isSuccess, long connectReason, long connectUserRestriction);

    void DravaNo_OnBehaviourRequestSent(ReqBehaviorV10 req);

    void DravaNo_OnNewSessionId(String sessionID);

    void DravaNo_OnScanInterval(int scanInterval);

    void DravaNo_OnLogConfig(long logConfig);

    void DravaNo_OnLatencyHost(String latencyServer);

    void DravaNo_OnCommercialRequest(String campaignID, boolean connect);

    void DravaNo_OnNewVersionAvailable(String fullPath, long version, TUpdateImportance importance,
            String releaseTitle, String releaseDescription, int sizeInBytes);

    void DravaNo_OnDownloadedVersionNoLongerAvailable();

    void DravaNo_OnVersionDownloadStart();

    void DravaNo_OnVersionDownloadSizeFound(int size);

    void DravaNo_OnVersionDownloadProgress(int progress);

    void DravaNo_OnVersionDownloadCompleted(boolean completed);
}
