/*
 * Downloads the community cache files listed by the server and reports the results to the owning
 * CommCacheManager. startDownloads checks the list, marks a list as in progress and enqueues one
 * download per valid partition on downloadMgr, which must be assigned first because the
 * constructor leaves it null. The manager calls back once per file and then once when all are
 * done. Successful files are added to the owner's pendingDownloads and pendingChanges under the
 * owner's lock, and observers are told about each file. finishDownloads clears the in-progress
 * mark and passes the combined result to owner.processFiles; it also runs directly when nothing
 * was enqueued.
 */
package app.wifi.cache;

import fileutil.FileNameUtil;

import cache.CommCacheManager;
import cache.type.TCommCacheDownloadResult;

import com.bratenor.core.impl.WfTypeStr;
import com.bratenor.core.net.WfHttpUtils;
import com.bratenor.core.net.trfc.WfTrafficReductionFactory;
import com.bratenor.logger.WfLog;
import com.bratenor.net.TWfHttpResult;
import com.bratenor.net.util.WfHttpDownloadMgr;
import com.bratenor.net.util.WfHttpDownloadMgrObserverItf;
import com.bratenor.time.TimeGlobals;
import com.bratenor.time.WfTimePollingThreadObserverItf;

import java.util.ArrayList;

import wefi.cl.ResPartition;

public final class CommunityCacheDownloader implements WfHttpDownloadMgrObserverItf, WfTimePollingThreadObserverItf {
    /**
     * True from an accepted startDownloads until finishDownloads; a second list that arrives in
     * the meantime is dropped.
     */
    public boolean handlingList;
    public WfHttpDownloadMgr downloadMgr;
    /**
     * Reset to success for each list and lowered to general failure by any bad partition or failed
     * download; nothing raises it back within a list.
     */
    public TCommCacheDownloadResult downloadResult;
    /**
     * 0 until a URL containing FW_TWC.bin has been enqueued, then 1. It is passed as the third
     * Enqueue argument, so that file itself is enqueued with the value held before it. It is reset
     * to 0 on each startDownloads.
     */
    public int twcFileFound;
    public final String cachePrefix;
    public final CommCacheManager owner;

    public CommunityCacheDownloader(final String cachePrefixToUse, CommCacheManager owner) {
        handlingList = false;
        downloadResult = TCommCacheDownloadResult.CCDR_SUCCESS;
        twcFileFound = 0;
        this.cachePrefix = cachePrefixToUse;
        this.owner = owner;
    }

    //-----------------------------------------------------------------------------------------------
    // WfTimePollingThreadObserverItf
    @Override
    public void TimePollingThread_OnPolling(long timeStamp) {
        // Forwards polling ticks to downloadMgr, so it fails if downloadMgr is unset.
        downloadMgr.OnTimePolling(timeStamp);
    }

    //-----------------------------------------------------------------------------------------------
    // WfHttpDownloadMgrObserverItf
    @Override
    public int WfHttpDownloadMgr_BeforeFileDownload() {
        // throttle downloads: wait at least 10 minutes after the last community cache update
        long elapsed;
        synchronized(owner) {
            // Read under the owner's lock because lastUpdateTime is shared with the owner.
            elapsed = TimeGlobals.GetFactory().LocalTime() - owner.lastUpdateTime;
        }

        // Milliseconds left of the 600000 ms window, floored at 1: an elapsed time of 240000 gives
        // 360000, and any elapsed time of 599999 or more gives 1.
        long resultTimeOutInMillis = 600000L - elapsed;
        return ((resultTimeOutInMillis > 1) ? (int) resultTimeOutInMillis : 1);
    }

    //-----------------------------------------------------------------------------------------------
    // WfHttpDownloadMgrObserverItf
    @Override
    public void WfHttpDownloadMgr_OnAllDownloadsComplete() {
        WfLog.Info("CommCache", "Completed downloading community cache files");
        // Reports completion to traffic reduction before the result is handed to the owner.
        WfTrafficReductionFactory.GetInstance().CommunityCacheFilesDownloadCompleted();
        finishDownloads();

    }

    //-----------------------------------------------------------------------------------------------
    // WfHttpDownloadMgrObserverItf
    @Override
    public void WfHttpDownloadMgr_OnDownloadComplete(final String url, final String filePath, TWfHttpResult rslt) {
        if (rslt != TWfHttpResult.WF_HTTP_OK) {
            // Logs only the part of the URL after its last slash.
            WfLog.Warn("CommCache", "Failed to download " + ((url == null) ? "null" : url.substring(url.lastIndexOf('/') + 1)) + ": " + rslt);
        }
        WfLog.Info("CommCache", "Download completed: " + ((url == null) ? "null" : url.substring(url.lastIndexOf('/') + 1)));
        synchronized(this) {
            // Only failures are written, so one failed file marks the whole list as failed.
            if (rslt != TWfHttpResult.WF_HTTP_OK) {
                downloadResult = TCommCacheDownloadResult.CCDR_GENERAL_FAILURE;
            }
        }

        // Update internal CommCache structures with the new file
        final String name = FileNameUtil.baseName(FileNameUtil.getFileName(filePath));
        synchronized(owner) {
            if (rslt == TWfHttpResult.WF_HTTP_OK) {
                WfLog.Debug("CommCache", "Got new file: " + filePath);
                // The list is shared with the owner, so the path and record are added under the
                // owner's lock. pendingChanges is assumed non-null whenever pendingDownloads is.
                ArrayList fileList = owner.pendingDownloads;
                if (fileList == null) {
                    WfLog.Err("CommCache", "Got file while file list not initialized. This should not happen.");
                } else {
                    fileList.add(filePath);
                    DownloadRecord record = new DownloadRecord();
                    record.fileName = FileNameUtil.getFileName(filePath);
                    record.url = url;
                    record.result = rslt;
                    record.complete = true;
                    owner.pendingChanges.add(record);
                }
            } else {
                WfLog.Debug("CommCache", "Failed to download file: " + filePath + ": " + rslt);
            }
        }

        // notify observers
        ArrayList observers = owner.getObservers();
        if (observers != null) {
            int count = observers.size();
            for (int i = 0; i < count; i++) {
                ((CommCacheObserver) observers.get(i)).CommCache_OnDowloadComplete(url, name, rslt);
            }
        }

    }

    //-----------------------------------------------------------------------------------------------
    public void startDownloads(ArrayList<ResPartition> list) {
        int numDownloads = 0;

        synchronized (this) {
            // Each call starts from success, and the branches below can replace it.
            downloadResult = TCommCacheDownloadResult.CCDR_SUCCESS;

            // A null list and a traffic block don't set handlingList, yet both still reach
            // finishDownloads below with numDownloads at 0, so the owner gets their result.
            if (null == list) {
                downloadResult = TCommCacheDownloadResult.CCDR_NO_UPDATE_REQUIRED;
            }
            else if (! WfTrafficReductionFactory.GetInstance().CanDownloadCommunityCacheFiles()) {
                WfLog.Debug("CommCache", "Cache file traffic limit reached - download skipped");
                downloadResult = TCommCacheDownloadResult.CCDR_BLOCKED_BY_TRAFFIC_REDUCTION;
            }
            else if (handlingList) {
                // Returns without notifying or finishing anything, leaving the running list's
                // state untouched.
                WfLog.Warn("CommCache", "Cannot handle response, because already handling a previous list");
                return;
            }
            else {
                handlingList = true;
            }
        }

        // Sent for every list not rejected as overlapping, including empty or blocked ones.
        owner.notifyDownloadStart("Start community cache downloads");
        twcFileFound = 0;
        if (downloadResult == TCommCacheDownloadResult.CCDR_SUCCESS) {
            final int size = list.size();
            WfLog.Debug("CommCache", "Server list specifies "+size+" files");
            boolean ok = false;
            for (int i = 0; i < size; i++) {
                ResPartition partition = list.get(i);
                ok = false;
                // A partition is usable only when it is non-null and has a non-empty plain name
                // and a non-empty URL. Anything else marks the list as failed, but the loop goes
                // on to the next partition.
                if (partition != null) {
                    String pname = partition.getPidName();
                    if (pname != null && pname.length() != 0 && isPlainFileName(pname)) {
                        String purl = partition.getUrl();
                        if (purl != null && purl.length() != 0) {
                            final long cacheBreak = TimeGlobals.GetFactory().LocalTime();

                            // Downloads land in cachePrefix + name + ".tmp"; the name has already
                            // been checked to contain no separator.
                            String resultPath = cachePrefix + pname + ".tmp";
                            StringBuilder urlSb = new StringBuilder();
                            urlSb.append(WfHttpUtils.EditUrlBySecurity(purl)).append(pname);
                            // The separator is chosen from the name alone because the name is the
                            // last part appended before the parameter. A name p gives
                            // …p?cacheBreak= followed by the local time in milliseconds.
                            if (pname.indexOf('?') < 0) {
                                urlSb.append('?');
                            }
                            else {
                                urlSb.append('&');
                            }
                            String resultUrl;
                            // The local time makes each request URL distinct.
                            urlSb.append("cacheBreak=").append(cacheBreak);
                            resultUrl = urlSb.toString();
                            try {
                                WfLog.Info("CommCache", "Enqueuing download of community cache file " + pname +
                                        " (url=" + resultUrl + ", urlDir=" + purl + ")");
                                downloadMgr.Enqueue(resultUrl, resultPath, twcFileFound);
                                ok = true;
                                numDownloads++;
                            } catch (Exception e) {
                                // An enqueue failure leaves ok false, so the partition counts as
                                // bad.
                                WfLog.Err("CommCache", "Failed to enqueue item: " + e.getMessage());
                            }
                            if (resultUrl != null && resultUrl.contains("FW_TWC.bin")) {
                                twcFileFound = 1;
                            }
                        }
                    }
                }
                if (!ok) {
                    WfLog.Warn("CommCache", "Bad partition item: index=" + i + ", name=" + ((partition == null) ? "null" : partition.getPidName()) + ", url=" + ((partition == null) ? "null" : partition.getUrl()));
                    downloadResult = TCommCacheDownloadResult.CCDR_GENERAL_FAILURE;
                }
            }
            WfLog.Debug("CommCache", "Downloading "+numDownloads+" files");
        }

        // Null, blocked and empty lists, and lists where every enqueue failed, all finish here at
        // once, since no completion callback will come for them.
        if (numDownloads == 0) {
            finishDownloads();
        }
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    private static boolean isPlainFileName(final String name) {
        // Rejects forward slash, backslash and NUL, so the name adds no directory component to the
        // path built from cachePrefix.
        return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }

    //--------------------------------------------------------------------------------------------------------------------------------
    public void finishDownloads() {
        synchronized(this) {
            handlingList = false;
        }
        // Read after the lock is released; processFiles receives it together with a description
        // string and false.
        final TCommCacheDownloadResult result = downloadResult;
        WfLog.Info("CommCache", "Community cache files download complete. result=" + WfTypeStr.TCommCacheDownloadResult_(result));
        owner.processFiles(result, "all files downloaded", false);
    }

}
