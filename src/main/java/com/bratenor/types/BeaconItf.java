/*
 * Read interface for a Wi-Fi beacon, extending WfNetworkItf with BSSID, SSID, signal, frequency,
 * encryption and venue getters, a clone method and one setter, SetEncMode; Beacon implements it.
 */
package com.bratenor.types;

import com.bratenor.types.hes.TBeaconType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.types.Ssid;

public interface BeaconItf extends WfNetworkItf {
  
  BeaconItf CloneBeacon();
  
  Bssid GetBssid();
  
  String getApIpAddress();
  
  TEncMode GetEncMode();
  
  int GetLastRssi_dBm();
  
  WfUnknownItf GetPlatformSpecificData();
  
  int GetRssi_dBm();
  
  Ssid GetSsid();
  
  TBeaconType GetType();
  
  int GetWiFiFrequency();
  
  String GetWiFiOperatorFriendlyName();
  
  String GetWiFiVenueName();
  
  boolean HasProfile();
  
  void SetEncMode(TEncMode encType_);
  
}
