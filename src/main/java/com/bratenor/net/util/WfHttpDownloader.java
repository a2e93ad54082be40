package com.bratenor.net.util;

import com.bratenor.cross.factories.urlc.WfHttpCallback;
import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.logger.WfLog;
import com.bratenor.net.THttpProgressDecision;
import com.bratenor.net.TWfHttpResult;
import com.bratenor.net.WfHttpClientItf;
import com.bratenor.net.WfHttpDataReceiverItf;
import com.bratenor.net.WfNetGlobals;
import com.bratenor.net.fgate.TFloodgation;
import com.bratenor.time.TimeGlobals;
import com.bratenor.time.WfTimerItf;
import com.bratenor.time.WfTimerObserverItf;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import java.io.IOException;

/**
 * Downloads one URL into a file. Body chunks, headers and the timer arrive as callbacks, and every
 * path ends in ConcludeDownload, which tells the observer at most once.
 */
public class WfHttpDownloader implements WfHttpDataReceiverItf, WfTimerObserverItf {
    private WfHttpDownloaderObserverItf mNotify;
    private WfUnknownItf mCallerContext;
    private FileMgrItf mFileMgr;
    private WfBinFileWriter mFile;
    private String mUrl;
    private String mFullPath;
    private int mByteCount;
    private int mExpectedDataLength;
    private WfTimerItf mTimer;
    private WfHttpClientItf mClient;
    private boolean mIsCancelled;

    private static final String mModule = "Download";

    /** Cancel downloading of file. Assures that no more caller notifications are sent
     * and cleans up ongoing download processes
     */
    public void Cancel () {
        // After this the instance counts as cancelled, so a later ConcludeDownload sends no
        // completion notice to the caller.
        synchronized (this) {
            Cancel (true);
        }
    }

    /** Cleans up ongoing downloading of file */
    private void Cancel (boolean deleteFile) {
        if (mTimer != null) {
            mTimer.Cancel();
            mTimer = null;
        }
        if (mClient != null) {
            mClient.Cancel();
            mClient = null;
        }
        CloseWriteFile (mFileMgr, mFile, deleteFile, mFullPath);
        mFile = null;
        mFileMgr = null;
        // Set last on purpose. ConcludeDownload reads this flag before calling Cancel, so only the
        // first conclusion reports while every later one stays silent.
        mIsCancelled = true;
    }

    private WfHttpDownloader() {
    }

    /** Close the output file, optionally delete it, and release the file manager */
    private static void CloseWriteFile (FileMgrItf fileMgr, WfBinFileWriter file, boolean deleteFile, String fullPath)
    {
        if (null != file) {
            try {
                file.Close();
            } catch (IOException ignore) {
            }
        }
        if (deleteFile && (fileMgr != null)) {
            try {
                fileMgr.DeleteFile(fullPath);
            } catch (IOException e) {
            }
            WfLog.Debug (mModule, " Deleting file: " + fullPath);
        }
        if (null != fileMgr) {
            fileMgr.Close();
            try {
                ReleaseFileMgr (fileMgr);
            } catch (WfException ignore) {
            }
        }
    }

    /** Download ended, notify caller and cancel any ongoing activities */
    private void ConcludeDownload (TWfHttpResult httpResult) {
        String urlCopy;
        WfUnknownItf contextCopy;
        boolean cancelledCopy;
        // Any result other than OK removes the partly written file.
        boolean deleteFile = (httpResult != TWfHttpResult.WF_HTTP_OK);

        // Logger
        WfLog.Debug (mModule, "Conclude download: " + "HttpResult=" + httpResult);

        // Notify caller about conclusion of download
        synchronized (this) {
            // Make copy of cancellation state
            cancelledCopy = mIsCancelled;

            // Cancel
            Cancel (deleteFile);

            // Make copy of context
            urlCopy = mUrl;
            contextCopy = mCallerContext;
         }
        // The observer is called outside the lock with values copied inside it. The observer can
        // then call Cancel on this object without waiting on the lock.
        if (!cancelledCopy) {
            // Notify caller unless it was already cancelled
            mNotify.HttpDownloader_OnDownloadComplete (urlCopy, httpResult, contextCopy);
        }
    }

    /** Construct object. Nested exception is limited to WfException to support
      * clean code exception catching.
    */
    private void Construct () throws WfException {
        // The inner catch turns IOException into WfException. The outer catch cleans up after any
        // failure.
        try {
            try {
                // Create and open file manager
                mFileMgr = CreateFileMgr();
                mFileMgr.Open();
            }
            catch (IOException ex) {
                throw new WfException (ex.toString());
            }
        }
        catch (Throwable ex) {
            // Clean up in case of failure
            CloseWriteFile (mFileMgr, mFile, true, mFullPath);
            // The try body throws only WfException or unchecked types, so Java lets this rethrow
            // pass through the WfException declaration.
            throw ex;
        }
    }

    /** Create and construct object. Control to manage life cycle.
     * @throws WfException
     */
    public static WfHttpDownloader Create () throws WfException {
        // The constructor is private, so this is the only way to get an instance with an opened
        // file manager.
        WfHttpDownloader ret = new WfHttpDownloader();

        ret.Construct();
        return ret;
    }

    // Create the file manager
    private FileMgrItf CreateFileMgr() throws IOException {
        return FileGlobals.GetFactory().CreateFileMgr();
    }

    // Release file manager
    private static void ReleaseFileMgr (FileMgrItf mgr) throws WfException {
        if (mgr != null) {
            FileGlobals.GetFactory().ReleaseFileMgr (mgr);
        }
    }

    /** Optionally start timer to detect timeout of the requested download
      * @param timeout_ms timeout, or 0 if timeout is not required
     * @throws WfException
     * */
    private void StartTimer (long timeout_ms) throws WfException {
        // A zero or negative timeout starts no timer, and then only the HTTP client's own timeout
        // applies.
        if (timeout_ms > 0) {
            mTimer = TimeGlobals.GetFactory().CreateTimer();
            mTimer.Start (timeout_ms, this, null);
        }
    }

    /** Return URL version of short form file name */
    private String UrlRelativeName () {
        if (null == mUrl) {
            return "null";
        }
        else {
            // Return after last slash to make URLs shorter
            int slashPos = mUrl.lastIndexOf ('/');
            // lastIndexOf gives -1 when there is no slash, so the whole URL is returned. For
            // "a/b/c.bin" this returns "c.bin".
            return mUrl.substring (slashPos + 1, mUrl.length());
        }
    }

    /** Write data to file
     * @param data array carrying the data
     * @param len length of the data to be written
     */
    private boolean WriteToOuputFile (byte[] data, int len) {
        synchronized (this) {
            try {
                // Callback of WfHttpClient is unsynchronized - callback could be called after Cancel has been called.
                if (mFile != null) {
                    mFile.Write(data, 0, len);
                    mByteCount += len;
                    return true;
                }
            }
            catch (Exception ex) {
                WfLog.Err(mModule, "Failed to write data to file " + mFullPath + ": " + ex.getMessage());
                return false;
            }
        }
        // Reached only when mFile is null, so the caller treats the chunk as a failed write.
        return false;
    }

    /** Implement interface WfHttpDataReceiverItf */
    @Override
    public THttpProgressDecision HttpDataReceiver_OnBodyPart(byte[] data,
                                                             int len,
                                                             boolean last,
                                                             WfUnknownItf context) {
        boolean errorAbort = false;
        WfUnknownItf contextCopy = null;
        boolean fileWriteOk;
        int byteCntCopy = -1;

        // Empty chunks are skipped before any checks. A zero-length chunk flagged last therefore
        // never reaches the length comparison.
        if (len <= 0) {
            return THttpProgressDecision.HPD_CONTINUE;
        }

        // WriteToOuputFile takes the same lock again, which Java allows because the lock is
        // reentrant.
        synchronized (this) {
            if (mIsCancelled) {
                return THttpProgressDecision.HPD_CANCEL;   // insure no calls to the file after cancelled, although should also be prevented at WfHttpClient level.
            }

            // Write data to file
            fileWriteOk = WriteToOuputFile(data, len);
            errorAbort = !fileWriteOk;

            if (fileWriteOk) {
                byteCntCopy = mByteCount;
                contextCopy = mCallerContext;

                if (last) {
                    // This indicates the last chunk
                    errorAbort = (mExpectedDataLength > 0) && (byteCntCopy != mExpectedDataLength);
                    if (errorAbort) {
                        // Something is wrong, request stop
                        WfLog.Warn(mModule, "Expected " + mExpectedDataLength + " bytes but got " + mByteCount +
                                ", in file: " + UrlRelativeName());
                    }
                }
            }
        }

        // ConcludeDownload takes the lock itself and calls the observer, so it runs after this
        // block is left.
        if (errorAbort) {
            // Conclude download process
            ConcludeDownload(TWfHttpResult.WF_HTTP_GENERAL_ERROR);
            return THttpProgressDecision.HPD_CANCEL;
        }

        // Notify caller about progress
        mNotify.HttpDownloader_OnDownloadProgress(byteCntCopy, contextCopy);

        return THttpProgressDecision.HPD_CONTINUE;
    }

    /** Implement interface WfHttpDataReceiverItf */
    @Override
    public void HttpDataReceiver_OnComplete(TWfHttpResult result, WfUnknownItf context) {
        // Note: Cancellation handled by ConcludeDownload
        ConcludeDownload(result);
    }

    /** Implement interface WfHttpDataReceiverItf */
    @Override
    public void HttpDataReceiver_OnFollowingRedirection(String location, WfUnknownItf context) {
        // Note: We ignore if download has been cancelled. No side effects to the caller.
        mNotify.HttpDownloader_OnRedirect (location, mCallerContext);
    }

    /** Implement interface WfHttpDataReceiverItf */
    @Override
    public THttpProgressDecision HttpDataReceiver_OnHeader(final String key,
                                                           final String val,
                                                           WfUnknownItf context) {
        THttpProgressDecision decision = THttpProgressDecision.HPD_CONTINUE;
        boolean deny = false;
        WfUnknownItf contextCopy;
        int fileSize = -1;

        synchronized (this) {
            if (mIsCancelled) {
                return THttpProgressDecision.HPD_CANCEL;   // insure no calls to the file after cancelled
            }

            // Keep a known reference
            contextCopy = mCallerContext;

            // Header names are matched ignoring case.
            if (key.compareToIgnoreCase("content-length") == 0) {
                mExpectedDataLength = Integer.parseInt(val);

                // A length of zero or less cancels the transfer because there is nothing to write.
                if (mExpectedDataLength > 0) {
                    fileSize = mExpectedDataLength;
                }
                else {
                    // Bad length. Nothing to write.
                    decision = THttpProgressDecision.HPD_CANCEL;
                    deny = true;
                    WfLog.Warn(mModule, "Got bad content length (" + mExpectedDataLength + ") to file " + UrlRelativeName());
                }
            }
        }

        if (deny) {
            // Conclude download process
            ConcludeDownload (TWfHttpResult.WF_HTTP_GENERAL_ERROR);
        }

        // fileSize stays -1 unless a positive Content-Length was read, so other headers send no
        // size notice.
        if (fileSize >= 0) {
            // Notify caller about detection of size
            mNotify.HttpDownloader_OnSizeDetected (fileSize, contextCopy);
        }

        return decision;
    }

    /** Implement interface WfHttpDataReceiverItf */
    @Override
    public THttpProgressDecision HttpDataReceiver_OnReturnCode(int httpReturnCode, String reason, WfUnknownItf context) {
        THttpProgressDecision decision = THttpProgressDecision.HPD_CONTINUE;
        boolean errorAbort = false;

        synchronized (this)
        {
            // Once cancelled, every later callback is answered with cancel.
            if (mIsCancelled) {
                decision = THttpProgressDecision.HPD_CANCEL;
            }
            else
            {
                // A non-OK status ends the download with a general error, which also deletes the
                // output file.
                if (!WfNetUtils.isHttpOk (httpReturnCode)) {
                    WfLog.Err(mModule, "HTTP error code " + httpReturnCode + " downloading " + UrlRelativeName());
                    decision = THttpProgressDecision.HPD_CANCEL;
                    errorAbort = true;
                }
            }
        }

        if (errorAbort) {
            // Conclude download process
            ConcludeDownload(TWfHttpResult.WF_HTTP_GENERAL_ERROR);
        }

        return decision;
    }

    /** Start downloading of file */
    public void Start (String url, String fullPath,
                       WfHttpDownloaderObserverItf notify,
                       int downloadTimeoutMs,
                       TConnType connType,
                       WfUnknownItf context)
        throws WfException, IOException {
        synchronized (this) {
            // mClient being set marks the download as started, so a second Start on the same
            // instance is refused.
            if (mClient != null) {
                throw new WfException ("Start called but already started");
            }
            mClient = WfNetGlobals.AllocateHttpClient (connType, TFloodgation.FGN_REPORT_AND_STOP_ON_LIMIT, true);

            mUrl = url;
            mFullPath = fullPath;
            mNotify = notify;
            mCallerContext = context;

            // Open output file
            mFile = WfBinFileWriter.Create(mFileMgr);
            mFile.Open(mFullPath);

            mClient.followRedirection(true);  // redirections will be appreciated
            mClient.setRequestProperty("Accept-Encoding", "gzip");

            try {
                // Start guard alarm in case of timeout
                StartTimer(downloadTimeoutMs);

                // Start HTTP protocol
                int oneAndAHalfTimeoutMs = downloadTimeoutMs * 6 / 5;  // allow 20% extra
                mClient.issueHttpGet(mUrl, this, oneAndAHalfTimeoutMs, null, null, true, new WfHttpCallback() {
                    }, "");
            } catch (Throwable ex) {
                // Cleanup deletes the opened output file and marks the instance cancelled before
                // the error goes up.
                Cancel(true);
                throw new WfException(ex.toString());
            }

            WfLog.Debug (mModule, "Start downloading: " + url + " with timeout=" + downloadTimeoutMs +  " into " + mFullPath);
        }
    }

    /** Implement WfTimerObserverItf interface */
    @Override
    public void timer_OnTime (Object timerContext) {
        // Runs on the timer's callback. A timeout result is not OK, so the partial file is
        // deleted.
        WfLog.Warn(mModule, "Timeout downloading " + mFullPath);
        // Conclude download process
        ConcludeDownload (TWfHttpResult.WF_HTTP_TIMEOUT);
    }
}
