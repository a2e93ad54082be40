/*
 * Holds one connection's measurement record on top of the MsrBase fields. It covers bandwidth,
 * RSSI, latency, throughput, cellular BER and Ec/Io, Wi-Fi link speed, traffic counters, costs and
 * a best-candidate scan. Initialize must run first: it sets most numeric fields to -1 as the "not
 * available" sentinel, and the update methods rely on that sentinel to tell a first reading from
 * later ones. Readings arrive through SetRssi, SetCellSnr, SetWifiSnr, UpdateWefiEngTraffic,
 * SetActiveMode and direct field writes. They leave through ToCsvString with its matching header
 * row, ToHessian into a ConnSession, and toEntity into a ConnMeasurementEntity, each calling the
 * MsrBase version first. fromEntity and Copy rebuild the state from a stored entity or from
 * another instance.
 */
package com.bratenor.behave;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.types.Bssid;
import com.bratenor.types.hes.TActiveModeType;
import com.bratenor.types.hes.TCandidateType;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TDisconnectReason;
import com.bratenor.types.hes.TInetState;
import com.bratenor.types.hes.TLatencyUnavailability;
import com.bratenor.types.hes.TServerTalkStatus;
import com.bratenor.types.sys.TScreenState;
import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.xcpt.WfException;
import com.bratenor.util.types.Ssid;

import welbefen.database.entity.behavior.BehaviorBaseEntity;
import welbefen.database.entity.behavior.ConnMeasurementEntity;

import wefi.cl.CnrScan;
import wefi.cl.ConnSession;
import wefi.cl.NetQuality;

/**
 * Abstract, so instances come only from subclasses; all state here is per instance except the
 * static LOG, which every subclass shares.
 */
public abstract class ConnMeasurement extends MsrBase {

    //----------- General params ----------------------------

    protected static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.CON_MSR);

    //----------- ConnectionParams params ----------------------------
    public int bw; //Bandwidth: -1 is meaning N/A
    /**
     * Only reset to false by Initialize, copied and persisted here; no method in this class reads
     * it.
     */
    public boolean ignoreThis;

    //----------- RSSI RELATED -----------------------
    private boolean mValidRssiFound;
    /**
     * startRssi, minRssi, maxRssi and curRssi are maintained by SetRssi, while avgRssi is only
     * stored, copied and exported here, so callers assign it.
     */
    public int startRssi; //First RSSI upon Connect: -1 is meaning N/A
    private int minRssi; //Minimal RSSI upon Connect: -1 is meaning N/A
    private int maxRssi; //Maximal RSSI upon Connect: -1 is meaning N/A
    private int curRssi; //Current RSSI upon Connect: -1 is meaning N/A
    public int avgRssi; //Average RSSI upon Connect: -1 is meaning N/A
    /**
     * Keeps the largest reading, with -1 meaning no maximum yet. Example after Initialize: -70
     * sets maxRssi to -70, then -60 raises it to -60, then -80 leaves it. A value stored by
     * SetRssi's invalid branch is replaced only by a larger reading.
     */
    private void SetMaxRssi(int rssi) //Must be called only for Valid Rssi
    {
        if (-1 == maxRssi)
            maxRssi = rssi;
        else if (rssi > maxRssi)
            maxRssi = rssi;
    }
    private void SetMinRssi(int rssi) //Must be called only for Valid Rssi
    {
        // The IsRssiValid check lets the first valid reading replace an invalid placeholder that
        // SetRssi stored before any valid reading arrived; after that only smaller readings
        // replace it. Example: -70 then -60 keeps -70, and a later -80 lowers it to -80.
        if (-1 == minRssi || false == BehaveUtils.IsRssiValid(minRssi))
            minRssi = rssi;
        else if (rssi < minRssi)
            minRssi = rssi;
    }
    /**
     * Works in two phases driven by mValidRssiFound. Until the first valid reading, each invalid
     * reading overwrites start, cur, min and max, so all four show the latest invalid value. The
     * first valid reading becomes startRssi and seeds the range. From then on valid readings
     * update cur, min and max, and invalid readings are ignored.
     */
    public void SetRssi(int rssi, boolean validRssiFound)
    {
        if (validRssiFound)
        {
            if (false == mValidRssiFound)
            {
                // Only the first valid reading sets startRssi; later valid readings leave it.
                startRssi = rssi;
            }
            curRssi = rssi;
            SetMinRssi(rssi);
            SetMaxRssi(rssi);
            mValidRssiFound = true;
        }
        else if (false == mValidRssiFound)
        {
            startRssi = rssi;
            curRssi = rssi;
            minRssi = rssi;
            maxRssi = rssi;
        }
    }

    //----------- LATENCY RELATED -----------------------
    public int latency; //-1 is meaning N/A
    /**
     * Initialize resets latency to the LUAV_NOT_ALLOWED code of TLatencyUnavailability rather than
     * -1, while wAvgLatency gets -1. Both are only stored and exported here.
     */
    public int wAvgLatency; //-1 is meaning N/A

    //----------- RX/TX RELATED -----------------------
    private long rx;
    private long tx;
    /**
     * Initialize resets usedApi to 0, unlike the traffic counters around it, which start at -1.
     */
    private int usedApi;
    public void SetRx(long val) {rx = val;}
    public void SetTx(long val) {tx = val;}
    public void SetUsedApi(int val) {usedApi = val;}
    public long GetRx() {return rx;}
    public long GetTx() {return tx;}
    public int GetUsedApi() {return usedApi;}

    /**
     * The increment, absolute start/end and negative/positive delta counters below are plain
     * storage. Initialize sets them to -1, callers fill them through the setters, and they are
     * exported unchanged to CSV, Hessian and the entity.
     */
    private long incRx;
    private long incTx;
    public long GetIncRx() {return incRx;}
    public long GetIncTx() {return incTx;}
    public void SetIncRx(long i) {incRx = i;}
    public void SetIncTx(long i) {incTx = i;}

    private long startAbsRx;
    private long startAbsTx;
    public long GetStartAbsRx() {return startAbsRx;}
    public long GetStartAbsTx() {return startAbsTx;}
    public void SetStartAbsRx(long i) {this.startAbsRx = i;}
    public void SetStartAbsTx(long i) {this.startAbsTx = i;}

    private long endAbsRx;
    private long endAbsTx;
    public long GetEndAbsRx() {return endAbsRx;}
    public long GetEndAbsTx() {return endAbsTx;}
    public void SetEndAbsRx(long i) {this.endAbsRx = i;}
    public void SetEndAbsTx(long i) {this.endAbsTx = i;}

    private long negDeltaRx;
    private long negDeltaTx;
    public long GetNegDeltaRx() {return negDeltaRx;}
    public long GetNegDeltaTx() {return negDeltaTx;}
    public void SetNegDeltaRx(long i) {this.negDeltaRx = i;}
    public void SetNegDeltaTx(long i) {this.negDeltaTx = i;}

    private long posDeltaRx;
    private long posDeltaTx;
    public long GetPosDeltaRx() {return posDeltaRx;}
    public long GetPosDeltaTx() {return posDeltaTx;}
    public void SetPosDeltaRx(long i) {this.posDeltaRx = i;}
    public void SetPosDeltaTx(long i) {this.posDeltaTx = i;}

    /**
     * Callers assign wefiRx and wefiTx directly; they start at -1 after Initialize.
     */
    public long wefiRx;
    public long wefiTx;
    public long wefiEngRx; //Summation via UpdateWefiEngTraffic
    public long wefiEngTx; //Summation via UpdateWefiEngTraffic
    /**
     * Accumulates increments, treating -1 as no total yet. The first increment is therefore
     * assigned rather than added to -1, which would leave the total one short. Example: from -1,
     * (100, 20) gives 100 and 20, then (50, 5) gives 150 and 25. Before Initialize the fields are
     * 0, so increments simply add.
     */
    public void UpdateWefiEngTraffic(long incRx, long incTx)
    {
        if (wefiEngRx == -1)
            wefiEngRx = incRx;
        else
            wefiEngRx += incRx;
        if (wefiEngTx == -1)
            wefiEngTx = incTx;
        else
            wefiEngTx += incTx;
    }

    //----------- OTHER RELATED -----------------------
    private boolean mIsFromPreviousWeFiRun;
    /**
     * The flag can only be turned on here. Initialize clears it, and neither Copy nor any exporter
     * in this class carries it.
     */
    public void SetIsFromPreviousWeFiRun() {mIsFromPreviousWeFiRun = true;}
    public boolean IsFromPreviousWeFiRun() {return mIsFromPreviousWeFiRun;}
    private boolean createExtraVirtualSessions;
    /**
     * Reset to false by Initialize, copied by Copy, and exported as a CSV column and as a
     * ConnSession field.
     */
    public void SetCreateExtraVirtualSessions(boolean create) {createExtraVirtualSessions = create;}


    /**
     * Holds a TDisconnectReason code narrowed to a byte; Initialize sets it to DSR_UNKNOWN.
     */
    public byte disconnectReason;
    /**
     * The INS_INET_AVAILABLE initializer lasts only until a non-virtual Initialize, which switches
     * it to INS_INET_UNSET. Virtual sessions keep whatever value they already had.
     */
    public byte inetState = (byte)TInetState.INS_INET_AVAILABLE.FromEnumToInt();
    public int connectedGrade;

    private boolean mVirtual; //whether this Msr is Virtual: non-virtual Msrs reset mCapex, mOpex, opnNetworkId and inetState on Initialize

    /**
     * mCapex, mOpex and opnNetworkId get -1 only from a non-virtual Initialize, so a virtual
     * session keeps the values set earlier, for example by Copy.
     */
    public double mCapex;
    public double mOpex;
    public int opnNetworkId;
    /**
     * These traffic costs are reset to -1 by every Initialize, virtual or not, unlike mCapex and
     * mOpex.
     */
    public double capexTrafficCost;
    public double opexTrafficCost;

    /**
     * Reset to false by Initialize and copied by Copy; ToCsvString and ToHessian export this
     * field. toEntity writes the platform's is5GHzBandSupported() result on API level S and above,
     * and false below it.
     */
    private boolean deviceSupports5g;

    /**
     * Compares a time against getCrTmLcl() plus an interval, inclusive. Example: with getCrTmLcl()
     * at 1000 and an interval of 500, tmFrom 1500 gives true and 1499 gives false.
     */
    public boolean BeyondLatestTime(long tmFrom, long interval)
    {
        return (tmFrom >= getCrTmLcl() + interval);
    }

    /**
     * Must run before the update methods, since they detect a first reading by the -1 sentinels; a
     * freshly constructed object holds Java defaults of 0 instead. The base state is reset first,
     * then the virtual flag decides whether the cost and network fields are kept.
     */
    @Override
    public void Initialize(TVirtualSession vs)
    {
        super.Initialize(vs);
        // Any value other than VS_VIRTUAL_SESSION counts as non-virtual.
        mVirtual = (vs == TVirtualSession.VS_VIRTUAL_SESSION);
        if (!mVirtual)
        {
            mCapex = -1;
            mOpex = -1;
            opnNetworkId = -1;
            inetState = (byte)TInetState.INS_INET_UNSET.FromEnumToInt();
        }
        bw = -1;

        startRssi = -1;
        minRssi = -1;
        maxRssi = -1;
        curRssi = -1;
        avgRssi = -1;

        latency = TLatencyUnavailability.LUAV_NOT_ALLOWED.FromEnumToInt();
        wAvgLatency = -1;

        rx = -1;
        tx = -1;
        usedApi = 0;
        incRx = -1;
        incTx = -1;
        startAbsRx = -1;
        startAbsTx = -1;
        endAbsRx = -1;
        endAbsTx = -1;
        negDeltaRx = -1;
        negDeltaTx = -1;
        posDeltaRx = -1;
        posDeltaTx = -1;

        wefiRx = -1;
        wefiTx = -1;
        wefiEngRx = -1;
        wefiEngTx = -1;

        disconnectReason = (byte)TDisconnectReason.DSR_UNKNOWN.FromEnumToInt();
        connectedGrade = -1;
        ignoreThis = false;

        capexTrafficCost = -1;
        opexTrafficCost = -1;

        maxRxThrpt = -1;
        maxTxThrpt = -1;
        wAvgRxThrpt = -1;
        wAvgTxThrpt = -1;
        maxRxThrptBytes = -1;
        maxTxThrptBytes = -1;
        thrptTimeMilli = -1;
        // These resets repeat the field initializers, so a reused object returns to the same
        // starting state as a new one.
        serverTalkStatus = TServerTalkStatus.STS_NOT_STARTED_YET;
        bestCandidateGradeCnr = null;
        bestCandidateType = TCandidateType.CND_UNKNOWN;
        mIsFromPreviousWeFiRun = false;
        // Clearing this makes the next valid SetRssi reading become startRssi again.
        mValidRssiFound = false;

        startBer = -1;
        exitBer = -1;
        maxBer = -1;

        startEcio = -1;
        exitEcio = -1;
        minEcio = -1;

        startLinkSpeed = -1;
        exitLinkSpeed = -1;
        minLinkSpeed = -1;
        maxLinkSpeed = -1;
        avgLinkSpeed = -1;

        activeMode = TActiveModeType.AMT_UNKNOWN;
        createExtraVirtualSessions = false;
        deviceSupports5g = false;
    }

    /**
     * The throughput figures are only stored and exported here; Initialize sets them to -1 and
     * callers assign them.
     */
    public long maxRxThrpt;
    public long maxTxThrpt;
    public long wAvgRxThrpt;
    public long wAvgTxThrpt;
    public long maxRxThrptBytes;
    public long maxTxThrptBytes;
    public long thrptTimeMilli;
    public TServerTalkStatus serverTalkStatus = TServerTalkStatus.STS_NOT_STARTED_YET;
    /**
     * Holds a reference to a CnrScan. ToCsvString writes sixteen of its fields, or sixteen NONE
     * placeholders when it is null.
     */
    public CnrScan bestCandidateGradeCnr;
    public TCandidateType bestCandidateType = TCandidateType.CND_UNKNOWN;
    /**
     * Not reset by Initialize, not copied by Copy, and not written by any exporter in this class;
     * it keeps its initializer value unless a caller assigns it.
     */
    public TSessionTrafficStatus wefiOwnTrafficStatus = TSessionTrafficStatus.STS_NO_TRAFFIC;

    private int startBer;
    private int exitBer;
    private int maxBer;
    /**
     * Keeps the largest BER, with -1 meaning no value yet. Example: 3, then 5, then 2 leaves
     * maxBer at 5.
     */
    private void SetMaxBer(int newBer)
    {
        if (this.maxBer == -1)
            this.maxBer = newBer;
        else if (this.maxBer < newBer)
        {
            this.maxBer = newBer;
        }
    }

    private int startEcio;
    private int exitEcio;
    private int minEcio;
    /**
     * Keeps the smallest Ec/Io, with -1 meaning no value yet. Example: -6, then -10, then -8
     * leaves minEcio at -10. SetCellSnr never passes -1 here.
     */
    private void SetMinEcio(int ecio)
    {
        if (this.minEcio == -1)
            this.minEcio = ecio;
        else if (this.minEcio > ecio)
        {
            this.minEcio = ecio;
        }
    }

    /**
     * Records one cell reading into either the BER trio or the Ec/Io trio, never both; when the
     * BER is usable the ecio argument is dropped. Example on a fresh record: (99, -8) sets
     * startEcio, exitEcio and minEcio to -8, while (2, -8) sets startBer, exitBer and maxBer to 2
     * and leaves the Ec/Io fields alone.
     */
    public void SetCellSnr(int ber, int ecio)
    {
        if (ber == -1 || ber == 99) //no valid BER: fall back to Ec/Io
        {
            // An Ec/Io of -1 counts as no reading, so neither trio changes.
            if (ecio != -1)
            {
                if (this.startEcio == -1)
                    this.startEcio = ecio;
                // The exit fields track the latest accepted reading, and the start fields only the
                // first one.
                this.exitEcio = ecio;
                SetMinEcio(ecio);
            }
        }
        else
        {
            if (this.startBer == -1)
                this.startBer = ber;
            this.exitBer = ber;
            SetMaxBer(ber);
        }
    }

    private int startLinkSpeed;
    private int exitLinkSpeed;
    private int maxLinkSpeed;
    /**
     * avgLinkSpeed is public and is never computed in this class; it is only stored, copied and
     * exported.
     */
    public  int avgLinkSpeed;
    private int minLinkSpeed;
    /**
     * Also raises maxLinkSpeed. No -1 check is needed for the maximum, because every speed passed
     * in is at least 0 and so exceeds the -1 sentinel.
     */
    private void SetMinLinkSpeed(int linkSpeed)
    {
        if (this.minLinkSpeed == -1)
        {
            this.minLinkSpeed = linkSpeed;
        }
        else if (linkSpeed < this.minLinkSpeed)
        {
            this.minLinkSpeed = linkSpeed;
        }
        if (linkSpeed > this.maxLinkSpeed)
        {
            this.maxLinkSpeed = linkSpeed;
        }
    }
    /**
     * Accepts only speeds of 0 or more, so -1 readings leave every field untouched. Example: 54,
     * 72, 36 give start 54, exit 36, min 36 and max 72.
     */
    public void SetWifiSnr(int linkSpeed) //-1 .. +inf.
    {
        if (-1 < linkSpeed)
        {
            if (this.startLinkSpeed == -1)
                this.startLinkSpeed = linkSpeed;
            this.exitLinkSpeed = linkSpeed;
            SetMinLinkSpeed(linkSpeed);
        }
    }

    private TActiveModeType activeMode = TActiveModeType.AMT_UNKNOWN;
    /**
     * Only SST_SCREEN_OFF maps to AMT_STANDBY; every other screen state, null included, maps to
     * AMT_ACTIVE. The debug log runs on each call.
     */
    public void SetActiveMode(TScreenState screenState)
    {
        Log.d("ConnMeasurement", "SetActiveMode = " + screenState + "  " + WeFiUtil.getStackTraceStr(1) );
        if (screenState == TScreenState.SST_SCREEN_OFF)
            activeMode = TActiveModeType.AMT_STANDBY;
        else
            activeMode = TActiveModeType.AMT_ACTIVE;
    }


    //----------- CSV related -----------------------

    @Override
    public String ToCsvString()
    {
        // Column order must match GetHeadersCsvString field for field, since values pair with
        // headers only by position. The base class columns come first.
        StringBuilder str = new StringBuilder(super.ToCsvString()).append(',');
        str.append(bw).append(',');

        str.append(startRssi).append(',');
        str.append(minRssi).append(',');
        str.append(maxRssi).append(',');
        str.append(curRssi).append(',');
        str.append(avgRssi).append(',');

        str.append(latency).append(',');
        str.append(wAvgLatency).append(',');

        str.append(maxRxThrpt).append(',');
        str.append(maxTxThrpt).append(',');
        str.append(wAvgRxThrpt).append(',');
        str.append(wAvgTxThrpt).append(',');
        str.append(maxRxThrptBytes).append(',');
        str.append(maxTxThrptBytes).append(',');
        str.append(thrptTimeMilli).append(',');

        str.append(startBer).append(',');
        str.append(exitBer).append(',');
        str.append(maxBer).append(',');
        str.append(startEcio).append(',');
        str.append(exitEcio).append(',');
        str.append(minEcio).append(',');
        str.append(startLinkSpeed).append(',');
        str.append(exitLinkSpeed).append(',');
        str.append(minLinkSpeed).append(',');
        str.append(maxLinkSpeed).append(',');
        str.append(avgLinkSpeed).append(',');

        str.append(rx).append(',');
        str.append(tx).append(',');
        str.append(usedApi).append(',');
        str.append(incRx).append(',');
        str.append(incTx).append(',');
        str.append(startAbsRx).append(',');
        str.append(startAbsTx).append(',');
        str.append(endAbsRx).append(',');
        str.append(endAbsTx).append(',');
        str.append(negDeltaRx).append(',');
        str.append(negDeltaTx).append(',');
        str.append(posDeltaRx).append(',');
        str.append(posDeltaTx).append(',');
        str.append(wefiRx).append(',');
        str.append(wefiTx).append(',');
        str.append(wefiEngRx).append(',');
        str.append(wefiEngTx).append(',');

        str.append(disconnectReason).append(',');
        str.append(inetState).append(',');
        str.append(connectedGrade).append(',');

        str.append(opnNetworkId).append(',');
        str.append(capexTrafficCost).append(',');
        str.append(opexTrafficCost).append(',');

        // No trailing comma here, because each best-candidate value below and the closing block
        // add their own leading comma.
        str.append(serverTalkStatus.FromEnumToInt());
        CnrScan scan = bestCandidateGradeCnr;
        // A non-null scan must return non-null BSSID and SSID arrays, since their lengths are read
        // directly.
        if (scan != null)
        {
            long cnr = scan.getCnr();
            byte[] bssid = scan.getBssid();
            int bssidLength = bssid.length;

            byte[] ssid = scan.getSsid();
            int ssidLength = ssid.length;

            str.append(',').append(cnr);
            // The BSSID and SSID are each built from the whole array, using its full length.
            str.append(',').append(Bssid.fromByteArray(bssid, bssidLength));
            str.append(',').append(new Ssid(ssid, ssidLength));

            str.append(',').append(scan.getSignal());
            str.append(',').append(scan.getEncType());
            str.append(',').append(scan.getServiceType());
            str.append(',').append(scan.getAccessibility());
            str.append(',').append(scan.getProfileStatus());
            str.append(',').append(scan.getIsCandidate());
            str.append(',').append(scan.getQualityGrade());
            str.append(',').append(scan.getCategory());
            str.append(',').append(scan.getAffinityType());
            str.append(',').append(scan.getOpnNetworkId());
            str.append(',').append(scan.getNumConnFailure());
            str.append(',').append(scan.getNumInetFailure());
            str.append(',').append(scan.getWiFiFrequency());
        }
        else //one placeholder per best candidate column
        {
            // The sixteen placeholders match the sixteen scan columns appended in the branch
            // above, keeping every row as wide as the header row.
            for (int i = 0; i < 16; i++)
                str.append(",NONE");
        }

        // These four columns close the row and match the last four header names.
        str.append(',').append(bestCandidateType.FromEnumToInt())
                .append(',').append(activeMode.FromEnumToInt())
                .append(',').append(createExtraVirtualSessions)
                .append(',').append(deviceSupports5g);

        return str.toString();
    }

    @Override
    public String GetHeadersCsvString()
    {
        // Produces the header row for ToCsvString, with each name at the same position as its
        // value there; a column added to one method must be added to the other at the same place.
        StringBuilder str = new StringBuilder(super.GetHeadersCsvString()).append(',');
        str.append("bw").append(',');

        str.append("startRssi").append(',');
        str.append("minRssi").append(',');
        str.append("maxRssi").append(',');
        str.append("curRssi").append(',');
        str.append("avgRssi").append(',');

        str.append("latency").append(',');
        str.append("wAvgLatency").append(',');

        str.append("maxRxThrpt").append(',');
        str.append("maxTxThrpt").append(',');
        str.append("wAvgRxThrpt").append(',');
        str.append("wAvgTxThrpt").append(',');
        str.append("maxRxThrptBytes").append(',');
        str.append("maxTxThrptBytes").append(',');
        str.append("mThrptTimeMilli").append(',');

        str.append("startBer").append(',');
        str.append("exitBer").append(',');
        str.append("maxBer").append(',');
        str.append("startEcio").append(',');
        str.append("exitEcio").append(',');
        str.append("minEcio").append(',');
        str.append("startLinkSpeed").append(',');
        str.append("exitLinkSpeed").append(',');
        str.append("minLinkSpeed").append(',');
        str.append("maxLinkSpeed").append(',');
        str.append("avgLinkSpeed").append(',');

        str.append("rx").append(',');
        str.append("tx").append(',');
        str.append("usedApi").append(',');
        str.append("incRx").append(',');
        str.append("incTx").append(',');
        str.append("startAbsRx").append(',');
        str.append("startAbsTx").append(',');
        str.append("endAbsRx").append(',');
        str.append("endAbsTx").append(',');
        str.append("negDeltaRx").append(',');
        str.append("negDeltaTx").append(',');
        str.append("posDeltaRx").append(',');
        str.append("posDeltaTx").append(',');
        str.append("wefiRx").append(',');
        str.append("wefiTx").append(',');
        str.append("wefiEngRx").append(',');
        str.append("wefiEngTx").append(',');

        str.append("disconnectReason").append(',');
        str.append("inetState").append(',');
        str.append("connectedGrade").append(',');

        str.append("opnNetworkId").append(',');
        str.append("capexTrafficCost").append(',');
        str.append("opexTrafficCost").append(',');

        // Here each name carries a trailing comma, where ToCsvString puts a leading comma before
        // each value; both forms give the same separators.
        str.append("serverTalkStatus").append(',');
        str.append("bestCandidateGradeCnr.Cnr").append(',');
        str.append("bestCandidateGradeCnr.Bssid").append(',');
        str.append("bestCandidateGradeCnr.getSsid").append(',');
        str.append("bestCandidateGradeCnr.Signal").append(',');
        str.append("bestCandidateGradeCnr.EncType").append(',');
        str.append("bestCandidateGradeCnr.ServiceType").append(',');
        str.append("bestCandidateGradeCnr.Accessibility").append(',');
        str.append("bestCandidateGradeCnr.ProfileStatus").append(',');
        str.append("bestCandidateGradeCnr.IsCandidate").append(',');
        str.append("bestCandidateGradeCnr.QualityGrade").append(',');
        str.append("bestCandidateGradeCnr.Category").append(',');
        str.append("bestCandidateGradeCnr.AffinityType").append(',');
        str.append("bestCandidateGradeCnr.OpnNetworkId").append(',');
        str.append("bestCandidateGradeCnr.NumConnFailure").append(',');
        str.append("bestCandidateGradeCnr.NumInetFailure").append(',');
        str.append("bestCandidateGradeCnr.WiFiFrequency").append(',');
        str.append("bestCandidateType").append(',');

        str.append("activeMode").append(',');
        str.append("createExtraVirtualSessions").append(',');
        // The last header has no trailing comma, so the row ends without an empty column.
        str.append("deviceSupports5g");


        return str.toString();
    }

    //-------HESSIAN Related------------------

    public void ToHessian(ConnSession connSession, TConnType cmType)
    {
        // Base fields go onto the ConnSession first. BehaveUtils.CreateNetQuality then bundles the
        // quality figures into one NetQuality, in the argument order that method expects, and
        // setQuality attaches it. Traffic and status fields are set on connSession directly.
        super.ToHessian(connSession);

        NetQuality netQuality = BehaveUtils.CreateNetQuality(bw, startRssi, minRssi, maxRssi, curRssi, avgRssi, latency, wAvgLatency,
                                                            maxRxThrpt, maxTxThrpt, wAvgRxThrpt, wAvgTxThrpt, maxRxThrptBytes, maxTxThrptBytes, thrptTimeMilli,
                                                            startBer, exitBer, maxBer, startEcio, exitEcio, minEcio,
                                                            startLinkSpeed, exitLinkSpeed, minLinkSpeed, maxLinkSpeed, avgLinkSpeed);
        // The catch stops a RuntimeException from the enum lookup, thrown for an inetState byte it
        // cannot map, from ending the export.
        try {
            Log.e("ConnMeasurement", "ToHessian inetState = " + TInetState.FromIntToEnum((int)inetState));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        connSession.setRx(rx);
        connSession.setTx(tx);
        connSession.setUsedApi(usedApi);
        connSession.setIncRx(incRx);
        connSession.setIncTx(incTx);
        connSession.setStartAbsRx(startAbsRx);
        connSession.setStartAbsTx(startAbsTx);
        connSession.setEndAbsRx(endAbsRx);
        connSession.setEndAbsTx(endAbsTx);
        connSession.setNegDeltaRx(negDeltaRx);
        connSession.setNegDeltaTx(negDeltaTx);
        connSession.setPosDeltaRx(posDeltaRx);
        connSession.setPosDeltaTx(posDeltaTx);
        connSession.setWefiRx(wefiRx);
        connSession.setWefiTx(wefiTx);
        connSession.setWefiEngRx(wefiEngRx);
        connSession.setWefiEngTx(wefiEngTx);

        connSession.setDisconnectReason(disconnectReason);
        connSession.setQuality(netQuality);
        connSession.setConnectedGrade(connectedGrade);
        connSession.setOpnNetworkId(opnNetworkId);
        connSession.setCapexTrafficCost(capexTrafficCost);
        connSession.setOpexTrafficCost(opexTrafficCost);
        // Enum-typed fields are sent as their integer codes narrowed to bytes.
        connSession.setServerTalkStatus((byte)serverTalkStatus.FromEnumToInt());
        // The scan object is passed as is, not converted.
        connSession.setBestCandidateGradeCnr(bestCandidateGradeCnr);
        connSession.setBestCandidateType((byte)bestCandidateType.FromEnumToInt());
        connSession.setActiveMode((byte)activeMode.FromEnumToInt());
        connSession.setCreateExtraVirtualSessions(createExtraVirtualSessions);
        connSession.setDeviceSupports5G(deviceSupports5g);
    }

    /**
     * Stores the byte form of the enum.
     */
    public void setInetState(TInetState tInetState, String TAG) {
        this.inetState = tInetState.FromEnumToByte();
    }

    /**
     * Returns the raw byte; TInetState.FromByteToEnum turns it back into the enum, as toEntity
     * does.
     */
    public byte inetState() {
        return inetState;
    }

    @Override
    public void toEntity(BehaviorBaseEntity entity) {
        // The entity must be a ConnMeasurementEntity, or the casts below throw ClassCastException.
        // Base fields are written first.
        super.toEntity(entity);
        ((ConnMeasurementEntity)entity).setActiveMode(activeMode);
        ((ConnMeasurementEntity)entity).setAvgLinkSpeed(avgLinkSpeed);
        ((ConnMeasurementEntity)entity).setAvgRssi(avgRssi);
        ((ConnMeasurementEntity)entity).setBestCandidateGradeCnr(bestCandidateGradeCnr);
        ((ConnMeasurementEntity)entity).setBestCandidateType(bestCandidateType);
        ((ConnMeasurementEntity)entity).setBw(bw);
        ((ConnMeasurementEntity)entity).setCapexTrafficCost(capexTrafficCost);
        ((ConnMeasurementEntity)entity).setConnectedGrade(connectedGrade);
        ((ConnMeasurementEntity)entity).setCreateExtraVirtualSessions(createExtraVirtualSessions);
        ((ConnMeasurementEntity)entity).setCurRssi(curRssi);
        ((ConnMeasurementEntity)entity).setDeviceSupports5g(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                                ((WifiManager) SingleWeFiApp.getInstance().App().
                                        getApplicationContext().
                                        getSystemService(Context.WIFI_SERVICE)).
                                        is5GHzBandSupported());
        ((ConnMeasurementEntity)entity).setDisconnectReason(disconnectReason);
        ((ConnMeasurementEntity)entity).setEndAbsRx(endAbsRx);
        ((ConnMeasurementEntity)entity).setEndAbsTx(endAbsTx);
        ((ConnMeasurementEntity)entity).setExitBer(exitBer);
        ((ConnMeasurementEntity)entity).setExitEcio(exitEcio);
        ((ConnMeasurementEntity)entity).setExitLinkSpeed(exitLinkSpeed);
        ((ConnMeasurementEntity)entity).setIgnoreThis(ignoreThis);
        ((ConnMeasurementEntity)entity).setIncRx(incRx);
        ((ConnMeasurementEntity)entity).setIncTx(incTx);
        ((ConnMeasurementEntity)entity).setLatency(latency);
        ((ConnMeasurementEntity)entity).setMaxBer(maxBer);
        ((ConnMeasurementEntity)entity).setMaxLinkSpeed(maxLinkSpeed);
        ((ConnMeasurementEntity)entity).setMaxRssi(maxRssi);
        ((ConnMeasurementEntity)entity).setMaxRxThrpt(maxRxThrpt);
        ((ConnMeasurementEntity)entity).setMaxRxThrptBytes(maxRxThrptBytes);
        ((ConnMeasurementEntity)entity).setMaxTxThrpt(maxTxThrpt);
        ((ConnMeasurementEntity)entity).setMaxTxThrptBytes(maxTxThrptBytes);
        ((ConnMeasurementEntity)entity).setMCapex(mCapex);
        ((ConnMeasurementEntity)entity).setMinEcio(minEcio);
        ((ConnMeasurementEntity)entity).setMinLinkSpeed(minLinkSpeed);
        ((ConnMeasurementEntity)entity).setMinRssi(minRssi);
        ((ConnMeasurementEntity)entity).setMOpex(mOpex);
        ((ConnMeasurementEntity)entity).setMvalidRssiFound(mValidRssiFound);
        ((ConnMeasurementEntity)entity).setMVirtual(mVirtual);
        ((ConnMeasurementEntity)entity).setNegDeltaRx(negDeltaRx);
        ((ConnMeasurementEntity)entity).setNegDeltaTx(negDeltaTx);
        ((ConnMeasurementEntity)entity).setOpexTrafficCost(opexTrafficCost);
        ((ConnMeasurementEntity)entity).setOpnNetworkId(opnNetworkId);
        ((ConnMeasurementEntity)entity).setPosDeltaRx(posDeltaRx);
        ((ConnMeasurementEntity)entity).setPosDeltaTx(posDeltaTx);
        ((ConnMeasurementEntity)entity).setRx(rx);
        ((ConnMeasurementEntity)entity).setStartAbsRx(startAbsRx);
        ((ConnMeasurementEntity)entity).setStartAbsTx(startAbsTx);
        ((ConnMeasurementEntity)entity).setStartBer(startBer);
        ((ConnMeasurementEntity)entity).setStartEcio(startEcio);
        ((ConnMeasurementEntity)entity).setStartLinkSpeed(startLinkSpeed);
        ((ConnMeasurementEntity)entity).setStartRssi(startRssi);
        ((ConnMeasurementEntity)entity).setThrptTimeMilli(thrptTimeMilli);
        // If FromByteToEnum throws for the stored byte, the exception is swallowed, the entity
        // keeps its previous TInetState, and the fields after this block are still written.
        try {
            ((ConnMeasurementEntity)entity).setTInetState(TInetState.FromByteToEnum(inetState));
            Log.d(TInetState.TAG,"ConnMeasurement " + ((ConnMeasurementEntity)entity).getTInetState());
        } catch (Exception e) {

        }
        ((ConnMeasurementEntity)entity).setTx(tx);
        ((ConnMeasurementEntity)entity).setUsedApi(usedApi);
        ((ConnMeasurementEntity)entity).setWAvgLatency(wAvgLatency);
        ((ConnMeasurementEntity)entity).setWAvgRxThrpt(wAvgRxThrpt);
        ((ConnMeasurementEntity)entity).setWAvgTxThrpt(wAvgTxThrpt);
        ((ConnMeasurementEntity)entity).setWefiEngRx(wefiEngRx);
        ((ConnMeasurementEntity)entity).setWefiEngTx(wefiEngTx);
        ((ConnMeasurementEntity)entity).setWefiRx(wefiRx);
        ((ConnMeasurementEntity)entity).setWefiTx(wefiTx);

    }

    @Override
    public void fromEntity(BehaviorBaseEntity entity) {
        // Mirrors toEntity, with the same cast precondition, and restores the base fields first.
        // serverTalkStatus, wefiOwnTrafficStatus, mIsFromPreviousWeFiRun and deviceSupports5g are
        // not read from the entity, so they keep their current values.
        super.fromEntity(entity);
        activeMode = ((ConnMeasurementEntity)entity).getActiveMode();
        avgLinkSpeed = ((ConnMeasurementEntity)entity).getAvgLinkSpeed();
        avgRssi = ((ConnMeasurementEntity)entity).getAvgRssi();
        bestCandidateGradeCnr = ((ConnMeasurementEntity)entity).getBestCandidateGradeCnr();
        bestCandidateType = ((ConnMeasurementEntity)entity).getBestCandidateType();
        bw = ((ConnMeasurementEntity)entity).getBw();
        capexTrafficCost = ((ConnMeasurementEntity)entity).getCapexTrafficCost();
        connectedGrade = ((ConnMeasurementEntity)entity).getConnectedGrade();
        createExtraVirtualSessions = ((ConnMeasurementEntity)entity).isCreateExtraVirtualSessions();
        curRssi = ((ConnMeasurementEntity)entity).getCurRssi();
        ((ConnMeasurementEntity)entity).setDeviceSupports5g(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ((WifiManager) SingleWeFiApp.getInstance().App().
                        getApplicationContext().
                        getSystemService(Context.WIFI_SERVICE)).
                        is5GHzBandSupported());
        disconnectReason = ((ConnMeasurementEntity)entity).getDisconnectReason();
        endAbsRx = ((ConnMeasurementEntity)entity).getEndAbsRx();
        endAbsTx = ((ConnMeasurementEntity)entity).getEndAbsTx();
        exitBer = ((ConnMeasurementEntity)entity).getExitBer();
        exitEcio = ((ConnMeasurementEntity)entity).getExitEcio();
        exitLinkSpeed = ((ConnMeasurementEntity)entity).getExitLinkSpeed();
        ignoreThis = ((ConnMeasurementEntity)entity).isIgnoreThis();
        incRx = ((ConnMeasurementEntity)entity).getIncRx();
        incTx = ((ConnMeasurementEntity)entity).getIncTx();
        latency = ((ConnMeasurementEntity)entity).getLatency();
        maxBer = ((ConnMeasurementEntity)entity).getMaxBer();
        maxLinkSpeed = ((ConnMeasurementEntity)entity).getMaxLinkSpeed();
        maxRssi = ((ConnMeasurementEntity)entity).getMaxRssi();
        maxRxThrpt = ((ConnMeasurementEntity)entity).getMaxRxThrpt();
        maxRxThrptBytes = ((ConnMeasurementEntity)entity).getMaxRxThrptBytes();
        maxTxThrpt = ((ConnMeasurementEntity)entity).getMaxTxThrpt();
        maxTxThrptBytes = ((ConnMeasurementEntity)entity).getMaxTxThrptBytes();
        mCapex = ((ConnMeasurementEntity)entity).getMCapex();
        minEcio = ((ConnMeasurementEntity)entity).getMinEcio();
        minLinkSpeed = ((ConnMeasurementEntity)entity).getMinLinkSpeed();
        minRssi = ((ConnMeasurementEntity)entity).getMinRssi();
        mOpex = ((ConnMeasurementEntity)entity).getMOpex();
        mValidRssiFound = ((ConnMeasurementEntity)entity).isMvalidRssiFound();
        mVirtual = ((ConnMeasurementEntity)entity).isMVirtual();
        negDeltaRx = ((ConnMeasurementEntity)entity).getNegDeltaRx();
        negDeltaTx = ((ConnMeasurementEntity)entity).getNegDeltaTx();
        opexTrafficCost = ((ConnMeasurementEntity)entity).getOpexTrafficCost();
        opnNetworkId = ((ConnMeasurementEntity)entity).getOpnNetworkId();
        posDeltaRx = ((ConnMeasurementEntity)entity).getPosDeltaRx();
        posDeltaTx = ((ConnMeasurementEntity)entity).getPosDeltaTx();
        rx = ((ConnMeasurementEntity)entity).getRx();
        startAbsRx = ((ConnMeasurementEntity)entity).getStartAbsRx();
        startAbsTx = ((ConnMeasurementEntity)entity).getStartAbsTx();
        startBer = ((ConnMeasurementEntity)entity).getStartBer();
        startEcio = ((ConnMeasurementEntity)entity).getStartEcio();
        startLinkSpeed = ((ConnMeasurementEntity)entity).getStartLinkSpeed();
        startRssi = ((ConnMeasurementEntity)entity).getStartRssi();
        thrptTimeMilli = ((ConnMeasurementEntity)entity).getThrptTimeMilli();
        // Throws NullPointerException if the entity has no TInetState, since FromEnumToByte is
        // called on the result.
        inetState = ((ConnMeasurementEntity)entity).getTInetState().FromEnumToByte();
        tx = ((ConnMeasurementEntity)entity).getTx();
        usedApi = ((ConnMeasurementEntity)entity).getUsedApi();
        wAvgLatency = ((ConnMeasurementEntity)entity).getWAvgLatency();
        wAvgRxThrpt = ((ConnMeasurementEntity)entity).getWAvgRxThrpt();
        wAvgTxThrpt = ((ConnMeasurementEntity)entity).getWAvgTxThrpt();
        wefiEngRx = ((ConnMeasurementEntity)entity).getWefiEngRx();
        wefiEngTx = ((ConnMeasurementEntity)entity).getWefiEngTx();
        wefiRx = ((ConnMeasurementEntity)entity).getWefiRx();
        wefiTx = ((ConnMeasurementEntity)entity).getWefiTx();


    }

    /**
     * Shallow copy, field by field, base fields first; afterwards both objects share the same
     * bestCandidateGradeCnr. mValidRssiFound, mIsFromPreviousWeFiRun and wefiOwnTrafficStatus are
     * not copied. A target whose flag is false therefore takes its next valid SetRssi reading as a
     * new startRssi.
     */
    public void Copy(ConnMeasurement m)
    {
        super.Copy(m);

        this.bw = m.bw;

        this.startRssi = m.startRssi;
        this.minRssi = m.minRssi;
        this.maxRssi = m.maxRssi;
        this.curRssi = m.curRssi;
        this.avgRssi = m.avgRssi;

        this.latency = m.latency;
        this.wAvgLatency = m.wAvgLatency;

        this.rx = m.rx;
        this.tx = m.tx;
        this.usedApi = m.usedApi;
        this.incRx = m.incRx;
        this.incTx = m.incTx;
        this.startAbsRx = m.startAbsRx;
        this.startAbsTx = m.startAbsTx;
        this.endAbsRx = m.endAbsRx;
        this.endAbsTx = m.endAbsTx;
        this.negDeltaRx = m.negDeltaRx;
        this.negDeltaTx = m.negDeltaTx;
        this.posDeltaRx = m.posDeltaRx;
        this.posDeltaTx = m.posDeltaTx;

        this.wefiRx = m.wefiRx;
        this.wefiTx = m.wefiTx;
        this.wefiEngRx = m.wefiEngRx;
        this.wefiEngTx = m.wefiEngTx;

        this.disconnectReason = m.disconnectReason;
        inetState = m.inetState;
        connectedGrade = m.connectedGrade;
        ignoreThis = m.ignoreThis;

        mVirtual = m.mVirtual;
        mCapex = m.mCapex;
        mOpex = m.mOpex;
        opnNetworkId = m.opnNetworkId;
        capexTrafficCost = m.capexTrafficCost;
        opexTrafficCost = m.opexTrafficCost;

        maxRxThrpt = m.maxRxThrpt;
        maxTxThrpt = m.maxTxThrpt;
        wAvgRxThrpt = m.wAvgRxThrpt;
        wAvgTxThrpt = m.wAvgTxThrpt;
        maxRxThrptBytes = m.maxRxThrptBytes;  //bytes
        maxTxThrptBytes = m.maxTxThrptBytes;
        thrptTimeMilli = m.thrptTimeMilli;

        serverTalkStatus = m.serverTalkStatus;
        bestCandidateGradeCnr = m.bestCandidateGradeCnr;
        bestCandidateType = m.bestCandidateType;

        startBer = m.startBer;
        exitBer = m.exitBer;
        maxBer = m.maxBer;

        startEcio = m.startEcio;
        exitEcio = m.exitEcio;
        minEcio = m.minEcio;

        startLinkSpeed = m.startLinkSpeed;
        exitLinkSpeed = m.exitLinkSpeed;
        minLinkSpeed = m.minLinkSpeed;
        maxLinkSpeed = m.maxLinkSpeed;
        avgLinkSpeed = m.avgLinkSpeed;

        activeMode = m.activeMode;
        createExtraVirtualSessions = m.createExtraVirtualSessions;

        deviceSupports5g = m.deviceSupports5g;

    }

    /**
     * Fields hold Java defaults and initializers until Initialize runs; for example, wefiEngRx is
     * 0, not -1, before then.
     */
    public ConnMeasurement()
    {
        super();
    }

}
