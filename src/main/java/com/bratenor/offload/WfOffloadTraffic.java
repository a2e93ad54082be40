/*
 * Turns successive absolute byte-counter readings into running received and transmitted totals.
 * init zeroes the totals and resets the last reading to -1. It then passes the start values to
 * addTraffic. From then on, addTraffic adds to each total the step between a valid reading and the
 * one before it. checkQuotaSize tests the summed totals against a quota. ToFile and FromFile write
 * and read all six long fields, so a restored object resumes with both its totals and its last
 * reading.
 */
package com.bratenor.offload;

import com.bratenor.behave.TStorageItemType;
import com.bratenor.behave.StorageItemItf;
import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.io.IOException;

/**
 * Counts the received and transmitted traffic used to calculate the quota consumption,
 * starting from the mStartRxBytes and mStartTxBytes values it was initialized with.
 */
public class WfOffloadTraffic implements StorageItemItf {
    private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.OFFLOAD_MGR);

    private long mCntRxBytes;
    private long mCntTxBytes;
    /**
     * Holds the last accepted reading. A value of -1 in either field means there is no reading
     * yet, so the next valid pair becomes the baseline instead of being counted.
     */
    private long mRxBytes;
    private long mTxBytes;
    /**
     * These hold the values given to init or the constructor and are kept only for the getters and
     * persistence; addTraffic never reads them.
     */
    private long mStartRxBytes;
    private long mStartTxBytes;

    /**
     * Adds the difference to the last known mRxBytes and mTxBytes to the counted traffic
     * and stores the new values. Negative values are ignored.
     *
     * @param rx a new mRxBytes
     * @param tx a new mTxBytes
     */
    public void addTraffic(long rx, long tx) {
        // A pair is taken or dropped as a whole. For example, after init(100, 50), addTraffic(160,
        // 70) adds 60 and 20, leaving totals of 60 and 20 and a last reading of 160 and 70. A
        // following addTraffic(-1, 80) changes neither the totals nor the last reading.
        if (this.isValid(rx, tx)) {
            // This check is false while the last reading is still -1, which is the case just after
            // construction or inside init's own call. In that case the pair only sets the
            // baseline.
            if (this.isValid(mRxBytes, mTxBytes)) {
                this.mCntRxBytes += rx - this.mRxBytes;
                this.mCntTxBytes += tx - this.mTxBytes;
            }

            mRxBytes = rx;
            mTxBytes = tx;
        }

        LOG.d("addTraffic() ", this.toString());
    }

    public boolean checkQuotaSize(long quotaSize) {
        LOG.d("checkQuotaSize() ", (mCntRxBytes + mCntTxBytes), " >= ", quotaSize);

        // Both directions count against one quota, and reaching it exactly is enough: totals of 60
        // and 20 against a quota of 80 return true.
        return (mCntRxBytes + mCntTxBytes) >= quotaSize;
    }

    public long getCntRxBytes() {
        return this.mCntRxBytes;
    }

    public long getCntTxBytes() {
        return this.mCntTxBytes;
    }

    public long getRxBytes() {
        return this.mRxBytes;
    }

    public long getStartRxBytes() {
        return this.mStartRxBytes;
    }

    public long getStartTxBytes() {
        return this.mStartTxBytes;
    }

    public long getTxBytes() {
        return this.mTxBytes;
    }

    /**
     * Resets the counted traffic and starts counting from the given values.
     *
     * @param rx start received bytes
     * @param tx start transmitted bytes
     */
    public void init(long rx, long tx) {
        // The last reading must be -1 before the addTraffic call below, so that the start values
        // become the baseline and add nothing. Without this reset they would be counted as a step
        // from the old reading.
        mCntRxBytes = mCntTxBytes = 0;
        mRxBytes = mTxBytes = -1;
        mStartRxBytes = rx;
        mStartTxBytes = tx;

        LOG.d("init() ", this.toString());

        // If either start value is negative, nothing is stored, the last reading stays -1, and the
        // first later valid pair becomes the baseline.
        this.addTraffic(mStartRxBytes, mStartTxBytes);
    }

    public void setCntRxBytes(long cntRxBytes) {
        this.mCntRxBytes = cntRxBytes;
    }

    public void setCntTxBytes(long cntTxBytes) {
        this.mCntTxBytes = cntTxBytes;
    }

    /**
     * The setters assign without the negativity check. Writing -1 to either last-reading field
     * makes the next addTraffic pair a new baseline.
     */
    public void setRxBytes(long rxBytes) {
        this.mRxBytes = rxBytes;
    }

    public void setStartRxBytes(long startRxBytes) {
        this.mStartRxBytes = startRxBytes;
    }

    public void setStartTxBytes(long startTxBytes) {
        this.mStartTxBytes = startTxBytes;
    }

    public void setTxBytes(long txBytes) {
        this.mTxBytes = txBytes;
    }

    private boolean isValid(long rx, long tx) {
        return ((rx >= 0) && (tx >= 0));
    }

    /**
     * This records the start values but, unlike init, does not pass them to addTraffic. As a
     * result, the first valid addTraffic pair becomes the baseline rather than the start values.
     */
    private WfOffloadTraffic(long startRxBytes, long startTxBytes) {
        this.mStartRxBytes = startRxBytes;
        this.mStartTxBytes = startTxBytes;
        this.mRxBytes = -1;
        this.mTxBytes = -1;
        this.mCntRxBytes = 0;
        this.mCntTxBytes = 0;
    }

    public WfOffloadTraffic() {
        this(0, 0);
    }

    @Override
    public void FromFile(WfBinFileReader reader, long Version) throws IOException {
        // The six values are read in exactly the order ToFile writes them. Reordering either side
        // alone puts every value into the wrong field.
        mRxBytes = reader.ReadInt64();
        mTxBytes = reader.ReadInt64();
        mStartRxBytes = reader.ReadInt64();
        mStartTxBytes = reader.ReadInt64();
        mCntRxBytes = reader.ReadInt64();
        mCntTxBytes = reader.ReadInt64();
    }

    @Override
    public int GetStorageItemType() {
        return 0;
    }

    /** Offload items have no storage item type of their own (see GetStorageItemType). */
    @Override
    public TStorageItemType getStorageItemType() {
        return TStorageItemType.SIT_UNKNOWN;
    }

    @Override
    public void ToFile(WfBinFileWriter writer) throws IOException {
        writer.WriteInt64(mRxBytes);
        writer.WriteInt64(mTxBytes);
        writer.WriteInt64(mStartRxBytes);
        writer.WriteInt64(mStartTxBytes);
        writer.WriteInt64(mCntRxBytes);
        writer.WriteInt64(mCntTxBytes);
    }

    @Override
    public String toString() {
        final StringBuilder data = new StringBuilder();

        data.append("WfOffloadTraffic{");
        data.append("mRxBytes=").append(mRxBytes);
        data.append(", mTxBytes=").append(mTxBytes);
        data.append(", mCntRxBytes=").append(mCntRxBytes);
        data.append(", mCntTxBytes=").append(mCntTxBytes);
        data.append(", mStartRxBytes=").append(mStartRxBytes);
        data.append(", mStartTxBytes=").append(mStartTxBytes);
        data.append('}');

        return data.toString();
    }
}
