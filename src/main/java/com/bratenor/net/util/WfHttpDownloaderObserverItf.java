package com.bratenor.net.util;

import com.bratenor.net.TWfHttpResult;
import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * Follows one WfHttpDownloader download; cntx is the context given to Start.
 */
public interface WfHttpDownloaderObserverItf
{
	void HttpDownloader_OnDownloadComplete(String url, TWfHttpResult result, WfUnknownItf cntx);

	void HttpDownloader_OnDownloadProgress(int kilobytesDone, WfUnknownItf cntx);

	void HttpDownloader_OnRedirect(String newUrl, WfUnknownItf cntx);

	void HttpDownloader_OnSizeDetected(int contentLengthKilobytes, WfUnknownItf cntx);
}
