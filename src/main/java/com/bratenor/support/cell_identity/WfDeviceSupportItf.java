/*
 * Contract for reading the IMEI and MEID through a TelephonyManager.
 */
package com.bratenor.support.cell_identity;

import android.telephony.TelephonyManager;

public interface WfDeviceSupportItf {
    String getImei(TelephonyManager telephony);
    String getMeid(TelephonyManager telephony);
}
