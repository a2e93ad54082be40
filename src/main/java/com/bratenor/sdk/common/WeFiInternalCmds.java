/*
 * Lists internal command codes 1 through 0x1F as enum constants and passes them through an Android
 * Parcel as one int. Decoding scans all constants for a matching code. On the parcel path an
 * unmatched code becomes NOT_SUPPORTED, while fromInt substitutes SET_DEFAULT_NOTIF_SETTINGS and
 * logs the value.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.BaseLogger;
import com.bratenor.base.WeLog;
import com.bratenor.util.base.LogChannel;

public enum WeFiInternalCmds implements Parcelable {
    NOTIFY_NOTIF_CLEARED(0x01), NOTIFY_SPOC_DISPLAYED(0x02),
    SHOW_SPOTS_LIST(0x03), FORCE_WISPR_LOGIN(0x04), REQUEST_REALM_LIST(
            0x05), SET_DEFAULT_NOTIF_SETTINGS(0x06), GET_OPERATION_MODE(0x07),
    STOP_FOREGROUND_SERVICE(0x08), REQUEST_LOCATION(0x09), GET_FILE_LIST(0x0A), GET_PROFILE_LIST(0x0B),
    GET_SESSIONS(0x0C), GET_WEFI_TECH_STATE(0x0D), DO_INTERNET_TEST(0x0E), GET_PREFERENCE_LIST(0x0F),
    DISCONNECT(0x10), CLEAR_REPORTED_AP_LIST(0x11), FORCE_BANDWIDTH_TEST(0x12), SAVE_APS_TO_OFFLINE_CACHE(0x13),
    CLEAN_OFFLINE_CACHE(0x14), UPLOAD_ALL_UXT_FILES(0x15), LAUNCH_UXT_FILE_CREATION(0x16),
    SEND_DEBUG_INFO(0x17), VOIP_CALL_START(0x18), VOIP_CALL_END(0x19), STAY_CONNECTED_START(0x1A),
    STAY_CONNECTED_END(0x1B), GET_SPEED_TEST(0x1C), GET_SPEED_TEST_UPLOAD(0x1D),
    /**
     * Codes must stay unique, because readInt returns the first constant in declaration order
     * whose code matches. Since NOT_SUPPORTED carries 0x8000, reading 32768 also resolves to it.
     */
    GET_SPEED_TEST_DOWNLOAD(0x1E), GET_SPEED_TEST_PING(0x1F), NOT_SUPPORTED(0x8000);

    protected static final LogChannel LOG = BaseLogger.getLogger();
    private final int m_Value;

    WeFiInternalCmds(int value) {
        m_Value = value;
    }

    public static WeFiInternalCmds fromParcelValue(int value) {
        return readInt(value);
    }

    /**
     * For example, fromInt(0x20) gets NOT_SUPPORTED and returns SET_DEFAULT_NOTIF_SETTINGS
     * instead, so this method never returns NOT_SUPPORTED.
     */
    public static WeFiInternalCmds fromInt(int value) {
        WeFiInternalCmds ans = readInt(value);
        if (ans == NOT_SUPPORTED) {
            ans = SET_DEFAULT_NOTIF_SETTINGS;
            WeLog.ex(new Exception("WeFiInternalCmds unknown value"), "Value=", value);
        }
        return ans;
    }

    /**
     * Linear scan over values(), which builds a fresh array on each call. For example, 0x1C yields
     * GET_SPEED_TEST, while 0 matches nothing because codes start at 1, so it falls through to
     * NOT_SUPPORTED.
     */
    private static WeFiInternalCmds readInt(int value) {
        for (WeFiInternalCmds cmds : values())
            if (cmds.m_Value == value)
                return cmds;
        return NOT_SUPPORTED;
    }

    public static final Creator<WeFiInternalCmds> CREATOR = new Creator<WeFiInternalCmds>() {

        @Override
        public WeFiInternalCmds createFromParcel(Parcel arg0) {
            return WeFiInternalCmds.fromParcelValue(arg0.readInt());
        }

        @Override
        public WeFiInternalCmds[] newArray(int arg0) {
            return new WeFiInternalCmds[arg0];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel arg0, int arg1) {
        arg0.writeInt(m_Value);
    }
}
