package com.bratenor.net.util;

import com.bratenor.net.TWfHttpResult;

/**
 * Owner of a WfHttpDownloadMgr queue.
 */
public interface WfHttpDownloadMgrObserverItf
{
	/** @return the delay in ms before the next file is downloaded */
	int WfHttpDownloadMgr_BeforeFileDownload();

	void WfHttpDownloadMgr_OnDownloadComplete(String url, String filePath, TWfHttpResult result);

	void WfHttpDownloadMgr_OnAllDownloadsComplete();
}
