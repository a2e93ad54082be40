/*
 * Holds the shared fields of one measurement session record (ids, times, connection mode, radio
 * data, battery, location and counters) and moves them between several forms. Initialize resets a
 * record and Copy fills one from another. ToHessian fills a BaseSession, and ToCsvString writes
 * one row whose columns follow GetHeadersCsvString. fromEntity and toEntity carry the record to
 * and from a database entity. DetermineSessionType derives sessType from the connection mode and
 * its reason; for the iOS app-start types, the visibility state replaces that result.
 */
package com.bratenor.behave;

import android.util.Log;

import com.bratenor.behave.notif.TAppStartType;
import com.bratenor.behave.notif.TVisibilityState;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.types.TConnMode;
import com.bratenor.types.TConnModeReason;
import com.bratenor.types.hes.TConnFilter;
import com.bratenor.types.hes.TCrashState;
import com.bratenor.types.hes.TSessType;
import com.bratenor.types.hes.TWiFiAroundType;
import com.bratenor.types.hes.TWiFiStateType;
import com.bratenor.types.util.WfEnumToString;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import welbefen.database.entity.MsrBaseEntity;
import welbefen.database.entity.behavior.BehaviorBaseEntity;

import wefi.cl.BaseSession;
import wefi.cl.CellData;
import wefi.cl.CnrScan;
import wefi.cl.LocationAndAccuracy;
import wefi.cl.OsVersion;
import wefi.cl.SessionData;
import wefi.cl.WeFiHesConv;
import wefi.cl.WifiData;
import wefi.cl.WimaxData;

public abstract class MsrBase extends BehaviorBase {
    /**
     * Tag passed to every WfLog warning and debug line written by this class.
     */
    private static final String module = "BehaviorMgr";
    public long permsBitFlag;
    public long wefiVersion;
    public TSessType sessType;
    public TConnMode connMode;
    public int provId;
    public int group;
    public String groups;
    public int distance;
    public String hostedAppPkgName;
    public long hostedAppVersion;
    /**
     * Set to -1 by Initialize; ToHessian packs it into the wifi data together with wifiAround and
     * wifiState.
     */
    public byte candidatesWiFi;
    /**
     * Starts as CRS_UNKNOWN from the constructor and becomes CRS_NO_CRASH after Initialize; its
     * integer code is narrowed to a byte in ToHessian.
     */
    TCrashState crashState;
    public TWiFiAroundType wifiAround;
    public TWiFiStateType wifiState;
    public TConnFilter connFilter;
    public List<CnrScan> apList;
    public CellData cellData;
    public WimaxData wimaxData;
    public SessionData sessionData;
    public long crTmSrvr;
    public long crTmLcl;
    /**
     * Read and written only by the entity conversions; ToHessian computes its own UTC time from
     * crTmLcl instead of reading this field.
     */
    public long crTmUtc;
    public long duration;
    /**
     * Kept in step by SetConnectionId; -1 means no parent has been recorded yet.
     */
    public long parentConnId;
    public long connectionId;
    public LocationAndAccuracy location;
    /**
     * Carried through Copy and the entity conversions, but neither sent by ToHessian nor written
     * to the CSV row.
     */
    public LocationAndAccuracy locationForDistanceCalculation;
    public byte batteryPercentBegin;
    public byte batteryPercentEnd;
    public long batteryChargingStartTime;
    /**
     * Held in milliseconds; ChargingDurationMinutes turns it into whole minutes.
     */
    public long batteryChargingDuration;
    /**
     * Held as an int but emitted as a byte; the increment methods stop at 255, but fromEntity may
     * load any value.
     */
    private int bgFetchCount;
    private int locChangeCount;
    private OsVersion osVersion;
    /**
     * Placeholder text from the constructor; only fromEntity replaces it.
     */
    String mMeasurementName;

    /**
     * Returns a fresh array sized to the list with every slot null, or null for a null list;
     * ToHessian hands it to WeFiHesConv.FromList alongside the same list.
     */
    private static CnrScan[] AllocArray(List<CnrScan> list)
    {
        if (list == null)
            return null;

        CnrScan[] arr = new CnrScan[list.size()];

        return arr;
    }

    /**
     * Rounds to the nearest minute by adding half a minute before integer division, then caps at
     * 255. Example: 89,999 ms gives 119,999 / 60,000 = 1; 90,000 ms gives 2; 5 hours (18,000,000
     * ms) gives 300, capped to 0xff. As a signed Java byte, 255 reads as -1.
     */
    private byte ChargingDurationMinutes()
    {
        final long MIN = 60 * 1000;
        final long MIN_HALF = 30 * 1000;
        long dur = batteryChargingDuration + MIN_HALF;

        return (byte) (dur/MIN <= 0xff ? dur/MIN : 0xff);
    }

    /**
     * Text form used only in the DetermineSessionType debug line; any constant not listed yields
     * "unknown value".
     */
    private static String AppStartTypeStr(TAppStartType type)
    {
        switch (type)
        {
            case AST_NONE:
                return "none";
            case AST_IOS_GENERIC_INIT:
                return "ios-user";
            case AST_IOS_BG_FETCH:
                return "ios-bg-ftch";
            case AST_IOS_LOC:
                return "ios-loc-chg";
        }
        return "unknown value";
    }

    /**
     * Throws and immediately catches a WfException, so the caught exception carries the stack
     * trace of this call into the developer crash report; the details name both enum values.
     */
    private static void CreateConnModeCrashReport(TConnMode connMode, TConnModeReason reason)
    {
        try
        {
            throw new WfException("Bad conn-mode-reason");
        }
        catch (Throwable e)
        {
            String details = "conn-mode=" + WfEnumToString.ConnModeStr(connMode) + ",reason=" + WfEnumToString.ConnModeReasonStr(reason);
            WfLog.CreateCrashReport(TCrashReportType.CRT_DEVELOPER, "Inconsistency between conn-mode and conn-mode-reason", e, details);
        }
    }

    /**
     * Maps each listed reason to its monitor-mode session type. Any other reason files a crash
     * report and falls back to TST_AUTOMATIC.
     */
    private static TSessType MonitorSessionType(TConnModeReason reason)
    {
        switch(reason)
        {
            case CMR_BY_BUILD:
                return TSessType.TST_MONITOR_MODE;

            case CMR_DECIDED_BY_USER:
                return TSessType.TST_MONITOR_DECIDED_BY_USER;

            case CMR_DECIDED_BY_SERVER:
                return TSessType.TST_MONITOR_DECIDED_BY_SERVER;

            case CMR_EXTERNAL_CONN_MGR:
                return TSessType.TST_MONITOR_EXTERNAL_CONN_MGR;

            case CMR_MULTIPLE_WEFI_INSTANCES:
                return TSessType.TST_MONITOR_MULTIPLE_WEFI_INSTANCES;

            default:
                CreateConnModeCrashReport(TConnMode.WCM_MONITOR_MODE, reason);
                return TSessType.TST_AUTOMATIC;
        }
    }

    /**
     * Only build, user and server reasons are accepted for automatic mode. For example,
     * CMR_EXTERNAL_CONN_MGR lands in default, files a crash report and yields TST_AUTOMATIC.
     */
    private static TSessType AutomaticSessionType(TConnModeReason reason)
    {
        switch(reason)
        {
            case CMR_BY_BUILD:
                return TSessType.TST_AUTOMATIC;

            case CMR_DECIDED_BY_USER:
                return TSessType.TST_AUTOMATIC_DECIDED_BY_USER;

            case CMR_DECIDED_BY_SERVER:
                return TSessType.TST_AUTOMATIC_DECIDED_BY_SERVER;

            default:
                CreateConnModeCrashReport(TConnMode.WCM_AUTOMATIC, reason);
                return TSessType.TST_AUTOMATIC;
        }
    }

    /**
     * Manual mode ignores the reason. The other known modes delegate to the helpers above. An
     * unrecognised mode only logs a warning and yields TST_NOT_DECIDED_BY_WEFI.
     */
    private static TSessType TConnMode2TSessType(TConnMode connMode, TConnModeReason reason)
    {

        switch (connMode)
        {
            case WCM_AUTOMATIC:
                return AutomaticSessionType(reason);

            case WCM_MANUAL:
                return TSessType.TST_MANUAL;

            case WCM_MONITOR_MODE:
                return MonitorSessionType(reason);

            default:
                WfLog.Warn(module, new StringBuilder("Unsupported connection mode: ").append(connMode));
                return TSessType.TST_NOT_DECIDED_BY_WEFI;
        }
    }

    /**
     * Collapses every automatic or monitor variant back to its mode. Types not listed, such as
     * TST_NOT_DECIDED_BY_WEFI and the TST_IOS_APP_STATE_* types, log a warning and come back as
     * WCM_MONITOR_MODE.
     */
    public static TConnMode TSessType2TConnMode(TSessType sessType)
    {
        switch (sessType)
        {
            case TST_AUTOMATIC:
            case TST_AUTOMATIC_DECIDED_BY_SERVER:
            case TST_AUTOMATIC_DECIDED_BY_USER:
                return TConnMode.WCM_AUTOMATIC;

            case TST_MANUAL:
                return TConnMode.WCM_MANUAL;

            case TST_MONITOR_MODE:
            case TST_MONITOR_DECIDED_BY_SERVER:
            case TST_MONITOR_DECIDED_BY_USER:
            case TST_MONITOR_EXTERNAL_CONN_MGR:
            case TST_MONITOR_MULTIPLE_WEFI_INSTANCES:
                return TConnMode.WCM_MONITOR_MODE;

            default:
                WfLog.Warn(module, new StringBuilder("Unsupported session type: ").append(sessType));
                return TConnMode.WCM_MONITOR_MODE;
        }
    }

    /**
     * Text form for logging; any state not listed gives "unsupported value".
     */
    public static String VisibilityStateStr(TVisibilityState state)
    {
        switch (state)
        {
            case VCH_UNKNOWN:
                return "unknown";

            case VCH_IOS_BG:
                return "bg";

            case VCH_IOS_FG:
                return "fg";
        }
        return "unsupported value";
    }

    /**
     * The cast keeps the low 8 bits, so a count of 200 is emitted as the signed byte -56.
     */
    private byte BgFetchCount()
    {
        return (byte) bgFetchCount;
    }

    private byte LocChangeCount()
    {
        return (byte) locChangeCount;
    }

    public void IncrementBgFetchCount()
    {
        // Saturates at 255 so the value still fits in a byte
        if (bgFetchCount < 255)
        {
            bgFetchCount++;
        }
    }

    public void IncrementLocChangeCount()
    {
        // Saturates at 255 so the value still fits in a byte
        if (locChangeCount < 255)
        {
            locChangeCount++;
        }
    }

    /**
     * Sets defaults for only some fields. cellData, wimaxData, location and osVersion stay null
     * until Initialize, fromEntity or Copy assign them, so ToCsvString writes NONE columns for any
     * of these still null.
     */
    public MsrBase()
    {
        wefiVersion = -1;
        sessType = TSessType.TST_NOT_DECIDED_BY_WEFI;
        connMode = TConnMode.WCM_MONITOR_MODE;
        crashState = TCrashState.CRS_UNKNOWN;
        wifiAround = TWiFiAroundType.WAT_UNKNOWN;
        wifiState = TWiFiStateType.WST_UNKNOWN;
        connFilter = TConnFilter.CFR_WESPOT;
        mMeasurementName = "measurement name not assigned";
    }

    /**
     * For a non-virtual session, the identity fields (parent id, version, session type, mode,
     * provider, group and groups, wifi state) are reset. A virtual session keeps them from before.
     * All other fields are reset in both cases, with -1 marking unset numbers. cellData and
     * sessionData get fresh objects, so ToHessian can read sessionData getters straight away.
     * osVersion, crTmUtc and the measurement name are left as they were.
     */
    public void Initialize(TVirtualSession virtualSession)
    {
        if (virtualSession ==  TVirtualSession.VS_NON_VIRTUAL_SESSION)
        {
            parentConnId = -1;
            wefiVersion = -1;
            sessType = TSessType.TST_NOT_DECIDED_BY_WEFI;
            connMode = TConnMode.WCM_MONITOR_MODE;
            provId = -1;
            group =-1;
            groups = WfStringUtils.NullString();
            wifiAround = TWiFiAroundType.WAT_UNKNOWN;
            wifiState = TWiFiStateType.WST_UNKNOWN;
        }
        hostedAppPkgName = WfStringUtils.NullString();
        hostedAppVersion = -1;
        connectionId = -1;
        crTmSrvr = -1;
        crTmLcl = -1;
        duration = -1;
        connFilter = TConnFilter.CFR_WESPOT;
        candidatesWiFi = -1;
        cellData = new  CellData();
        wimaxData = null;
        sessionData = new SessionData();
        batteryPercentBegin = -1;
        batteryPercentEnd = -1;
        batteryChargingStartTime = 0;
        batteryChargingDuration = 0;
        apList = null;
        crashState = TCrashState.CRS_NO_CRASH;
        location = null;
        locationForDistanceCalculation = null;
        distance = -1;
        bgFetchCount = 0;
        locChangeCount = 0;
        permsBitFlag = -1;
    }

    /**
     * Example: a non-virtual session given id 10 sets parent 10; a virtual session then given id
     * 11 keeps parent 10. A virtual session given id 11 while parent is still -1 sets parent 11.
     */
    public void SetConnectionId(long connectionId, TVirtualSession virtualSession)
    {
        this.connectionId = connectionId;
        // A virtual session keeps its parent connection id once one has been set
        if (virtualSession == TVirtualSession.VS_NON_VIRTUAL_SESSION || parentConnId == -1)
        {
            parentConnId = connectionId;
        }
    }

    /**
     * The mode-and-reason mapping always runs first, so a mismatched reason files its crash report
     * even when the result is later replaced. connMode is stored exactly as passed, even when the
     * mapping falls back. Example: WCM_AUTOMATIC with CMR_DECIDED_BY_SERVER and AST_NONE gives
     * TST_AUTOMATIC_DECIDED_BY_SERVER. The same inputs with AST_IOS_BG_FETCH and VCH_IOS_FG give
     * TST_IOS_APP_STATE_FG.
     */
    public void DetermineSessionType(TConnMode connMode, TConnModeReason connModeReason, TAppStartType appStartType, TVisibilityState activityState)
    {
        this.connMode = connMode;
        sessType = TConnMode2TSessType(connMode, connModeReason);

        // AST_NONE and any other start type keep the mapped type; only the three iOS start types
        // let the visibility state pick the type instead.
        switch (appStartType) {
            case AST_IOS_GENERIC_INIT:
            case AST_IOS_BG_FETCH:
            case AST_IOS_LOC:
                switch (activityState) {
                    case VCH_UNKNOWN:
                        sessType = TSessType.TST_IOS_APP_STATE_UNKNOWN;
                        break;
                    case VCH_IOS_FG:
                        sessType = TSessType.TST_IOS_APP_STATE_FG;
                        break;
                    case VCH_IOS_BG:
                        sessType = TSessType.TST_IOS_APP_STATE_BG;
                        break;
                }
                break;
        }

        // Logs the inputs and the final session type, after any iOS override.
        WfLog.Debug(module, new StringBuilder("DetermineSessionType: mode=").append(WfEnumToString.ConnModeStr(connMode))
                .append(", reason=").append(WfEnumToString.ConnModeReasonStr(connModeReason)).append(", app-start-type=").append(AppStartTypeStr(appStartType)).append(", entered-fg=").append(VisibilityStateStr(activityState)).append(", sess type=").append(WfEnumToString.SessTypeStr(sessType)));
    }

    /**
     * cellData, wimaxData, sessionData, apList and both locations go through BehaveUtils copy
     * helpers. The remaining fields are assigned directly, so the osVersion object is shared with
     * the source record. crTmUtc and the measurement name are not part of the copy.
     */
    public void Copy(MsrBase msr)
    {
        connectionId = msr.connectionId;
        parentConnId = msr.parentConnId;
        crTmSrvr = msr.crTmSrvr;
        crTmLcl = msr.crTmLcl;
        duration = msr.duration;
        wefiVersion = msr.wefiVersion;
        connFilter = msr.connFilter;
        candidatesWiFi = msr.candidatesWiFi;
        wifiAround = msr.wifiAround;
        wifiState = msr.wifiState;
        cellData = BehaveUtils.CopyCellData(msr.cellData);
        wimaxData = BehaveUtils.CopyWimaxData(msr.wimaxData);
        sessionData = BehaveUtils.CopySessionData(msr.sessionData);
        sessType = msr.sessType;
        connMode = msr.connMode;
        provId = msr.provId;
        group = msr.group;
        groups = msr.groups;
        batteryPercentBegin = msr.batteryPercentBegin;
        batteryPercentEnd = msr.batteryPercentEnd;
        batteryChargingStartTime = msr.batteryChargingStartTime;
        batteryChargingDuration = msr.batteryChargingDuration;
        crashState = msr.crashState;
        apList = BehaveUtils.CopyCnrScanList(msr.apList);
        location = BehaveUtils.CopyLocation(msr.location);
        locationForDistanceCalculation = BehaveUtils.CopyLocation(msr.locationForDistanceCalculation);
        distance = msr.distance;
        setOsVersion(msr.getOsVersion());
        hostedAppPkgName = msr.hostedAppPkgName;
        hostedAppVersion = msr.hostedAppVersion;
        bgFetchCount = msr.bgFetchCount;
        locChangeCount = msr.locChangeCount;
        permsBitFlag = msr.permsBitFlag;
    }

    /**
     * Returns the same integer code that ToHessian writes with setSessType.
     */
    public int HessianSessionType()
    {
        return sessType.FromEnumToInt();
    }

    /**
     * Requires non-null sessionData, connFilter, sessType and crashState, since each is
     * dereferenced here. The UTC creation time is derived from crTmLcl with
     * WeFiTimeType.localToUTC. Only location is passed through a copy helper; cellData, wimaxData
     * and sessionData go in by reference. Enums go out as integer codes, and the charging time as
     * rounded minutes.
     */
    public void ToHessian(BaseSession ses)
    {
        WifiData wifiData = BehaveUtils.CreateWifiData(wifiAround, wifiState, candidatesWiFi);

        ses.setPackageName(hostedAppPkgName);
        ses.setPackageVersion(hostedAppVersion);
       
        ses.setConnectionId(connectionId);
        ses.setParentConnId(parentConnId);
        ses.setCrTmSrvr(crTmSrvr);
        long crTmUtc = WeFiTimeType.localToUTC(getCrTmLcl());
        ses.setCrTmUtc(crTmUtc);

        ses.setDuration(duration);
        ses.setWefiVersion(wefiVersion);
        ses.setConnectionMode(connFilter.FromEnumToInt());
        ses.setWifiData(wifiData);
        ses.setCellData(cellData);
        ses.setWimaxData(wimaxData);
        ses.setSessionData(sessionData);
        ses.setSessType(sessType.FromEnumToInt());
        ses.setProvId(provId);
        ses.setGroup(group);
        ses.setGroups(groups);
        ses.setBatteryPercentBegin(batteryPercentBegin);
        ses.setBatteryPercentEnd(batteryPercentEnd);
        ses.setBatteryCharge(ChargingDurationMinutes());
        ses.setCrashState((byte)crashState.FromEnumToInt());
        ses.setCnrList(WeFiHesConv.FromList(apList, AllocArray(apList)));
        ses.setLocation(BehaveUtils.CopyLocation(location));
        ses.setDistance(distance);
        ses.setOsVersion(getOsVersion());
        ses.setBgFetchCount(BgFetchCount());
        ses.setLocChangeCount(LocChangeCount());
        ses.setPermsBitFlag(permsBitFlag);

        // Copies the call, SIP, device and carrier fields out of sessionData one by one onto the
        // session, in addition to passing sessionData itself.
        ses.setCallTime(sessionData.getCallTime());
        ses.setSipInitNum(sessionData.getSipInitNum());
        ses.setSipDropNum(sessionData.getSipDropNum());
        ses.setSipTotalNum(sessionData.getSipTotalNum());
        ses.setApiLevel(sessionData.getApiLevel());
        ses.setElapsedRealtime( sessionData.getElapsedRealtime());
        ses.setSrvElapsedRealtime(sessionData.getSrvElapsedRealtime());
        ses.setAdId(sessionData.getAdId());
        ses.setEncFields(sessionData.getEncFields());
        ses.setLocProviderName(sessionData.getLocProviderName());
        ses.setCarrierNameSim1(sessionData.getCarrierNameSim1());
        ses.setDisplayNameSim1(sessionData.getDisplayNameSim1());
        ses.setCarrierNameSim2(sessionData.getCarrierNameSim2());
        ses.setDisplayNameSim2(sessionData.getDisplayNameSim2());
        ses.setNetworkOperatorName(sessionData.getNetworkOperatorName());
    }

    /**
     * True only for a positive id, so both the -1 from Initialize and the 0 default count as not
     * measuring.
     */
    public boolean InMeasurement()
    {
        return connectionId > 0;
    }

    /**
     * Columns must stay in the order of GetHeadersCsvString. Each absent object writes as many
     * NONE cells as it has columns, so every row keeps the same width. wifiAround and wifiState
     * are written by their enum names, while connFilter, sessType and crashState are written as
     * integer codes. Text values are appended without quoting.
     */
    public String ToCsvString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(hostedAppPkgName);
        sb.append(',');
        sb.append(hostedAppVersion);
        sb.append(',');
        sb.append(connectionId);
        sb.append(',');
        sb.append(parentConnId);
        sb.append(',');
        sb.append(crTmSrvr);
        sb.append(',');
        sb.append(getCrTmLcl());
        sb.append(',');
        sb.append(duration);
        sb.append(',');
        sb.append(wefiVersion);
        sb.append(',');
        sb.append(connFilter.FromEnumToInt());
        sb.append(',');
        sb.append(wifiAround);
        sb.append(',');
        sb.append(wifiState);
        sb.append(',');
        sb.append(candidatesWiFi);
        if (cellData != null) {
            sb.append(',');
            sb.append(cellData.getCellId());
            sb.append(',');
            sb.append(cellData.getLac());
            sb.append(',');
            sb.append(cellData.getApn());
            sb.append(',');
            sb.append(cellData.getNetworkType());
            sb.append(',');
            sb.append(cellData.getSignal());
            sb.append(',');
            sb.append(cellData.getQualityGrade());
            sb.append(',');
            sb.append(cellData.getPlmn());
            sb.append(',');
            sb.append(cellData.getCellDataState());
            sb.append(',');
            sb.append(cellData.getCellAround());
        }
        else
        {
            // Nine placeholders, matching the nine cellData columns written above.
            for (int i = 0; i < 9; ++i)
            {
                sb.append(",NONE");
            }
        }
        if (wimaxData != null) {
            sb.append(',');
            sb.append(wimaxData.getBsid());
            sb.append(',');
            sb.append(wimaxData.getNap());
            sb.append(',');
            sb.append(wimaxData.getNsp());
            sb.append(',');
            sb.append(wimaxData.getWimaxState());
        }
        else
        {
            // Four placeholders, matching the four wimaxData columns.
            for (int i = 0; i < 4; ++i)
            {
                sb.append(",NONE");
            }
        }
        sb.append(',');
        sb.append(sessType.FromEnumToInt());
        sb.append(',');
        sb.append(provId);
        sb.append(',');
        sb.append(group);
        sb.append(',');
        sb.append(groups);
        sb.append(',');
        sb.append(batteryPercentBegin);
        sb.append(',');
        sb.append(batteryPercentEnd);
        sb.append(',');
        sb.append(ChargingDurationMinutes());
        sb.append(',');
        sb.append(crashState.FromEnumToInt());
        if (location != null)
        {
            sb.append(',');
            sb.append(location.getLat());
            sb.append(',');
            sb.append(location.getLongt());
            sb.append(',');
            sb.append(location.getAccuracy());
            sb.append(',');
            sb.append(location.getMsSinceStart());
            sb.append(',');
            sb.append(location.getBearing());
            sb.append(',');
            sb.append(location.hasSpeed());
            sb.append(',');
            sb.append(location.getSpeed());
            sb.append(',');
            sb.append(location.hasAltitude());
            sb.append(',');
            sb.append(location.getAltitude());
        }
        else
        {
            // Nine placeholders, matching the nine location columns.
            for (int i = 0; i < 9; ++i)
            {
                sb.append(",NONE");
            }
        }
        sb.append(',');
        sb.append(distance);

        if (getOsVersion() != null)
        {
            sb.append(',');
            sb.append(getOsVersion().getOsMaj());
            sb.append(',');
            sb.append(getOsVersion().getOsMin());
            sb.append(',');
            sb.append(getOsVersion().getOsBuild());
        }
        else
        {
            // Three placeholders, matching the major, minor and build columns.
            for (int i = 0; i < 3; ++i)
            {
                sb.append(",NONE");
            }
        }
        sb.append(',');
        sb.append(BgFetchCount());
        sb.append(',');
        sb.append(LocChangeCount());
        sb.append(',');
        sb.append(permsBitFlag);


        return sb.toString();
    }

    /**
     * Returns the placeholder text from the constructor unless fromEntity has loaded a name.
     */
    public String MeasurementName()
    {
        return  mMeasurementName;
    }

    /**
     * Each name lines up one-to-one with a value position in ToCsvString; adding a column means
     * changing both.
     */
    public String GetHeadersCsvString() {
        return "hostedAppPkgName,hostedAppVersion,connectionId,parentConnId,crTmSrvr," +
                "crTmLcl,duration,wefiVersion,connFilter,wifiAround,wifiState,candidatesWiFi," +
                "cellData.CellId,cellData.Lac,cellData.Apn,cellData.NetworkType," +
                "cellData.Signal,cellData.QualityGrade,cellData.Plmn,cellData.CellDataState,cellData.CellAround,"+
                "wimaxData.Bsid,wimaxData.Nap,wimaxData.Nsp," +
                "wimaxData.WimaxState,sessType," +
                "provId,group,groups,batteryPercentBegin,batteryPercentEnd," +
                "chargingDurationMinutes,crashState," +
                "location.Lat,location.Lng,location.Accuracy,location.MsSinceStart," +
                "location.Bearing,location.HasSpeed,location.Speed,location.HasAltitude,location.Altitude,distance," +
                "osVersion.OsMaj,osVersion.OsMin,osVersion.OsBuild,BgFetchCount,LocChangeCount,PermsBitFlag";
    }

    /**
     * Read through this getter by ToHessian, ToCsvString and toEntity.
     */
    public long getCrTmLcl() {
        return crTmLcl;
    }

    /**
     * There is no type check here, so passing anything other than an MsrBaseEntity throws
     * ClassCastException. Object fields such as apList, cellData, location and sessionData take
     * the entity's references directly rather than copies.
     */
    @Override
    public void fromEntity(BehaviorBaseEntity behaviorBaseEntity) {
        MsrBaseEntity msrBaseEntity = (MsrBaseEntity)behaviorBaseEntity;
        apList = msrBaseEntity.getApList();
        batteryChargingDuration = msrBaseEntity.getBatteryChargingDuration();
        batteryChargingStartTime = msrBaseEntity.getBatteryChargingStartTime();
        batteryPercentBegin = msrBaseEntity.getBatteryPercentBegin();
        batteryPercentEnd = msrBaseEntity.getBatteryPercentEnd();
        bgFetchCount = msrBaseEntity.getBgFetchCount();
        candidatesWiFi = msrBaseEntity.getCandidatesWiFi();
        cellData = msrBaseEntity.getCellData();
        connectionId = msrBaseEntity.getConnectionId();
        connFilter = msrBaseEntity.getConnFilter();
        connMode = msrBaseEntity.getConnMode();
        crashState = msrBaseEntity.getCrashState();
        crTmLcl = msrBaseEntity.getCrTmLcl();
        crTmSrvr = msrBaseEntity.getCrTmSrvr();
        crTmUtc = msrBaseEntity.getCrTmUtc();
        distance = msrBaseEntity.getDistance();
        duration = msrBaseEntity.getDuration();
        group = msrBaseEntity.getGroup();
        groups = msrBaseEntity.getGroups();
        hostedAppPkgName = msrBaseEntity.getHostedAppPkgName();
        hostedAppVersion = msrBaseEntity.getHostedAppVersion();
        location = msrBaseEntity.getLocation();
        locationForDistanceCalculation = msrBaseEntity.getLocationForDistanceCalculation();
        locChangeCount = msrBaseEntity.getLocChangeCount();
        mMeasurementName = msrBaseEntity.getMeasurementName();
        setOsVersion(msrBaseEntity.getOsVersion());
        parentConnId = msrBaseEntity.getParentConnId();
        permsBitFlag = msrBaseEntity.getPermsBitFlag();
        provId = msrBaseEntity.getProvId();
        sessionData = msrBaseEntity.getSessionData();
        sessType = msrBaseEntity.getSessType();
        wefiVersion = msrBaseEntity.getWefiVersion();
        wifiAround = msrBaseEntity.getWifiAround();
        wifiState = msrBaseEntity.getWifiState();
        wimaxData = msrBaseEntity.getWimaxData();
    }

    /**
     * Stores the value, then logs it at error level with the caller's stack, formatted in the
     * device's default time zone. It then logs again when the value's hour of day differs from the
     * current hour. Only the hour is compared: a value at 14:05 gives no second log at 14:59 but
     * does at 15:00, and a value from the same hour of another day also passes.
     */
    public void setCrTmLcl(long crTmLclUtc) {
        this.crTmLcl = crTmLclUtc;
        Log.e("MsrBase", "crTmLcl set to " + new SimpleDateFormat("yy:MM:dd HH:mm:ss").format(new Date(crTmLclUtc)) + " in " + WeFiUtil.getStackTraceStr(2));
        String hourCrTmLcl = formatToHour(crTmLclUtc);
        String hourNow = formatToHour(System.currentTimeMillis());
        if (!hourCrTmLcl.equals(hourNow)) {
            Log.e("MsrBase", "Bad hour " + WeFiUtil.getStackTraceStr(2));
        }
    }

    /**
     * Builds a new formatter on each call and returns the two-digit hour, 00 to 23, in the default
     * time zone.
     */
    private String formatToHour(long timeUtc) {
        Date date = new Date(timeUtc);
        DateFormat formatter = new SimpleDateFormat("HH");
        return formatter.format(date);
    }

    public OsVersion getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(OsVersion osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * Does nothing for any entity that is not an MsrBaseEntity. Object fields are stored by
     * reference, except that apList is rebuilt and a null sessionData is replaced.
     */
    @Override
    public void toEntity(BehaviorBaseEntity behaviorBaseEntity) {
        if (behaviorBaseEntity instanceof MsrBaseEntity) {
            // Filled with the non-null scans only, so [a, null, b] is stored as [a, b], and a null
            // apList is stored as an empty list rather than null.
            List<CnrScan> cnrScanListNew = new ArrayList<>();
            Optional.ofNullable(apList).ifPresent(cnrScanList -> {
                cnrScanList.forEach(cnrScan -> {
                    if (cnrScan == null) return;
                    cnrScanListNew.add(cnrScan);
                });
            });
            MsrBaseEntity msrBaseEntity = (MsrBaseEntity)behaviorBaseEntity;
            msrBaseEntity.setApList(cnrScanListNew);
            msrBaseEntity.setBatteryChargingDuration(batteryChargingDuration);
            msrBaseEntity.setBatteryChargingStartTime(batteryChargingStartTime);
            msrBaseEntity.setBatteryPercentBegin(batteryPercentBegin);
            msrBaseEntity.setBatteryPercentEnd(batteryPercentEnd);
            msrBaseEntity.setBgFetchCount(bgFetchCount);
            msrBaseEntity.setCandidatesWiFi(candidatesWiFi);
            msrBaseEntity.setCellData(cellData);
            msrBaseEntity.setConnectionId(connectionId);
            msrBaseEntity.setConnFilter(connFilter);
            msrBaseEntity.setConnMode(connMode);
            msrBaseEntity.setCrashState(crashState);
            msrBaseEntity.setCrTmLcl(getCrTmLcl());
            msrBaseEntity.setCrTmSrvr(crTmSrvr);
            msrBaseEntity.setCrTmUtc(crTmUtc);
            msrBaseEntity.setDistance(distance);
            msrBaseEntity.setDuration(duration);
            msrBaseEntity.setGroup(group);
            msrBaseEntity.setGroups(groups);
            msrBaseEntity.setHostedAppPkgName(hostedAppPkgName);
            msrBaseEntity.setHostedAppVersion(hostedAppVersion);
            msrBaseEntity.setLocation(location);
            msrBaseEntity.setLocationForDistanceCalculation(locationForDistanceCalculation);
            msrBaseEntity.setLocChangeCount(locChangeCount);
            msrBaseEntity.setMeasurementName(mMeasurementName);
            msrBaseEntity.setOsVersion(getOsVersion());
            msrBaseEntity.setParentConnId(parentConnId);
            msrBaseEntity.setPermsBitFlag(permsBitFlag);
            msrBaseEntity.setProvId(provId);
            // A fresh SessionData stands in when this record has none, so the entity is never
            // given a null sessionData.
            SessionData sessionData = new SessionData();
            if (this.sessionData != null) {
                sessionData = this.sessionData;
            }
            msrBaseEntity.setSessionData(sessionData);
            msrBaseEntity.setSessType(sessType);
            msrBaseEntity.setWefiVersion(wefiVersion);
            msrBaseEntity.setWifiAround(wifiAround);
            msrBaseEntity.setWifiState(wifiState);
            msrBaseEntity.setWimaxData(wimaxData);
        }
    }
}
