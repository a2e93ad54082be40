/*
 * Holds one Wi-Fi network sighting: BSSID, SSID, beacon type, encryption mode, two signal levels,
 * AP address, frequency, venue and operator names, plus optional platform data and third-party
 * info. Instances come only from the two static Create factories, which run a private constructor
 * for the scalar fields and then a Construct overload for the BSSID and SSID objects. BeaconMsg
 * and its private helpers turn any BeaconItf into text with the BSSID, a space and the quoted
 * SSID, writing Null for missing parts. CloneBeacon rebuilds a beacon through the full Create
 * overload.
 */
package com.bratenor.types;

import app.dotsindicator.StringFormatter;

import android.util.Log;

import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.types.Ssid;

public class Beacon implements BeaconItf {
  private Bssid mBssid;
  private Ssid mSsid;
  /**
   * These defaults only survive for beacons made by the no-argument Create; the full Create
   * overwrites them with whatever it is given, null included.
   */
  private TBeaconType mBeaconType = TBeaconType.WF_BEACON_UNKNOWN;
  private int mRssi_dBm;
  private TEncMode mEncMode = TEncMode.ENC_NONE;
  private String mApIpAddress = null;
  private boolean mHasProfile;
  private int mWifiFrequency;
  private String mVenueName;
  private String mOperatorFriendlyName;
  /**
   * Kept apart from mRssi_dBm; only SetLastRssi_dBm changes it, so it stays 0 until that is
   * called.
   */
  private int mLastRssi;
  private WfUnknownItf mPlatformSpecificData = null;
  private Wf3rdPartyInfoItf m3rdPartyInfo;
  
  /**
   * Gives the no-argument factory a zeroed six-byte Bssid and a default Ssid, so SetBssid and
   * SetSsid, which write into these objects, have a target.
   */
  private void Construct() {
    // Generate empty Bssid and Ssid
    mBssid = new Bssid();
    mSsid = new Ssid();
  }
  
  public static Beacon Create() {
    final Beacon instance = new Beacon();
    
    instance.Construct();
    
    return (instance);
    
  }
  
  /**
   * Builds new Bssid and Ssid objects from the arguments; the Bssid copy constructor copies the
   * bytes, so later changes to bssid_ do not reach this beacon, and a null bssid_ throws
   * NullPointerException.
   */
  private void Construct(Bssid bssid_,
      Ssid ssid_) {
    
    mBssid = new Bssid(bssid_);
    mSsid = new Ssid(ssid_);
    
  }
  
  /**
   * Runs the field constructor first, then Construct for bssid_ and ssid_; both steps are needed,
   * because the private constructor leaves mBssid and mSsid null.
   */
  public static Beacon Create(TBeaconType beaconType_,
      Bssid bssid_,
      Ssid ssid_,
      String apIpAddr_,
      TEncMode encMode_,
      int Rssi_,
      boolean hasProfile_,
      int wiFiFrequency_,
      String wiFiVenueName_,
      String wiFiOperatorFriendlyName_) {
    
    final Beacon instance = new Beacon(beaconType_,
        apIpAddr_,
        encMode_,
        Rssi_,
        hasProfile_,
        wiFiFrequency_,
        wiFiVenueName_,
        wiFiOperatorFriendlyName_);
    
    instance.Construct(bssid_,
        ssid_);
    
    return (instance);
    
  }
  
  private Beacon() {
    super();
  }
  
  private Beacon(TBeaconType beaconType_,
      String apIpAddr_,
      TEncMode encMode_,
      int Rssi_,
      boolean hasProfile_,
      int wiFiFrequency_,
      String wiFiVenueName_,
      String wiFiOperatorFriendlyName_) {
    super();
    mBeaconType = beaconType_;
    mApIpAddress = apIpAddr_;
    mEncMode = encMode_;
    mRssi_dBm = Rssi_;
    mHasProfile = hasProfile_;
    mWifiFrequency = wiFiFrequency_;
    mVenueName = wiFiVenueName_;
    mOperatorFriendlyName = wiFiOperatorFriendlyName_;
  }
  
  private static void AppendSsid(StringBuilder result,
      Ssid ssid) {
    if (ssid == null) {
      result.append("Null");
      return;
    }
    result.append("\"");
    result.append(ssid.toString());
    result.append("\"");
  }
  
  public static String BeaconMsg(String msg,
      BeaconItf beacon) {
    // A null beacon returns just Null, dropping msg; otherwise the beacon text is appended after
    // StringFormatter.startWith(msg, ": ").
    if (beacon == null) {
      return ("Null");
    }
    return (StringFormatter.startWith(msg, ": ").append(BeaconString(beacon)).toString());
  }
  
  /**
   * Builds the BSSID text, a space, then the SSID text in double quotes, with Null in place of a
   * missing beacon, BSSID or SSID.
   */
  private static String BeaconString(BeaconItf beacon) {
    if (beacon == null) {
      return ("Null");
    }
    final Bssid oBssid = beacon.GetBssid();
    final Ssid oSsid = beacon.GetSsid();
    final StringBuilder result = new StringBuilder(BssidString(oBssid));
    result.append(" ");
    AppendSsid(result,
        oSsid);
    return (result.toString());
  }
  
  private static String BssidString(Bssid bssid) {
    if (bssid == null) {
      return ("Null");
    }
    return (bssid.toString());
  }
  
  @Override
  public BeaconItf CloneBeacon() {
    final Beacon cloneBeacon = Create(mBeaconType,
        mBssid,
        mSsid,
        mApIpAddress,
        mEncMode,
        mRssi_dBm,
        mHasProfile,
        mWifiFrequency,
        mVenueName,
        mOperatorFriendlyName);
    
    cloneBeacon.Set3rdPartyInfo(m3rdPartyInfo);
    
    return (BeaconItf) cloneBeacon;
  }
  
  @Override
  public Wf3rdPartyInfoItf Get3rdPartyInfo() {
    return (m3rdPartyInfo);
  }
  
  @Override
  public final Bssid GetBssid() {
    return (mBssid);
  }
  
  @Override
  public String getApIpAddress() {
    return (mApIpAddress);
  }
  
  /**
   * Fixed answer, not backed by a field: every Beacon reports a Wi-Fi connection type.
   */
  @Override
  public TConnType GetConnType() {
    return (TConnType.CNT_WIFI);
  }
  
  @Override
  public TEncMode GetEncMode() {
    return (mEncMode);
  }
  
  @Override
  public int GetLastRssi_dBm() {
    return (mLastRssi);
  }
  
  /**
   * Also fixed: 0 here, 0 for GetPriorityGrade and -1 for GetPriorityIndex, whatever the beacon
   * holds.
   */
  @Override
  public int GetNumReselectRecommendations() {
    return 0;
  }
  
  @Override
  public WfUnknownItf GetPlatformSpecificData() {
    return mPlatformSpecificData;
  }
  
  @Override
  public int GetPriorityGrade() {
    return 0;
  }
  
  @Override
  public int GetPriorityIndex() {
    return -1;
  }
  
  @Override
  public int GetRssi_dBm() {
    return (mRssi_dBm);
  }
  
  @Override
  public final Ssid GetSsid() {
    return (mSsid);
  }
  
  @Override
  public TBeaconType GetType() {
    return mBeaconType;
  }
  
  @Override
  public int GetWiFiFrequency() {
    return (mWifiFrequency);
  }
  
  @Override
  public String GetWiFiOperatorFriendlyName() {
    return (mOperatorFriendlyName);
  }
  
  @Override
  public String GetWiFiVenueName() {
    return (mVenueName);
  }
  
  @Override
  public boolean HasProfile() {
    return (mHasProfile);
  }
  
  public void Set3rdPartyInfo(Wf3rdPartyInfoItf info_) {
    // Stores a new Wf3rdPartyInfo holding info_'s relationship and affinity rather than info_
    // itself; null clears the field.
    m3rdPartyInfo = Wf3rdPartyInfo.CloneInterface(info_);
  }
  
  public void setApIpAddress(String ipAddress_) {
    mApIpAddress = ipAddress_;
  }
  
  public void SetBssid(Bssid value) {
    // Copies value's bytes into the existing mBssid instead of replacing it, so anyone holding the
    // object from GetBssid sees the change; value must not be null.
    mBssid.Copy(value);
  }
  
  @Override
  public void SetEncMode(TEncMode encType) {
    // Logs at error level, tag Beacon, the SSID (Unknown when mSsid is null) and the new mode,
    // each passed through WfStringUtils.pad, plus WeFiUtil.getStackTraceStr(5, 0); encType must
    // not be null because encType.toString() runs before the store.
    Log.e("Beacon",
    		"setEncType() encType for ssid " + WfStringUtils.pad(mSsid!=null ? mSsid.toString() : "Unknown", 20) + "  set to: "+WfStringUtils.pad(encType.toString(), 11)+"   "+WeFiUtil.getStackTraceStr(5, 0));
    mEncMode = encType;
  }
  
  public void SetLastRssi_dBm(int lastrssi) {
    mLastRssi = lastrssi;
  }
  
  public void SetPlatformSpecificData(WfUnknownItf platformSpecificData) {
    mPlatformSpecificData = platformSpecificData;
  }
  
  public void SetRssi_dBm(int value) {
    mRssi_dBm = value;
  }
  
  public void SetSsid(Ssid value) {
    // Writes value's contents into the existing mSsid through Set(Value(), Length()) instead of
    // swapping objects; a null value throws.
    mSsid.Set(value.Value(),
        value.Length());
  }
  
  public void SetType(TBeaconType value) {
    mBeaconType = value;
  }
  
}
