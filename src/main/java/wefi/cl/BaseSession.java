/*
 * Serializable, mostly passive record of one session's measurements: timing values, connection
 * identifiers, location, battery, per-network data objects, call counters, names for two SIMs and
 * device flags. Callers populate it through setters and read it back through matching getters,
 * which return stored references directly, so nested objects and the cnrList array are shared, not
 * copied. Two members go beyond plain storage: getAdId ignores the stored field and asks
 * EnginePrefs and the OsObjects factory on each call, and toString hands its assembled text to
 * HashCombiner.finish. No setter checks ranges or nulls.
 */
package wefi.cl;

import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.notifications.states.HashCombiner;

import java.io.Serializable;
import java.util.Arrays;

public class BaseSession extends EmptyBaseSession implements Serializable
{

    /**
     * Changing this value, or changing fields incompatibly, stops Java serialization from reading
     * instances written with the current class.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Explicit no-argument constructor; every field starts at the Java default (0, false or null)
     * until a setter runs.
     */
    public BaseSession()
    {
    }

    /**
     * crTmSrvr, crTmLcl and crTmUtc are independent longs; nothing here converts between them or
     * checks that they agree.
     */
    private long crTmSrvr;
    private long crTmLcl;
    private long crTmUtc;
    private long duration;
    private int provId;
    private long wefiVersion;
    private int connectionMode;
    private int sessType;
    private byte crashState;
    /**
     * connectionId and parentConnId are stored as independent longs; no link between them is
     * enforced here.
     */
    private long connectionId;
    private long parentConnId;
    /**
     * group holds a single int while groups holds a String; they are set separately and nothing
     * keeps them consistent.
     */
    private int group;
    private String groups;
    private SessionRect rect;
    /**
     * pkg and appVer are exposed as getPackageName/getPackageVersion and
     * setPackageName/setPackageVersion rather than under their field names.
     */
    private String pkg;
    private long appVer;
    
    private LocationAndAccuracy location;
    private int distance;
    
    // os version, session and params data
    private OsVersion osVersion;

    /**
     * Each of these objects may stay null if never set, which toString prints as "null".
     */
    private SessionData sessionData;
    private CellData cellData;
    private WifiData wifiData;
    private WimaxData wimaxData;

    /**
     * A byte holds -128 to 127, so callers must narrow values before calling these setters; for
     * example 200 cast to byte becomes -56 and is stored that way.
     */
    private byte batteryPercentBegin;
    private byte batteryPercentEnd;
    private byte batteryCharge;
    private byte bgFetchCount;
    private byte locChangeCount;
    /**
     * The array reference is stored and returned as is, so edits through getCnrList or to the
     * array passed to setCnrList change this session's list.
     */
    private CnrScan[] cnrList;

    /**
     * The whole long is stored untouched; this class neither sets nor tests individual bits.
     */
    private long permsBitFlag;
    private long callTime;
    /**
     * sipInitNum, sipDropNum and sipTotalNum are kept separately; nothing here relates them to one
     * another.
     */
    private long sipInitNum;
    private long sipDropNum;
    private long sipTotalNum;

    private int apiLevel;
    
    /**
     * elapsedRealtime and srvElapsedRealtime are separate longs; nothing here derives one from the
     * other.
     */
    private long elapsedRealtime;
    private long srvElapsedRealtime;
    /**
     * Written only by setAdId and read only by toString; getAdId does not use it.
     */
    private String adId;
    /**
     * Kept as an opaque String; this class neither builds nor parses it.
     */
    private String encFields;
    private String locProviderName;
    /**
     * Names for two SIM slots, exposed through getters and setters that drop the m prefix, such as
     * getCarrierNameSim1 for mCarrierNameSim1.
     */
    private String mCarrierNameSim1;
    private String mDisplayNameSim1;
    private String mCarrierNameSim2;
    private String mDisplayNameSim2;
    private String networkOperatorName;
    /**
     * Left out of toString; read through deviceSupports5G(), which has no get or is prefix.
     */
    private boolean deviceSupports5G;

    /**
     * Appends every field except deviceSupports5G to a StringBuilder, stopping just before the
     * networkOperatorName value, then passes the builder, that value and the closing "'}" to
     * HashCombiner.finish and returns its result. cnrList goes through Arrays.toString, which
     * gives "null" for a null array and the elements' own strings otherwise; nested objects print
     * through their own toString.
     */
    @Override
    public String toString()
    {
	return HashCombiner.finish(new StringBuilder("BaseSession{"
            + "crTmSrvr=" + crTmSrvr
            + ", crTmLcl=" + crTmLcl
            + ", crTmUtc=" + crTmUtc
            + ", duration=" + duration
            + ", provId=" + provId
            + ", wefiVersion=" + wefiVersion
            + ", connectionMode=" + connectionMode
            + ", sessType=" + sessType
            + ", crashState=" + crashState
            + ", connectionId=" + connectionId
            + ", parentConnId=" + parentConnId
            + ", group=" + group
            + ", groups='" + groups + '\''
            + ", rect=" + rect
            + ", pkg='" + pkg + '\''
            + ", appVer=" + appVer
            + ", location=" + location
            + ", distance=" + distance
            + ", osVersion=" + osVersion
            + ", sessionData=" + sessionData
            + ", cellData=" + cellData
            + ", wifiData=" + wifiData
            + ", wimaxData=" + wimaxData
            + ", batteryPercentBegin=" + batteryPercentBegin
            + ", batteryPercentEnd=" + batteryPercentEnd
            + ", batteryCharge=" + batteryCharge
            + ", bgFetchCount=" + bgFetchCount
            + ", locChangeCount=" + locChangeCount
            + ", cnrList=" + Arrays.toString(cnrList)
            + ", permsBitFlag=" + permsBitFlag
            + ", callTime=" + callTime
            + ", sipInitNum=" + sipInitNum
            + ", sipDropNum=" + sipDropNum
            + ", sipTotalNum=" + sipTotalNum
            + ", apiLevel=" + apiLevel
            + ", elapsedRealtime=" + elapsedRealtime
            + ", srvElapsedRealtime=" + srvElapsedRealtime
            + ", adId='" + adId + '\''
            + ", encFields='" + encFields + '\''
            + ", locProviderName='" + locProviderName + '\''
            + ", mCarrierNameSim1='" + mCarrierNameSim1 + '\''
            + ", mDisplayNameSim1='" + mDisplayNameSim1 + '\''
            + ", mCarrierNameSim2='" + mCarrierNameSim2 + '\''
            + ", mDisplayNameSim2='" + mDisplayNameSim2 + '\''
            + ", networkOperatorName='"), networkOperatorName, "'}");
    }
    
    /**
     * Computes the value on each call instead of returning the adId field: it reads the
     * advertising id from the EnginePrefs singleton and hands it to the OsObjects factory, whose
     * getAdvertisingId gives the result, so this method does not read what setAdId stored.
     */
    public String getAdId()
    {
        // The local is named androidId but holds whatever EnginePrefs returns from
        // getAdvertisingId.
        String androidId = EnginePrefs.getInstance().getAdvertisingId();
        return OsObjects.factory().getAdvertisingId(androidId);
    }
    
    public int getApiLevel()
    {
        return apiLevel;
    }

    public byte getBatteryCharge()
    {
	return batteryCharge;
    }

    public byte getBatteryPercentBegin()
    {
	return batteryPercentBegin;
    }

    public byte getBatteryPercentEnd()
    {
	return batteryPercentEnd;
    }
    
    public byte getBgFetchCount()
    {
	return bgFetchCount;
    }

    public long getCallTime()
    {
	return callTime;
    }

    public String getCarrierNameSim1()
    {
	return mCarrierNameSim1;
    }

    public String getCarrierNameSim2()
    {
	return mCarrierNameSim2;
    }

    public CellData getCellData()
    {
	return cellData;
    }

    /**
     * Returns the stored array itself, or null if setCnrList was never called or was given null.
     */
    public CnrScan[] getCnrList()
    {
	return cnrList;
    }

    public long getConnectionId()
    {
	return connectionId;
    }

    public int getConnectionMode()
    {
	return connectionMode;
    }

    public long getCrTmLcl()
    {
	return crTmLcl;
    }

    public long getCrTmSrvr()
    {
	return crTmSrvr;
    }

    public long getCrTmUtc()
    {
	return crTmUtc;
    }
    
    public byte getCrashState()
    {
	return crashState;
    }
    
    public String getDisplayNameSim1()
    {
	return mDisplayNameSim1;
    }
    
    public String getDisplayNameSim2()
    {
	return mDisplayNameSim2;
    }
    
    public int getDistance()
    {
	return distance;
    }

    public long getDuration()
    {
	return duration;
    }

    public long getElapsedRealtime()
    {
	return elapsedRealtime;
    }
    
    public String getEncFields()
    {
	return encFields;
    }

    public int getGroup()
    {
	return group;
    }
    
    public String getGroups()
    {
	return groups;
    }

    public byte getLocChangeCount()
    {
	return locChangeCount;
    }

    public String getLocProviderName()
    {
	return locProviderName;
    }

    public LocationAndAccuracy getLocation()
    {
	return location;
    }

    public String getNetworkOperatorName()
    {
	return networkOperatorName;
    }

    public OsVersion getOsVersion()
    {
	return osVersion;
    }
    
    public String getPackageName()
    {
	return pkg;
    }
    
    public long getPackageVersion()
    {
	return appVer;
    }

    public long getParentConnId()
    {
	return parentConnId;
    }

    public long getPermsBitFlag()
    {
	return permsBitFlag;
    }

    public int getProvId()
    {
	return provId;
    }
    
    public SessionRect getRect()
    {
	return rect;
    }
    
    public int getSessType()
    {
	return sessType;
    }

    public SessionData getSessionData()
    {
	return sessionData;
    }

    public long getSipDropNum()
    {
	return sipDropNum;
    }

    public long getSipInitNum()
    {
	return sipInitNum;
    }
    
    public long getSipTotalNum()
    {
	return sipTotalNum;
    }
    
    public long getSrvElapsedRealtime()
    {
	return srvElapsedRealtime;
    }
    
    public long getWefiVersion()
    {
	return wefiVersion;
    }

    public WifiData getWifiData()
    {
	return wifiData;
    }

    public WimaxData getWimaxData()
    {
	return wimaxData;
    }

    public void setAdId(String adId)
    {
	this.adId = adId;
    }

    public void setApiLevel(int apiLevel)
    {
	this.apiLevel = apiLevel;
    }

    public void setBatteryCharge(byte batteryCharge)
    {
	this.batteryCharge = batteryCharge;
    }

    public void setBatteryPercentBegin(byte batteryPercentBegin)
    {
	this.batteryPercentBegin = batteryPercentBegin;
    }

    public void setBatteryPercentEnd(byte batteryPercentEnd)
    {
	this.batteryPercentEnd = batteryPercentEnd;
    }
    
    public void setBgFetchCount(byte bgFetchCount)
    {
	this.bgFetchCount = bgFetchCount;
    }

    public void setCallTime(long callTime)
    {
	this.callTime = callTime;
    }

    public void setCarrierNameSim1(String mCarrierNameSim1)
    {
	this.mCarrierNameSim1 = mCarrierNameSim1;
    }
    
    public void setCarrierNameSim2(String mCarrierNameSim2)
    {
	this.mCarrierNameSim2 = mCarrierNameSim2;
    }

    public void setCellData(CellData cellData)
    {
	this.cellData = cellData;
    }

    /**
     * Stores the caller's array without copying; later edits to it show up in this session and in
     * toString.
     */
    public void setCnrList(CnrScan[] cnrList)
    {
	this.cnrList = cnrList;
    }

    public void setConnectionId(long connectionId)
    {
	this.connectionId = connectionId;
    }

    public void setConnectionMode(int connectionMode)
    {
	this.connectionMode = connectionMode;
    }

    public void setCrTmLcl(long crTmLcl)
    {
	this.crTmLcl = crTmLcl;
    }

    public void setCrTmSrvr(long crTmSrvr)
    {
	this.crTmSrvr = crTmSrvr;
    }

    public void setCrTmUtc(long crTmUtc)
    {
	this.crTmUtc = crTmUtc;
    }
    
    public void setCrashState(byte crashState)
    {
	this.crashState = crashState;
    }
    
    public void setDisplayNameSim1(String mDisplayNameSim1)
    {
	this.mDisplayNameSim1 = mDisplayNameSim1;
    }
    
    public void setDisplayNameSim2(String mDisplayNameSim2)
    {
	this.mDisplayNameSim2 = mDisplayNameSim2;
    }
    
    public void setDistance(int distance)
    {
	this.distance = distance;
    }

    public void setDuration(long duration)
    {
	this.duration = duration;
    }

    public void setElapsedRealtime(long elapsedRealtime)
    {
	this.elapsedRealtime = elapsedRealtime;
    }
    
    public void setEncFields(String encFields)
    {
	this.encFields = encFields;
    }

    public void setGroup(int group)
    {
	this.group = group;
    }
    
    public void setGroups(String groups)
    {
	this.groups = groups;
    }
    
    public void setLocChangeCount(byte locChangeCount)
    {
	this.locChangeCount = locChangeCount;
    }

    public void setLocProviderName(String locProviderName)
    {
	this.locProviderName = locProviderName;
    }

    public void setLocation(LocationAndAccuracy location)
    {
	this.location = location;
    }

    public void setNetworkOperatorName(String networkOperatorName)
    {
	this.networkOperatorName = networkOperatorName;
    }

    public void setOsVersion(OsVersion osVersion)
    {
	this.osVersion = osVersion;
    }
    
    public void setPackageName(String pkg)
    {
	this.pkg = pkg;
    }
    
    public void setPackageVersion(long appVer)
    {
	this.appVer = appVer;
    }

    public void setParentConnId(long parentConnId)
    {
	this.parentConnId = parentConnId;
    }

    public void setPermsBitFlag(long permsBitFlag)
    {
	this.permsBitFlag = permsBitFlag;
    }

    public void setProvId(int provId)
    {
	this.provId = provId;
    }

    public void setRect(SessionRect rect)
    {
	this.rect = rect;
    }
    
    public void setSessType(int sessType)
    {
	this.sessType = sessType;
    }

    public void setSessionData(SessionData sessionData)
    {
	this.sessionData = sessionData;
    }

    public void setSipDropNum(long sipDropNum)
    {
	this.sipDropNum = sipDropNum;
    }

    public void setSipInitNum(long sipInitNum)
    {
	this.sipInitNum = sipInitNum;
    }
    
    public void setSipTotalNum(long sipTotalNum)
    {
	this.sipTotalNum = sipTotalNum;
    }
    
    public void setSrvElapsedRealtime(long srvElapsedRealtime)
    {
	this.srvElapsedRealtime = srvElapsedRealtime;
    }

    public void setWefiVersion(long wefiVersion)
    {
	this.wefiVersion = wefiVersion;
    }

    public void setWifiData(WifiData wifiData)
    {
	this.wifiData = wifiData;
    }

    public void setWimaxData(WimaxData wimaxData)
    {
	this.wimaxData = wimaxData;
    }

    /**
     * Because the name lacks a get or is prefix, JavaBeans introspection does not see this as a
     * property.
     */
    public boolean deviceSupports5G() {
        return deviceSupports5G;
    }

    public void setDeviceSupports5G(boolean deviceSupports5G) {
        this.deviceSupports5G = deviceSupports5G;
    }
}
