/*
 * Mutable pair of a Wi-Fi score and a cell score, where the two conditional setters treat -1 as a
 * missing score.
 */
package com.bratenor.core.qual;

public class WfQuality {
    private int mWiFiScore;
    private int mCellScore;

    private WfQuality (int wiFiScore, int cellScore) {
        mWiFiScore = wiFiScore;
        mCellScore = cellScore;
    }

    static public WfQuality Create (int wiFiScore, int cellScore) {
        WfQuality ret = new WfQuality (wiFiScore, cellScore);

        return ret;
    }

    /**
     * Returns null for null input, otherwise a new independent object.
     */
    static public WfQuality Duplicate (WfQuality o) {
        return o == null ? null : Create (o.mWiFiScore, o.mCellScore);
    }

    public int GetCellScore () {
        return mCellScore;
    }

    public int GetWiFiScore () {
        return mWiFiScore;
    }

    /**
     * Stores both values as given, -1 included.
     */
    public void Set (int wiFiScore, int cellScore) {
        mWiFiScore = wiFiScore;
        mCellScore = cellScore;
    }

    /**
     * Only raises scores; a -1 argument leaves its score alone.
     */
    public void SetAtLeast (int wiFiScore, int cellScore) {
        if (wiFiScore != -1 && wiFiScore > mWiFiScore) {
            mWiFiScore = wiFiScore;
        }
        if (cellScore != -1 && cellScore > mCellScore) {
            mCellScore = cellScore;
        }
    }

    /**
     * Overwrites each score unless its argument is -1.
     */
    public void SetSafeValue (int wiFiScore, int cellScore) {
        if (wiFiScore != -1) {
            mWiFiScore = wiFiScore;
        }
        if (cellScore != -1) {
            mCellScore = cellScore;
        }
    }
}
