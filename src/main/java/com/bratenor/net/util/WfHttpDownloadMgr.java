/*
 * Runs queued downloads one at a time; the head of mQueue is the item being downloaded, and it
 * stays there until its completion callback arrives. OnItemAdded starts the head whenever no
 * download is running. The downloader's completion callback removes the item by id, tells the
 * observer, and then CheckQueue starts the next item or reports that all are done. Progress,
 * redirect and size callbacks refresh mLastDataTimestamp. OnTimePolling uses that timestamp as a
 * watchdog: it cancels everything and reports a timeout for every queued item. Queue and state
 * changes are guarded by locking on this.
 */
package com.bratenor.net.util;

import com.bratenor.logger.WfLog;
import com.bratenor.net.TWfHttpResult;
import com.bratenor.time.TimeGlobals;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.IOException;
import java.util.ArrayList;

/**
 *
 * This class is a queue of download requests. When a download is requested, it is added to the queue,
 * then downloaded. Once the download completes, the HTTP client gets WfHttpDownloadMgr_OnDownloadComplete()
 * and WfHttpDownloadMgr_OnAllDownloadsComplete(). This allows the client to batch a set of new downloads
 * and get notified only when all are complete.
 * 
 *
 */
public class WfHttpDownloadMgr implements WfUnknownItf, WfHttpDownloaderObserverItf
{
	/**
	 * This is added to the observer's timeout only for URLs containing "FW_TWC.bin".
	 */
	public static final int FW_TWC_FILE_EXTRA_TIME = (1000 * 60 * 10);		//10 minutes (in milliseconds)
	private static final String mModule = "Download Mgr";
	/**
	 * When set, CheckQueue stops without starting or reporting anything; Enqueue clears it again.
	 */
	private boolean mAllDownloadsCancelled;
	private boolean mDownloadInProgress;
	private WfHttpDownloader mDownloader;
	private ArrayList<DownloadQueueElement> mQueue;
	
	private WfCurrentConnectionsStatusItf mConnectionStatus;
	private WfHttpDownloadMgrObserverItf mObserver;
	/**
	 * The watchdog limit: OnTimePolling aborts when no download activity has been reported for
	 * longer than this.
	 */
	private static final long MAX_MILLI_WITHOUT_DATA = (1000 * 30);			//30 seconds (in milliseconds)
	/**
	 * The default is 60000 ms; it is replaced only when the observer returns a positive extra
	 * timeout before a download.
	 */
	private int mDownloadTimeout;
	/**
	 * Zero means no download is being watched, and OnTimePolling then returns at once.
	 */
	private long mLastDataTimestamp;
	
	/**
	 * Gives each queue element a unique id from 1 upward, so completion callbacks find their
	 * element even when two elements share a URL.
	 */
	private int mDownloaderCounter;
	
//----------------------------------------------------------------------------------	
	private WfHttpDownloadMgr(WfCurrentConnectionsStatusItf connectionStatus, WfHttpDownloadMgrObserverItf observer)
	{
		mAllDownloadsCancelled = false;
		mDownloader = null;
		mDownloadTimeout = 60000;
		mLastDataTimestamp = 0;
		mDownloadInProgress = false;
		mQueue = CreateQueue();
		mConnectionStatus = connectionStatus;
		mObserver = observer;
		mDownloaderCounter = 0;
	}
//----------------------------------------------------------------------------------	
	private void CheckQueue()
	{
		// The loop runs only while starting the head item keeps failing. Each failed item is
		// removed and reported with a general error, then the next head is tried.
		while (true)
		{
			DownloadQueueElement e = null;
			boolean queueNotEmpty = false;
			boolean itemFailed = false;
			synchronized (this) 
			{
				if (mAllDownloadsCancelled)
					return;

				queueNotEmpty = !mQueue.isEmpty();
				// With nothing left, the watchdog is switched off before the observer hears that
				// all downloads are complete.
				if (!queueNotEmpty)
					mLastDataTimestamp = 0;
				else
				{
					try
					{
						OnItemAdded();
					}
					catch (Exception exp)
					{
						// Failed to add the file to the queue. Remove it from the queue and
						// signal failure. Keep going with the other files.
						e = mQueue.remove(0);
						WfLog.Warn(mModule, "Failed to add file to queue: " + e.toString() + ": " + exp.toString());
						itemFailed = true;
					}
				}
			}

			if (!queueNotEmpty)
			{
				mObserver.WfHttpDownloadMgr_OnAllDownloadsComplete();
				return;
			}

			// Either the head item was started, or a download is already running; the next
			// completion callback drives the queue from here.
			if (!itemFailed)
				return;

			mObserver.WfHttpDownloadMgr_OnDownloadComplete(e.GetUrl(), e.GetFullPathName(), TWfHttpResult.WF_HTTP_GENERAL_ERROR);
		}
	}
//----------------------------------------------------------------------------------	
	private void Construct()
	{
	}
//----------------------------------------------------------------------------------	
	public static WfHttpDownloadMgr Create(WfCurrentConnectionsStatusItf connectionStatus,	WfHttpDownloadMgrObserverItf observer)
	{
		WfHttpDownloadMgr inst = new WfHttpDownloadMgr(connectionStatus, observer);
		inst.Construct();
		return inst;
	}
//----------------------------------------------------------------------------------	
	private ArrayList<DownloadQueueElement> CreateQueue()
	{
		return new ArrayList<DownloadQueueElement>();
	}
//----------------------------------------------------------------------------------	
	private DownloadQueueElement GetAndRemove(WfUnknownItf cntx)
	{
		// The context is the element handed to the downloader in OnItemAdded. It returns null when
		// the element is no longer queued, for example after CancelAllDownloads has cleared the
		// queue.
		DownloadQueueElement hdlrCtx = DownloadQueueElement.UpCast(cntx);
		
		DownloadQueueElement e = null;
		synchronized (this) 
		{
			int count = mQueue.size();
			for (int i = 0; i < count; ++i)
			{
				e = mQueue.get(i);
				if (e.GetId() == hdlrCtx.GetId())
				{
					mQueue.remove(i);
					return e;
				}
			}
		}
		return null;
	}
//----------------------------------------------------------------------------------	
	private DownloadQueueElement GetByFullPathName(String fullPathName)
	{
		DownloadQueueElement e = null;		
		synchronized (this) 
		{
			int count = mQueue.size();
			for (int i = 0; i < count; ++i)
			{
				e = mQueue.get(i);
				// Target paths are unique in the queue, because Enqueue refuses a second item with
				// the same path.
				if (e.GetFullPathName().equals(fullPathName))
					return e;
			}
		}
		return null;
	}
//----------------------------------------------------------------------------------	
	private TConnType GetConnType()
	{
		// If there is no Wi-Fi, use cellular
		if (mConnectionStatus.GetHasWiFiIpConnection())
			return TConnType.CNT_WIFI;
		
		// Without either connection type, CNT_NONE is still passed to the downloader.
		if (mConnectionStatus.GetIsCellConnected())
			return TConnType.CNT_CELL;
		
		return TConnType.CNT_NONE;
	}
//----------------------------------------------------------------------------------	
	private void NotifyDownloadComplete(final String url, final String fullPathName, final TWfHttpResult result)
	{
		mObserver.WfHttpDownloadMgr_OnDownloadComplete(url, fullPathName, result);
	}
//----------------------------------------------------------------------------------	
	private static long GmtTime()
	{
		return TimeGlobals.GetFactory().GmtTime();
	}
//----------------------------------------------------------------------------------	
	private int NextCounter()
	{
		synchronized (this)
		{ 
			// This is a pre-increment, so the first id handed out is 1.
			return ++mDownloaderCounter;
		}
	}
//----------------------------------------------------------------------------------	
	private void OnItemAdded() throws WfException, IOException
	{
		String url;
		synchronized (this) 
		{
			// This first check skips the observer call when a download is already running; the
			// check is repeated under the second lock because the state may change while the
			// observer runs.
			if (mDownloadInProgress)
				return;
		}
		// The observer's value sets the timeout. For example, 120000 ms becomes 720000 ms for a
		// "FW_TWC.bin" URL, while zero or less keeps the previous timeout.
		int extraTimeout = mObserver.WfHttpDownloadMgr_BeforeFileDownload();

		TConnType connType = GetConnType();
		synchronized (this) 
		{
			if (mDownloadInProgress)
				return;

			DownloadQueueElement e = mQueue.get(0);
			url = e.GetUrl();
			final String fullPathName = e.GetFullPathName();
			final boolean isLargeFwImage = (url != null && url.contains("FW_TWC.bin"));
			// The firmware image gets extra download time
			if (extraTimeout > 0)
				mDownloadTimeout = extraTimeout + (isLargeFwImage ? FW_TWC_FILE_EXTRA_TIME : 0);

			mDownloader = WfHttpDownloader.Create();
			
			// The watchdog starts counting from the start of the download, so a server that never
			// answers is also aborted.
			UpdateDataTimestamp();

			WfLog.Debug(mModule, "Start download item: ");
			WfLog.Debug(mModule, "  url     = " + url);
			WfLog.Debug(mModule, "  path    = " + fullPathName);
			WfLog.Debug(mModule, "  timeout = " + mDownloadTimeout);
			// The element itself goes to the downloader as context; the completion callback hands
			// it back, and GetAndRemove uses it to find the item.
			mDownloader.Start(url, fullPathName, this, mDownloadTimeout, connType, e);
			mDownloadInProgress = true;
		}
	}
//----------------------------------------------------------------------------------	
	private void UpdateDataTimestamp()
	{
		mLastDataTimestamp = GmtTime();
	}
//----------------------------------------------------------------------------------	
	public void CancelAllDownloads()
	{
		synchronized (this) 
		{
			if (mDownloadInProgress)
			{
				// The downloader is cancelled under the lock; a queued item then gets no
				// completion report from this method.
				mDownloader.Cancel();
				mDownloader = null;
				mDownloadInProgress = false;
			}
			mQueue.clear();
			mAllDownloadsCancelled = true;
			mLastDataTimestamp = 0;//Reset last download activity time-stamp, so no check of download progress will take place.
		}
	}
//----------------------------------------------------------------------------------	
	public void Enqueue(String url, String fullPathName, int offset) throws WfException
	{
		// The id is taken before the lock; NextCounter synchronizes on its own.
		DownloadQueueElement e = DownloadQueueElement.Create(NextCounter(), url, fullPathName);
		
		synchronized (this)
		{
			// A duplicate target path is rejected before anything changes, so the queue stays as
			// it was.
			if (null != GetByFullPathName(e.GetFullPathName()))
			{
				String text = "Asked to save a downloaded file in the same place as another (" + fullPathName + ")";
				throw new WfException(text);
			}

			mAllDownloadsCancelled = false;
			WfLog.Debug(mModule, "Item added to download queue: ");
			WfLog.Debug(mModule, "  url  = " + url);
			WfLog.Debug(mModule, "  path = " + fullPathName);
			
			// The offset counts back from the end of the queue. With 3 items and offset 1, the new
			// item goes to index 2, just before the last one. Offset 0 appends the item, and an
			// empty queue always uses index 0.
			int count = mQueue.size();
			if (count > 0)
				count -= offset;

			mQueue.add(count, e);
			try
			{
				// This starts the item only if nothing is running; otherwise it waits for the
				// current download to complete.
				OnItemAdded();
			}
			catch (Throwable exp)
			{
				//If exception is thrown, last added element is supposed to be at index 0.
				mQueue.remove(0);
				String text = ("OnItemAdded failed: " + exp.toString() + "\n" + WfLog.GetStackTraceString(exp));
				throw new WfException(text);
			}
		}
	}
//----------------------------------------------------------------------------------	
	@Override
	public void HttpDownloader_OnDownloadComplete(String url, TWfHttpResult result,	WfUnknownItf cntx)
	{
		DownloadQueueElement e;
		synchronized (this) 
		{
			// The running state is cleared before the observer is told, so CheckQueue can start
			// the next item right after.
			e = GetAndRemove(cntx);
			mDownloadInProgress = false;
			mDownloader = null;
		}
		if (null != e)
		{
			NotifyDownloadComplete(url, e.GetFullPathName(), result);
		}
		else
		{
			WfLog.Warn(mModule, "Got download complete for a non-requested URL: " + url);
		}
		CheckQueue();
	}
//----------------------------------------------------------------------------------	
	@Override
	public void HttpDownloader_OnDownloadProgress(int kilobytesDone, WfUnknownItf cntx)
	{
		UpdateDataTimestamp();
	}
//----------------------------------------------------------------------------------	
	@Override
	public void HttpDownloader_OnRedirect(String newUrl, WfUnknownItf cntx)
	{
		UpdateDataTimestamp();
	}
//----------------------------------------------------------------------------------	
	@Override
	public void HttpDownloader_OnSizeDetected(int contentLengthKilobytes, WfUnknownItf cntx)
	{
		UpdateDataTimestamp();
	}
//----------------------------------------------------------------------------------	
	public void OnTimePolling(long pollingTimeSeconds)
	{
		// This read without the lock is only a fast exit; the value is checked again under the
		// lock.
		if (mLastDataTimestamp <= 0)
			return;
		long fromSecsGmt = GmtTime();
		ArrayList<DownloadQueueElement> q = null;
		synchronized (this)
		{
			if (mLastDataTimestamp <= 0)
				return;
			//If there has not been any reported download-activity within the last MAX_MILLI_WITHOUT_DATA milliseconds, 
			//then abort the download, since the connection is probably dead.
			if (fromSecsGmt - mLastDataTimestamp > MAX_MILLI_WITHOUT_DATA)
			{
				WfLog.Warn(mModule, "Long time since last data. Connection is probably dead.");
				// The old queue is kept for the notifications below. CancelAllDownloads then
				// clears only the fresh empty queue and stops the running downloader.
				q = mQueue;
				mQueue = CreateQueue();
				CancelAllDownloads();
				//The observer is notified after leaving the lock.
			}
		}
		if (null != q)
		{
	    	int count = q.size();
		    for (int index = 0; index < count; ++index)
			{
				DownloadQueueElement e = q.get(index);
				final String url = e.GetUrl();
				final String fullFileName = e.GetFullPathName();
				// Each item after the first gets its own BeforeFileDownload call before its
				// timeout report.
				if (index > 0)
					mObserver.WfHttpDownloadMgr_BeforeFileDownload();
				mObserver.WfHttpDownloadMgr_OnDownloadComplete(url, fullFileName, TWfHttpResult.WF_HTTP_TIMEOUT);
			}
		    mObserver.WfHttpDownloadMgr_OnAllDownloadsComplete();
		}
	}
//----------------------------------------------------------------------------------	
}
