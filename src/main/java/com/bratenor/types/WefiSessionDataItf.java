/*
 * Read interface for session data: call time, ad id, two elapsed-time clocks, SIP counters,
 * per-SIM display and carrier names, location provider, operator name and API level, plus Notify
 * taking a CallState.
 */
package com.bratenor.types;

import com.bratenor.behave.notif.CallState;

public interface WefiSessionDataItf {
  
  public  long GetCallTime();
  
  String GetAdId();
  
  long GetSrvElapsedRealTime(); 
  
  long GetElapsedRealTime();  
  
  long GetSipInitNum();
  
  long GetSipDropNum();
  
  long GetSipTotalNum();
  
  public String GetEncFields();
  
  String GetDisplayNameSim1();
  
  String GetDisplayNameSim2();
  
  String GetCarrierNameSim1();
  
  String GetCarrierNameSim2();
  
  String GetLocProviderName();
  
  String GetNetworkOperatorName();
  
  int GetApiLevel();
  
  void Notify(CallState state);
  
  
}
