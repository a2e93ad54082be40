package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/**
 * Types of activities (screens) of the application.
 */
public enum WeFiActivityType implements Parcelable {
    /**
     * the main screen, with the list of spots.
     */
    HOME_SCREEN_ACTIVITY(1),
    /**
     * the accounts manager screen.
     */
    ACCOUNTS_SCREEN_ACTIVITY(2),
    /**
     * the settings screen.
     */
    SETTINGS_ACTIVITY(3),
    /**
     * the tutorial screen.
     */
    TUTORIAL_ACTIVITY(4),
    /**
     * the find wifi screen.
     */
    FIND_WIFI_ACTIVITY(5),
    /**
     * the independent monitor mode screen.
     */
    MONITOR_MODE_ACTIVITY(6),
    /**
     * the Spots List in monitor mode screen.
     */
    SPOTS_LIST_ACTIVITY(7),
    /**
     * the "we have a problem" screen.
     */
    UGM_DIALOG_ACTIVITY(8),
    /**
     * The "No Internet Connection" screen
     */
    AVAILABLE_NETWORKS_ACTIVITY(9),

    /**
     * Unsupported value
     */
    NOT_SUPPORTED(0x8000);

    /**
     * Reads back the numeric code written by writeToParcel. Unknown codes yield NOT_SUPPORTED
     * rather than an exception.
     */
    public static final Parcelable.Creator<WeFiActivityType> CREATOR
            = new Parcelable.Creator<WeFiActivityType>() {
        @Override
        public WeFiActivityType createFromParcel(Parcel in) {
            return WeFiActivityType.lookup(in.readInt());
        }

        @Override
        public WeFiActivityType[] newArray(int size) {
            return new WeFiActivityType[size];
        }
    };

    /**
     * Returns NOT_SUPPORTED for any unknown code, including 0 and negatives. Callers that need a
     * usable screen should use fromInt.
     */
    public static WeFiActivityType lookup(int val) {
        return readInt(val);
    }

    /**
     * Unknown codes fall back to HOME_SCREEN_ACTIVITY and are logged, so this never returns
     * NOT_SUPPORTED.
     */
    public static WeFiActivityType fromInt(int val) {
        WeFiActivityType res = readInt(val);
        if (res == NOT_SUPPORTED)
        {
            res = HOME_SCREEN_ACTIVITY; // Home is default value
            WeLog.ex(new Exception("WeFiActivityType unknown value"), "Value=", val);
        }
        return res;
    }

    /**
     * Codes 1..9 are the values written to parcels. A new constant needs a case here too, or it
     * reads back as NOT_SUPPORTED. 0x8000 has no case and lands in default.
     */
    private static WeFiActivityType readInt(int val) {
        WeFiActivityType res = NOT_SUPPORTED;
        switch (val) {
            case 1:
                res = HOME_SCREEN_ACTIVITY;;
                break;
            case 2:
                res = ACCOUNTS_SCREEN_ACTIVITY;
                break;
            case 3:
                res = SETTINGS_ACTIVITY;
                break;
            case 4:
                res = TUTORIAL_ACTIVITY;
                break;
            case 5:
                res = FIND_WIFI_ACTIVITY;
                break;
            case 6:
                res = MONITOR_MODE_ACTIVITY;
                break;
            case 7:
                res = SPOTS_LIST_ACTIVITY;
                break;
            case 8:
                res = UGM_DIALOG_ACTIVITY;
                break;
            case 9:
                res = AVAILABLE_NETWORKS_ACTIVITY;
                break;
            default:
                res = NOT_SUPPORTED;
                break;
        }
        return res;
    }


    WeFiActivityType(int _value) {
        this.m_Value = _value;
    }

    private final int m_Value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The stable code is written, not the ordinal, so reordering the constants keeps parcels
        // readable.
        dest.writeInt(m_Value);
    }
}
