/*
 * Wraps the TelephonyManager call state constants as enum values; this enum is not Parcelable and
 * has no fromValue. fromInt maps any code other than the three call states to CALL_STATE_IDLE and
 * logs it.
 */
package com.bratenor.sdk.common;

import android.telephony.TelephonyManager;

import com.bratenor.base.WeLog;

public enum WeFiCallState {

    CALL_STATE_IDLE(TelephonyManager.CALL_STATE_IDLE),
    CALL_STATE_RINGING(TelephonyManager.CALL_STATE_RINGING),
    CALL_STATE_OFFHOOK(TelephonyManager.CALL_STATE_OFFHOOK),
    /**
     * Not supported
     */
    NOT_SUPPORTED(0x8000);

    private final int m_Value;

    WeFiCallState(int value) {
        m_Value = value;
    }

    public static WeFiCallState fromInt(int value) {
        WeFiCallState ret = readInt(value);
        // Example: fromInt(0x8000) also lands here, since readInt has no case for NOT_SUPPORTED's
        // own value.
        if (ret == NOT_SUPPORTED) {
            ret = CALL_STATE_IDLE;
            WeLog.ex(new Exception("WeFiCallState unknown value"),  "Value=", value);
        }
        return ret;
    }

    private static WeFiCallState readInt(int value) {
        WeFiCallState ret = NOT_SUPPORTED;
        switch (value) {
            // The case labels are the platform constants themselves, so the mapping follows the
            // values TelephonyManager defines.
            case TelephonyManager.CALL_STATE_IDLE:
                ret = CALL_STATE_IDLE ;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                ret = CALL_STATE_RINGING;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                ret = CALL_STATE_OFFHOOK;
                break;
        }
        return ret;
    }

    public int getValue() {
        return m_Value;
    }
}
