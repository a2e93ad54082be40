/*
 * Scores an access point as a Wi-Fi score and a cell score, each the sum of a historical part and
 * a real-time part, scaled by a multiplier. SetRealTimeValues turns Wi-Fi and cell RSSI into
 * real-time points and picks the multipliers from affinity, encryption, public status and operator
 * type and costs. SetHistoricScore stores history. Each setter ends in Recalculate, which rewrites
 * mTotal, the object the score getters read. All tuning values are mutable public statics shared
 * by every instance, and some are written by WfApQualityConfig, so a change affects every later
 * calculation.
 */
package com.bratenor.core.qual;

import com.bratenor.logger.WfLog;
import com.bratenor.types.TAffinity;
import com.bratenor.types.WfCellItf;
import com.bratenor.types.hes.TCellNetworkType;
import com.bratenor.types.opn.TOpnOperatorType;
import com.bratenor.types.opn.WfOpnBaseItf;
import com.bratenor.types.opn.WfOpnWifiItf;

public class WfApQuality {
    public static final int MAX_QUALITY = 1000000;

    private static final String module = "WfApQuality";

    /**
     * Historical scores used when no history is stored or when a stored score is -1.
     */
    public static int mDefaultHw = 23, mDefaultHc = 18;
    public static float mPublicFw = 1.1F;
    public static float mPrivateFw = 1.2F;
    public static float mEncryptedFw = 1.2F;
    public static WfNetTechQuality mNetTechQuality;
    public static float mOpexF = 1.0F;
    public static float mCapexF = 1.0F;
    public static float mCellF = 0.5F;
    public static float mWifiF = 1.0F;
    public static float mOpnOwnFw = 1.1F;
    public static float mOpnPartnerFw = 1.1F;
    public static float mOpnCorporateFw = 1.0F;
    public static float mOpnCompetitorFw = 1.0F;
    public static float mNationalRoamingFc = 1.0F;
    public static float mInternationalRoamingFc = 1.0F;
    /**
     * Has no initializer, so it starts at 0 and scales that operator type's score to zero until
     * something assigns it.
     */
    public static float mCongestionF;
    public static int mMaxQw = 127;
    public static int mMaxQc = 127;
    public static int mOrigMaxQ = 170;
    public static int mReselectionPercent = 16;
    /**
     * RSSI windows in dBm: a reading is clamped to [min, max], mapped linearly to 0..1, then
     * multiplied by the matching RssiScore, giving 0 to 74 real-time points with the defaults.
     */
    public static int mCellRssiMin = -100;
    public static int mCellRssiMax = -80;
    public static int mCellRssiScore = 74;
    public static int mWifiRssiMin = -82;
    public static int mWifiRssiMax = -70;
    public static int mWiFiRssiScore = 74;
    public static float mMaxOpex = 1E09F;
    public static float mMaxCapex = 1E09F;
    /**
     * The fields from here down to mTmRemoveFromBlacklistMillis are filled by WfApQualityConfig.
     * The Millis fields hold configured seconds multiplied by 1000.
     */
    public static int mMinRssiForConnecting;
    public static int mMinRssiToRemainConnected;
    public static int mOpnMinRssiForConnecting;
    public static int mOpnMinRssiToRemainConnected;
    public static int mSignifRssiChangeToScan;
    public static int mCountMinRssiScans;
    public static int mCountBadRssiScans;
    public static int mCountBetterWifiScans;
    public static long mLatencyThresholdMili = 500L;
    public static long mLatencyThresholdTimeMili = 30000L;
    public static long mInetPenaltyPeriodMillis;
    public static long mConnPenaltyPeriodMillis;
    public static long mTmRemoveFromBlacklistMillis;
    public static long mRxThresholdBps = 25000L;

    /**
     * Null until SetHistoricScore is first called; inside it, -1 marks a missing score.
     */
    private WfQuality mHistoric;
    private WfQuality mRealTime;
    /**
     * Cached result of Recalculate. It stays 0/0 from Construct until the first setter runs, so
     * before that the getters return 0 rather than default-based scores.
     */
    private WfQuality mTotal;
    /**
     * Both start at 1. Each SetRealTimeValues replaces them, and ResetRealTimeValues keeps them.
     */
    private float mFw = 1;
    private float mFc = 1;

    private WfApQuality () {}

    private static float CapexMultiplier (WfOpnBaseItf opn) {
        return CostMultiplier (opn.GetCapex (), mMaxCapex, mCapexF);
    }

    /**
     * A home/friend or workplace affinity wins over everything. Otherwise a known operator decides
     * through its type and cost factors. Otherwise a non-public encrypted network gets
     * mEncryptedFw, and the rest fall to the public and roaming factors.
     */
    private static float CategorizationMultiplier (TAffinity affinity, boolean isEncrypted,
                                                   boolean isSystemPublic,
                                                   WfOpnBaseItf opn,
                                                   TCellNetworkType networkType, boolean isNetPublic) {
        switch (affinity) {
            case APA_HOME_OR_FRIEND:
            case APA_WORKPLACE:
                return mPrivateFw;
            default: {
                if (opn != null) {
                    return OpnMultiplier (opn);
                }
                if (!isSystemPublic && isEncrypted) {
                    return mEncryptedFw;
                }

                return OsRoamingAndPublicMultiplier (isSystemPublic, networkType, isNetPublic);
            }
        }
    }

    /**
     * Cell score for an access point with no history: 0 without cell data, else fc * (mDefaultHc +
     * RSSI points). With defaults, -90 dBm gives factor 0.5 and 37 points. With no operator and a
     * non-roaming network type, fc = 0.5 * 1, so the result is (int)(0.5 * 55) = 27.
     */
    static public int CellDefaultScore (WfCellItf cell) {
        if (cell == null || !cell.IsDataAvailable ()) {
            return 0;
        }

        float cellRssiFactor = CellRssiFactor (cell.GetRssi_dBm ());
        int   qualityCell    = (int) (mCellRssiScore * cellRssiFactor);
        float fc             = GetMultiplierFc (cell);

        return (int) (fc * (mDefaultHc + qualityCell));
    }

    /**
     * With defaults, -90 dBm gives (-90 + 100) / 20 = 0.5. Readings above -80 clamp to 1.0 and
     * readings below -100 clamp to 0.
     */
    private static float CellRssiFactor (int rssi) {
        if (rssi < mCellRssiMin) {
            rssi = mCellRssiMin;
        } else if (rssi > mCellRssiMax) {
            rssi = mCellRssiMax;
        }

        float icreaseOverMin = rssi - mCellRssiMin;
        float range          = mCellRssiMax - mCellRssiMin;
        return icreaseOverMin / range;
    }

    /**
     * Real-time and total values start at zero, and history stays null so the defaults are used.
     */
    private void Construct () {
        mHistoric = null;
        mRealTime = WfQuality.Create (0, 0);
        mTotal = WfQuality.Create (0, 0);
    }

    /**
     * Returns 1 - f * opx / opxMax, floored at 0, and returns 0 when opxMax is zero or less.
     * Example: opex 2.5e8 against the default max 1e9 with f 1 gives 0.75. No upper clamp is
     * applied, so a negative cost yields more than 1.
     */
    private static float CostMultiplier (float opx, float opxMax, float f) {
        float multiplier = 0;
        if (0 < opxMax) {
            multiplier = 1 - (f * opx / opxMax);
        }
        if (multiplier < 0) {
            multiplier = 0;
        }
        return multiplier;
    }

    static public WfApQuality Create () {
        WfApQuality ret = new WfApQuality ();
        ret.Construct ();

        return ret;
    }

    /**
     * A missing history object and a stored -1 both fall back to mDefaultHc.
     */
    private int GetHistoricalCellScore () {
        if (mHistoric == null) {
            return mDefaultHc;
        }

        int hc = mHistoric.GetCellScore ();
        if (hc == -1) {
            hc = mDefaultHc;
        }
        return hc;
    }

    /**
     * A missing history object and a stored -1 both fall back to mDefaultHw.
     */
    private int GetHistoricalWiFiScore () {
        if (mHistoric == null) {
            return mDefaultHw;
        }

        int hw = mHistoric.GetWiFiScore ();
        if (hw == -1) {
            hw = mDefaultHw;
        }
        return hw;
    }

    /**
     * The cell path passes APA_NONE, not encrypted, not system-public, and true for the last flag.
     * When the cell has no operator, the roaming factor for its network type therefore applies.
     */
    static private float GetMultiplierFc (WfCellItf cell) {
        return QualityMultiplier (mCellF, TAffinity.APA_NONE, false, false, cell.GetOpn (),
                cell.GetNetworkType (), true);
    }

    /**
     * The Wi-Fi path passes CNT_UNKNOWN and false for the last flag. OsRoamingMultiplier then
     * returns 1, so without an operator only the public or encrypted factor can apply.
     */
    private static float GetMutiplierFw (TAffinity affinity, boolean isEncrypted,
                                         boolean isSystemPublic, WfOpnWifiItf opn) {
        return QualityMultiplier (mWifiF, affinity, isEncrypted, isSystemPublic, opn,
                TCellNetworkType.CNT_UNKNOWN, false);
    }

    /**
     * Example with defaults: 127 * 0.16 = 20.32, truncated to 20. Results below 5 are raised to 5.
     */
    public static int GetReselectionGap () {
        float maxQTimesPercent = mMaxQw * ((float) mReselectionPercent / 100);
        int   ret              = (int) maxQTimesPercent;
        return ret > 5 ? ret : 5;
    }

    /**
     * Creates the shared net-tech table once; later calls keep the existing table.
     */
    public static void InitStatic () {
        if (mNetTechQuality == null) {
            mNetTechQuality = WfNetTechQuality.Create ();
        }
    }

    private static float OpexMultiplier (WfOpnBaseItf opn) {
        return CostMultiplier (opn.GetOpex (), mMaxOpex, mOpexF);
    }

    /**
     * Product of three factors. For example, own operator 1.1 with opex factor 0.75 and capex
     * factor 1 gives 0.825.
     */
    static private float OpnMultiplier (WfOpnBaseItf opn) {
        return OpnTypeMultiplier (opn) * OpexMultiplier (opn) * CapexMultiplier (opn);
    }

    static private float OpnTypeMultiplier (WfOpnBaseItf opn) {
        TOpnOperatorType opts = opn.GetOperatorType ();

        switch (opts) {
            case OPN_NONE:
                return 1;
            case OPN_OPERATOR:
                return mOpnOwnFw;
            case OPN_PARTNER:
                return mOpnPartnerFw;
            case OPN_CORPORATE:
                return mOpnCorporateFw;
            case OPN_COMPETITOR:
                return mOpnCompetitorFw;
            case OPN_NATIONAL_ROAMING:
                return mNationalRoamingFc;
            case OPN_INTERNATIONAL_ROAMING:
                return mInternationalRoamingFc;
            case OPN_CONGESTED_____USED_ONLY_FOR_SUMMER_2012_DEMO:
                return mCongestionF;
            // Any enum value not listed above is logged and treated as neutral.
            default:
                WfLog.Warn (module, new StringBuilder ("Unknown OPN type: ").append (opts)
                        .append (". Using no OPN multiplier"));
                return 1;
        }
    }

    /**
     * The first flag picks mPublicFw. The second is forwarded as the flag that gates
     * OsRoamingMultiplier, so the result is the roaming factor times the public factor, e.g. 1 *
     * 1.1 for a public system network on the Wi-Fi path.
     */
    private static float OsRoamingAndPublicMultiplier (boolean isNetworkPublic, TCellNetworkType networkType, boolean isRoaming) {
        float fwSystemPublic = isNetworkPublic ? mPublicFw : 1;
        float ret            = OsRoamingMultiplier (networkType, isRoaming);
        return ret * fwSystemPublic;
    }

    /**
     * With the flag false, returns 1 whatever the network type. CNT_UNKNOWN is scored like
     * international roaming, and types not listed stay at 1.
     */
    private static float OsRoamingMultiplier (TCellNetworkType cellNetType, boolean isNetworkPublic) {
        if (!isNetworkPublic) {
            return 1;
        }
        float factor = 1;
        switch (cellNetType) {
            case CNT_ROAMING_INTERNATIONAL:
            case CNT_ROAMING_UNKNOWN_TYPE:
                factor = mInternationalRoamingFc;
                break;
            case CNT_ROAMING_NATIONAL:
                factor = mNationalRoamingFc;
                break;
            case CNT_UNKNOWN:
                factor = mInternationalRoamingFc;
                break;
            default:
        }
        return factor;
    }

    /**
     * The final multiplier is the bearer's base factor (mWifiF or mCellF) times the categorization
     * factor.
     */
    private static float QualityMultiplier (float factor, TAffinity affinity, boolean isEncrypted,
                                            boolean isSystemPublic,
                                            WfOpnBaseItf opn,
                                            TCellNetworkType networkType,
                                            boolean isNetPublic) {
        float factorWithRestrictions = CategorizationMultiplier (affinity, isEncrypted, isSystemPublic, opn,
                networkType, isNetPublic);

        return factor * factorWithRestrictions;
    }

    /**
     * The multiplier scales history and real time together. Example: default history 23 plus 37
     * real-time Wi-Fi points with mFw 1.1 gives (int)(1.1 * 60) = 66. When no cell data was seen,
     * mFc is 0 and the cell total is 0 whatever the history.
     */
    private void Recalculate () {
        float fw = mFw;
        int hw   = GetHistoricalWiFiScore ();
        hw = (int) (fw * (hw + mRealTime.GetWiFiScore ()));
        float fc = mFc;
        int hc   = GetHistoricalCellScore ();
        hc = (int) (fc * (mRealTime.GetCellScore () + hc));
        mTotal.Set (hw, hc);
    }

    /**
     * With defaults the range is 12 dB, so -76 dBm gives 6 / 12 = 0.5, i.e. 37 Wi-Fi points.
     */
    private static float WiFiRssiFactor (int rssi) {
        if (rssi < mWifiRssiMin) {
            rssi = mWifiRssiMin;
        } else if (rssi > mWifiRssiMax) {
            rssi = mWifiRssiMax;
        }

        float icreaseOverMin = rssi - mWifiRssiMin;
        float range          = mWifiRssiMax - mWifiRssiMin;
        return icreaseOverMin / range;
    }

    /**
     * Copies each WfQuality into a new object, so changing the copy leaves this instance
     * unchanged. A null history stays null.
     */
    public WfApQuality Duplicate () {
        WfApQuality ret = Create ();
        ret.mHistoric = WfQuality.Duplicate (mHistoric);
        ret.mRealTime = WfQuality.Duplicate (mRealTime);
        ret.mTotal = WfQuality.Duplicate (mTotal);
        ret.mFw = mFw;
        ret.mFc = mFc;
        return ret;
    }

    public int GetCellScore () {
        return mTotal.GetCellScore ();
    }

    public int GetWiFiScore () {
        return mTotal.GetWiFiScore ();
    }

    /**
     * Returns false for a stored -1 even when a history object exists.
     */
    public boolean HasHistoricCellScore () {
        if (mHistoric == null) {
            return false;
        }
        return (mHistoric.GetCellScore () != -1);
    }

    /**
     * Recalculate is not called here, so totals keep the old history until the next setter runs.
     */
    public void ResetHistoricValues () {
        mHistoric = null;
    }

    /**
     * Only the real-time points are zeroed; the multipliers from the last SetRealTimeValues
     * remain.
     */
    public void ResetRealTimeValues () {
        mRealTime.Set (0, 0);
        Recalculate ();
    }

    /**
     * On the first call the values are stored as given, -1 included. Later calls skip -1 arguments
     * and keep the previous value. In both cases a stored -1 reads as the default.
     */
    public void SetHistoricScore (int historicalWiFiScore, int historicalCellScore) {
        if (mHistoric == null) {
            mHistoric = WfQuality.Create (historicalWiFiScore, historicalCellScore);
        } else {
            mHistoric.SetSafeValue (historicalWiFiScore, historicalCellScore);
        }
        Recalculate ();
    }

    /**
     * Real-time points come only from the current readings. Without cell data, both the cell
     * points and mFc are 0.
     */
    public void SetRealTimeValues (int rssi, WfCellItf cell, TAffinity affinity,
                                   boolean isEncrypted, boolean isSystemPublic,
                                   WfOpnWifiItf opn) {
        float   rssiFactor = WiFiRssiFactor (rssi);
        boolean hasCell    = (cell != null && cell.IsDataAvailable ());
        float cellRssiFactor          = (hasCell) ? CellRssiFactor (cell.GetRssi_dBm ()) : 0;
        int   wiFiRssiContributation  = (int) (mWiFiRssiScore * rssiFactor);
        int   cellRssiContributation  = (int) (mCellRssiScore * cellRssiFactor);
        int   hw                      = wiFiRssiContributation;
        int   hc                      = cellRssiContributation;
        mRealTime.SetSafeValue (hw, hc);
        mFw = GetMutiplierFw (affinity, isEncrypted, isSystemPublic, opn);
        mFc = (hasCell) ? GetMultiplierFc (cell) : 0;
        Recalculate ();
    }
}
