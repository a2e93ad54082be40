/*
 * Keeps timing values, a connection id counter, per-network accumulated traffic and time, and
 * Rx-weighted bandwidth sums, persisted as one binary record in a named file. Create builds the
 * object with zeroed values, then Load replaces them from the file or falls back to zeros on any
 * failure. Every public method that changes state calls Save, which rewrites the whole record.
 * Load and Save must therefore read and write the same fields in the same order.
 */
package com.bratenor.behave;

import android.util.Log;

import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.time.TimeGlobals;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Store behavioral params
 */
public class BehaveParams
{
    private final static String module = "BehaveParams";

    private long mLocalMs;
    private long mGmtMs;
    private long mServerMs;

    private long mLastWeFiShutdownMs;
    private long mLastLimitExceededMs;

    /**
     * Counter handed out by PromoteConnectionId; zero means unset and is replaced by the current
     * GMT time during Load.
     */
    private long mLastConnectionId;

    // accumulated traffic values
    private long mAccumulatedTimeWiFi;
    private long mAccumulatedTimeCell;
    private Traffic mAccumulatedWiFi;
    private Traffic mAccumulatedCell;

    // weighted bandwidth sums (bandwidth in bits-per-second).
    private long mSumRxWithBandwidth;
    /**
     * Grows by bandwidth * Rx / WEIGHTED_SUM_FACTOR per session, while mSumRxWithBandwidth grows
     * by Rx, so their ratio times the factor is the Rx-weighted mean bandwidth.
     */
    private long mSumWeightedBandwidth;

    // for replacing cell data rate values with previous values
    private int mLastCellBandwidth;
    /**
     * These two are filled only by ReportSessionCell and are neither saved nor cleared by Init, so
     * each new instance starts with no cached cell rate.
     */
    private String mLastCellIdWithBandwidth;

    private long mFileVer;
    private String mFileName;

    /**
     * Written as the last int of the record and checked last by Load, so a record whose fields do
     * not end at the expected position fails the check or the read.
     */
    private static final int VALIDITY_VERIFIER = 0x01020306;
    /**
     * Rates in bits per second, used when a session reports no positive rate.
     */
    private static final int DEFAULT_BW_WIFI = 2500000;
    private static final int DEFAULT_BW_CELL = 1000000;
    private static final int WEIGHTED_SUM_FACTOR = 1000;

    /**
     * Closes the file manager and hands it back to the factory; null is ignored so cleanup can run
     * after a failure at any step.
     */
    private static void CloseAndRelease(FileMgrItf fmgr)
    {
        if (null != fmgr)
        {
            fmgr.Close();
            FileGlobals.GetFactory().ReleaseFileMgr(fmgr);
        }
    }

    /**
     * Errors on closing the reader are ignored so the manager is still released.
     */
    private static void CloseReadFile(WfBinFileReader bfl, FileMgrItf fmi)
    {
        if (null != bfl)
        {
            try
            {
                bfl.Close();
            }
            catch (IOException e)
            {
            }
        }
        CloseAndRelease(fmi);
    }

    private static void CloseWriteFile(WfBinFileWriter bfw, FileMgrItf fmi)
    {
        if (null != bfw)
        {
            try
            {
                bfw.Close();
            }
            catch (IOException e)
            {
            }
        }
        CloseAndRelease(fmi);
    }

    /**
     * Load runs before returning and may already write the file when it seeds the connection id.
     */
    public static BehaveParams Create(String fileName)
    {
        BehaveParams res = new BehaveParams(fileName);
        res.Load();
        return res;
    }

    private BehaveParams(String fileName)
    {
        mFileName = fileName;
        mAccumulatedWiFi = new Traffic();
        mAccumulatedCell = new Traffic();
        // Init runs here so every persisted field is zero before Load reads over it.
        Init();
    }

    /**
     * Resets every persisted field to zero; the cell rate cache is left as it is.
     */
    private void Init()
    {
        mLocalMs = 0;
        mGmtMs = 0;
        mServerMs = 0;

        mLastWeFiShutdownMs = 0;
        mLastLimitExceededMs = 0;
        mLastConnectionId = 0;

        mAccumulatedTimeWiFi = 0;
        mAccumulatedTimeCell = 0;
        mSumWeightedBandwidth = 0;
        mSumRxWithBandwidth = 0;

        mAccumulatedWiFi.Zero();
        mAccumulatedCell.Zero();
    }

    private void Load()
    {
        WfBinFileReader bfr = null;
        FileMgrItf fmgr = null;

        try
        {
            //open the file
            fmgr = FileGlobals.GetFactory().CreateFileMgr();
            fmgr.Open();
            bfr = WfBinFileReader.Create(fmgr);
            bfr.Open(mFileName);

            //read version
            mFileVer = bfr.ReadInt32();
            // The version is read as a 32-bit value and compared with the constant Save writes
            // first; any mismatch aborts loading.
            if (mFileVer != 0xABCD0032)
            {
                String errMsg = "AFile version not as expected. Is \" + String.format(\"0x%08X\", mFileVer) + \" but was expecting \" + String.format(\"0x%08X\", TFileVersion.fileVersion)";
                Log.e(module, errMsg);
                throw new Exception("File version not as expected. Is " + String.format("0x%08X",mFileVer) + " but was expecting " + String.format("0x%08X",0xABCD0032));
            }

            // The fields below follow Save's write order exactly; changing either method alone
            // shifts every later field.
            mLocalMs = bfr.ReadInt64();

            mGmtMs = bfr.ReadInt64();
            mServerMs = bfr.ReadInt64();
            mLastWeFiShutdownMs = bfr.ReadInt64();
            mLastLimitExceededMs = bfr.ReadInt64();
            mLastConnectionId = bfr.ReadInt64();

            mAccumulatedTimeWiFi = bfr.ReadInt64();
            mAccumulatedTimeCell = bfr.ReadInt64();
            mSumWeightedBandwidth = bfr.ReadInt64();
            mSumRxWithBandwidth = bfr.ReadInt64();

            ReadTraffic(bfr, mAccumulatedWiFi);
            ReadTraffic(bfr, mAccumulatedCell);

            int validity = bfr.ReadInt32();
            if (validity != VALIDITY_VERIFIER)
            {
                throw new Exception("File corrupted: Validity verifier not as expected");
            }
        }
        catch (FileNotFoundException fnf)
        {
            WfLog.Debug(module, "Behave params file does not exist. Using defaults.");
            // A missing file is the normal first-run case, so values are reset to zeros without a
            // crash report.
            Init();
        }
        catch (Exception e)
        {
            String errMsg = "Failed to load behave params. Resorting to defaults. Reason: " + e.toString() + e.getMessage();
            WfLog.Err(module, errMsg);
            WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, errMsg, e, "");
            // Any other failure, including a partly read record, discards the fields already read
            // by resetting them all, and raises a crash report.
            Init();
        }
        finally
        {
            CloseReadFile(bfr, fmgr);
        }

        // Seeds a zero id (first run or failed load) with the current GMT time so ids from
        // PromoteConnectionId do not restart at 1; the new value is saved at once.
        if (mLastConnectionId == 0)
        {
            mLastConnectionId = TimeGlobals.GetFactory().GmtTime();
            WfLog.Debug(module, "Initialized connection id to: " + mLastConnectionId);
            Save();
        }
    }

    /**
     * Reads one Traffic as 64-bit Rx, 64-bit Tx, then the 32-bit used-API value, matching
     * WriteTraffic.
     */
    private void ReadTraffic(WfBinFileReader bfr, Traffic t) throws IOException
    {
        t.mRx = bfr.ReadInt64();
        t.mTx = bfr.ReadInt64();
        t.mUsedApi = bfr.ReadInt32();
    }

    /**
     * A negative Rx drops the whole session from the totals; a negative Tx only skips the traffic
     * totals while the bandwidth sums still count its Rx. The record is saved in every case.
     */
    private void ReportSession(Traffic traffic, int lastBandwidth, Traffic accumulated)
    {
        if (traffic.mRx >= 0)
        {
            if (traffic.mTx >= 0)
            {
                accumulated.Add(traffic);
            }

            if (lastBandwidth >= 0)
            {
                // For example, 2,500,000 bps and 4,000 Rx bytes add 2,500,000 * 4,000 / 1,000 =
                // 10,000,000 to the weighted sum and 4,000 to the Rx sum.
                long weightedBandwidth = WeightedBandwidthAddition(lastBandwidth, traffic.mRx);
                mSumWeightedBandwidth += weightedBandwidth;
                mSumRxWithBandwidth += traffic.mRx;
            }
        }

        //commit change to file
        Save();
    }

    /**
     * Picks the rate for a cell session: a positive reported rate, else the cached rate when the
     * cell id equals the cached one, else DEFAULT_BW_CELL. For example, cell A reported at 800,000
     * and later at 0 yields 800,000, while cell B at 0 yields 1,000,000. The result is always
     * positive.
     */
    private int SafeCellBitsPerSecond(int lastCellBitPerSecond, String cellId)
    {
        int bitsPerSecond = DEFAULT_BW_CELL;
        if (lastCellBitPerSecond > 0)
        {
            bitsPerSecond = lastCellBitPerSecond;
        }
        else if (null != mLastCellIdWithBandwidth)
        {
            if (null != cellId)
            {
                //we have information on last cell's data rate, so if this is the
                //same cell we use it.
                if (mLastCellIdWithBandwidth.compareTo(cellId) == 0)
                {
                    if (mLastCellBandwidth > 0)
                    {
                        bitsPerSecond = mLastCellBandwidth;
                    }
                }
            }
        }
        return bitsPerSecond;
    }

    private static int SafeWiFiBitsPerSecond(int lastWiFiBitPerSecond)
    {
        return lastWiFiBitPerSecond > 0 ? lastWiFiBitPerSecond : DEFAULT_BW_WIFI;
    }

    /**
     * Rewrites the full record through a fresh file manager on each call. Returns 0 on success, or
     * a negative code after logging and a crash report. The writer is closed and the manager
     * released in every case.
     */
    private int Save()
    {
        WfBinFileWriter bfw = null;
        FileMgrItf fmgr = null;

        try
        {
            fmgr = FileGlobals.GetFactory().CreateFileMgr();
            fmgr.Open();
            bfw = WfBinFileWriter.Create(fmgr);
            bfw.Open(mFileName);

            //version
            bfw.WriteInt32(0xABCD0032);
            //times
            bfw.WriteInt64(mLocalMs);
            bfw.WriteInt64(mGmtMs);
            bfw.WriteInt64(mServerMs);
            bfw.WriteInt64(mLastWeFiShutdownMs);
            bfw.WriteInt64(mLastLimitExceededMs);
            bfw.WriteInt64(mLastConnectionId);

            bfw.WriteInt64(mAccumulatedTimeWiFi);
            bfw.WriteInt64(mAccumulatedTimeCell);
            bfw.WriteInt64(mSumWeightedBandwidth);
            bfw.WriteInt64(mSumRxWithBandwidth);

            //accumulated traffic
            WriteTraffic(bfw, mAccumulatedWiFi);
            WriteTraffic(bfw, mAccumulatedCell);

            //validity verifier
            bfw.WriteInt32(VALIDITY_VERIFIER);

            return 0;
        }
        catch (Exception e)
        {
            String errMsg = "Failed to save behave params: " + e.toString();
            WfLog.Err(module, errMsg);
            WfLog.CreateCrashReport(TCrashReportType.CRT_EXCEPTION, errMsg, e, "");
            return -1045;
        }
        finally
        {
            CloseWriteFile(bfw, fmgr);
        }
    }

    private static long WeightedBandwidthAddition(int bandwidth, long bytesTransmitted)
    {
        // The product is computed in long arithmetic because bytesTransmitted is long, so it does
        // not wrap at int range; integer division drops the remainder.
        return (bandwidth * bytesTransmitted) / WEIGHTED_SUM_FACTOR;
    }

    private void WriteTraffic(WfBinFileWriter bfw, Traffic t) throws IOException
    {
        bfw.WriteInt64(t.mRx);
        bfw.WriteInt64(t.mTx);
        bfw.WriteInt32(t.mUsedApi);
    }

    ///////////////////////////////////////////////////////////////
    //
    // Public methods
    //
    ///////////////////////////////////////////////////////////////
    public long GmtMinusServer()
    {
        // For example, GMT 5,000 and server 4,200 give 800; all three differences use the stored
        // values, which stay zero until set or loaded.
        return mGmtMs - mServerMs;
    }

    public long LocalMinusGmt()
    {
        return mLocalMs - mGmtMs;
    }

    public long LocalMinusServer()
    {
        return mLocalMs - mServerMs;
    }

    public long PromoteConnectionId()
    {
        // The incremented id is saved before it is returned, so after a successful save later
        // instances do not reissue it.
        ++mLastConnectionId;
        Save();
        return mLastConnectionId;
    }

    public void ReportSessionCell(Traffic traffic, long sessionTimeMs, int lastCellBitPerSecond, String cellId)
    {
        // The cache is updated first, so SafeCellBitsPerSecond sees the current cell as the cached
        // one; the cached branch only matters for later sessions that report no rate.
        if (lastCellBitPerSecond > 0)
        {
            mLastCellBandwidth = lastCellBitPerSecond;
            mLastCellIdWithBandwidth = cellId;
        }

        int bitsPerSecond = SafeCellBitsPerSecond(lastCellBitPerSecond, cellId);

        //update accumulated time
        if (sessionTimeMs > 0)
        {
            // Zero or negative durations are ignored.
            mAccumulatedTimeCell += sessionTimeMs;
        }
        //update cell accumulated and bandwidth values
        ReportSession(traffic, bitsPerSecond, mAccumulatedCell);

    }

    public void ReportSessionWiFi(Traffic traffic, long sessionTimeMs, int lastWiFiBitPerSecond)
    {
        // Non-positive rates become DEFAULT_BW_WIFI here, so the later SafeWiFiBitsPerSecond call
        // returns the value unchanged.
        if (lastWiFiBitPerSecond <= 0)
        {
            lastWiFiBitPerSecond = DEFAULT_BW_WIFI;
        }
        //update accumulated time of WiFi data
        if (sessionTimeMs > 0)
        {
            mAccumulatedTimeWiFi += sessionTimeMs;
        }
        //update WiFi accumulated and the WiFi bandwidth values.
        lastWiFiBitPerSecond = SafeWiFiBitsPerSecond(lastWiFiBitPerSecond);
        ReportSession(traffic, lastWiFiBitPerSecond, mAccumulatedWiFi);
    }

    /**
     * Clears the accumulated times and traffic, but keeps the weighted bandwidth sums, the
     * connection id and the time values, then saves.
     */
    public void ResetAccumulated()
    {
        mAccumulatedTimeWiFi = 0;
        mAccumulatedTimeCell = 0;
        mAccumulatedWiFi.Zero();
        mAccumulatedCell.Zero();
        Save();
    }

    /**
     * Fills the caller's object through Traffic.Copy rather than returning the internal instance.
     */
    public void getAccumulatedCell(Traffic target_o)
    {
        target_o.Copy(mAccumulatedCell);
    }

    public long getAccumulatedTimeCell()
    {
        return mAccumulatedTimeCell;
    }

    public long getAccumulatedTimeWiFi()
    {
        return mAccumulatedTimeWiFi;
    }

    public void getAccumulatedWiFi(Traffic target_o)
    {
        target_o.Copy(mAccumulatedWiFi);
    }

    public long getGmtMs()
    {
        return mGmtMs;
    }

    public long getLastLimitExceededMs()
    {
        return mLastLimitExceededMs;
    }

    public long getLastWeFiShutdownMs()
    {
        return mLastWeFiShutdownMs;
    }

    public long getLocalMs()
    {
        return mLocalMs;
    }

    public long getServerMs()
    {
        return mServerMs;
    }

    public void setGmtMs(long gmtMs)
    {
        // Saves only when the value changes, so setting the same value again does not rewrite the
        // file.
        if (mGmtMs != gmtMs)
        {
            mGmtMs = gmtMs;
            //commit change to file
            Save();
        }
    }

    public void setLastLimitExceededMs(long lastLimitExceededMs)
    {
        if (mLastLimitExceededMs != lastLimitExceededMs)
        {
            mLastLimitExceededMs = lastLimitExceededMs;
            Save();
        }
    }

    public void setLastWeFiShutdownMs(long lastWeFiShutdownMs)
    {
        if (mLastWeFiShutdownMs != lastWeFiShutdownMs)
        {
            mLastWeFiShutdownMs = lastWeFiShutdownMs;
            Save();
        }
    }

    public void setLocalMs(long localMs)
    {
        if (mLocalMs != localMs)
        {
            mLocalMs = localMs;
            //commit change to file
            Save();
        }
    }

    public void setServerMs(long serverMs)
    {
        if (mServerMs != serverMs)
        {
            mServerMs = serverMs;
            //commit change to file
            Save();
        }
    }
}
