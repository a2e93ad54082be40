/*
 * Reads a device identifier from a TelephonyManager according to its phone type: IMEI for GSM
 * phones and MEID for CDMA phones.
 */
package com.bratenor.support.cell_identity;

import android.telephony.TelephonyManager;

/**
 * Retrieve the mobile device IMEI or MEID depending on device hardware
 */
public class WfDeviceSupportImpl implements WfDeviceSupportItf {

    /**
     * Combines both lookups, but returns null for a null manager or for any phone type other than
     * GSM or CDMA.
     */
    private String getDeviceId(TelephonyManager telephony) {
        if (telephony != null) {
            final int device_type = telephony.getPhoneType();
            if (device_type == TelephonyManager.PHONE_TYPE_GSM) {
                return telephony.getImei();
            } else if (device_type == TelephonyManager.PHONE_TYPE_CDMA) {
                return telephony.getMeid();
            }
        }
        return null;
    }

    @Override
    public String getImei(TelephonyManager telephony) {
        if (telephony != null && telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
            return telephony.getImei();
        }
        // A null manager or a non-GSM phone gives an empty string, not null.
        return "";
    }

    @Override
    public String getMeid(TelephonyManager telephony) {
        if (telephony != null && telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            return telephony.getMeid();
        }
        // Same empty-string result for a null manager or a non-CDMA phone.
        return "";
    }
}
