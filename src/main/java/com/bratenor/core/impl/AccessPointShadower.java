/*
 * Recomputes each access point's quality from the current cellular data and picks one global cell
 * quality score from the strongest access point that is not aged. RecalculateQuality drives the
 * pass. It clears the global score, asks each fresh access point to recalculate against the cell
 * data and, when packet data is available, keeps the cell score of the strongest one by the
 * sorter's RSSI ordering. That access point is stored in a field that feeds both the comparison
 * during the pass and the final debug log.
 */
package com.bratenor.core.impl;

import app.dotsindicator.StringFormatter;

import com.bratenor.core.qual.WfApQuality;
import com.bratenor.lang.util.WfHashMapIterator;
import com.bratenor.logger.WfLog;
import com.bratenor.types.Bssid;
import com.bratenor.types.WfCellItf;

import java.util.Map;

public class AccessPointShadower {

    private final static String module = "ApMgr";
    private WfCellMgr mCellMgr;
    private AccessPointSorter mSorter;
    /**
     * Access point whose cell score became the global one in the current pass; null after a reset,
     * or when no fresh access point supplied a score.
     */
    private AccessPoint mStrongestApWithHistoricCellQuality;

    private AccessPointShadower(WfCellMgr cellMgr, AccessPointSorter sorter) {
        mCellMgr = cellMgr;
        mSorter = sorter;
    }

    /**
     * Builds a log fragment for an access point; a missing access point gives "<prefix>: <null>"
     * instead.
     */
    private static String ApMsg(AccessPoint ap, String prefixMsg) {
        if (ap == null) {
            prefixMsg = StringFormatter.join(prefixMsg, ": <null>");
        } else {
            prefixMsg = ap.ApLogString(prefixMsg);
        }
        return prefixMsg;
    }

    private String CellQualityLog() {
        String toBeAdded;
        if (mStrongestApWithHistoricCellQuality == null) {
            toBeAdded = "default, because no AP has cell quality";
        } else {
            toBeAdded = ApMsg(mStrongestApWithHistoricCellQuality, "taken from");
        }

        return "Cell quality is: " + mCellMgr.GetCellQuality() + " (" + toBeAdded + ")";
    }

    public static AccessPointShadower Create(WfCellMgr cellMgr, AccessPointSorter sorter) {
        return new AccessPointShadower(cellMgr, sorter);
    }

    private static WfHashMapIterator<Bssid, AccessPoint> CreateIterator(Map<Bssid, AccessPoint> aps) {
        return new WfHashMapIterator<Bssid, AccessPoint>(aps);
    }

    // True if there is no current AP, or the sorter's RSSI ordering places the current AP after the candidate
    private boolean CurrentApIsStronger(AccessPoint current, AccessPoint candidate) {
        if (null == current) {
            return true;
        }

        // A result of zero or less means the current access point sorts first or ties, so a tie
        // keeps the existing choice and the earliest-iterated access point wins.
        if (mSorter.RssiOrdering(current, candidate) <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Zero is the placeholder cell quality until an access point supplies a score; clearing the
     * remembered access point lets the next candidate win unconditionally.
     */
    private void ResetGlobalCellQuality() {
        mStrongestApWithHistoricCellQuality = null;
        mCellMgr.SetCellQuality(0);
    }

    private void UpdateGlobalCellQuality(AccessPoint ap) {
        WfApQuality quality = ap.GetAccessPointQuality();
        // The global score changes only when the candidate beats the remembered access point, so
        // after the loop it belongs to the strongest fresh access point.
        if (CurrentApIsStronger(mStrongestApWithHistoricCellQuality, ap)) {
            mCellMgr.SetCellQuality(quality.GetCellScore());
            mStrongestApWithHistoricCellQuality = ap;
        }
    }

    public void RecalculateQuality(Map<Bssid, AccessPoint> aps) {
        if (null == aps) {
            return;
        }

        // Sampled once, so every access point in this pass gets the same decision on whether cell
        // scores count.
        boolean hasValidCellScore = mCellMgr.IsPacketDataAvailable();
        WfCellItf cellData = null;

        ResetGlobalCellQuality();
        cellData = mCellMgr.GetCellData();

        WfHashMapIterator<Bssid, AccessPoint> iter = CreateIterator(aps);

        while (iter.hasNext()) {
            AccessPoint ap = iter.next().getValue();
            // Aged access points are skipped entirely: their quality is not recalculated and they
            // cannot supply the global cell score.
            if (!ap.IsAged()) {
                ap.RecalculateQuality(cellData);
                if (hasValidCellScore) {
                    UpdateGlobalCellQuality(ap);
                }
            }
        }
        // Packet data is available but no fresh access point contributed, for example with an
        // empty map or all entries aged, so the manager's default replaces the zero set by the
        // reset.
        if (hasValidCellScore && mStrongestApWithHistoricCellQuality == null)
            mCellMgr.SetQualityToDefault();
        WfLog.Debug(module, CellQualityLog());
    }
}
