/*
 * Declares callbacks for community cache downloads: start, each file's completion, completion of
 * all downloads, and a list of changed records.
 */
package app.wifi.cache;

import cache.type.TCommCacheDownloadResult;

import com.bratenor.net.TWfHttpResult;
import com.bratenor.util.lang.lang.WfUnknownItf;

import java.util.ArrayList;

public interface CommCacheObserver extends WfUnknownItf {
    /**
     * Receives DownloadRecordItf entries that describe the changed files.
     */
    void CommCache_OnChange(ArrayList<DownloadRecordItf> changedAps);

    // called when one download completes
    void CommCache_OnDowloadComplete(final String url, final String fileName, TWfHttpResult downloadResult);

    // called when all downloads have finished
    void CommCache_OnAllDownloadsComplete(TCommCacheDownloadResult result);
    void CommCache_OnDownloadStart();
}
