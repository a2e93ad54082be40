/*
 * Reports device and OS identity: model, manufacturer, OS code and version string, carrier, PLMN
 * and SIM operator ids, two unique ids, and two capability flags.
 */
package com.bratenor.types.sys;

import com.bratenor.types.hes.TOsCode;
import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfDeviceAndOsItf extends WfUnknownItf {

    public String GetModel(); // device model
    public String GetManufacturer();    // device manufacturer
    public TOsCode GetOsCode();
    public String GetOsVersionString() ;  // OS version
    public String GetHomeCarrier() ;    // Home carrier
    public String GetCarrierPlmn();     // PLMN of the carrier
    public String GetSimOperatorId();
    public String GetUuid();
    public String GetUeid();
    public boolean SprintCmInstalled();
    public boolean SupportsEapSim();

 }
