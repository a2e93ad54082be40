/*
 * Lists request kinds as int codes so a request can be marshalled through a Parcel between
 * processes. writeToParcel writes a constant's code, and CREATOR turns the int back into a
 * constant with fromValue. readInt is the single table that both lookup methods share. fromValue
 * returns NOT_SUPPORTED for a code it does not know, while fromInt swaps that for
 * TURN_AUTO_MODE_ON and logs the code, so callers of fromInt never see NOT_SUPPORTED.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/**
 * WeFi requests in an enum format. Used between IPC layers to marshal requests.
 *
 */
public enum WeFiRequests implements Parcelable
{
    /**
     * Codes are not contiguous: 5 and 18 are unused, so readInt maps them to NOT_SUPPORTED. A new
     * request needs a fresh code here and a matching case in readInt, or it will not survive a
     * Parcel round trip.
     */
    BIND(0), INIT(1), UNREGISTER(2), GET_INTERNET_OVER_WIFI(3), RELEASE_INTERNET_OVER_WIFI(4), GET_WEFI_BASIC_STATE(6), TURN_WIFI_ON(7), TURN_WIFI_OFF(
        8), TURN_AUTO_MODE_ON(9), TURN_AUTO_MODE_OFF(10), CONNECT(11), CONNECT_WITH_PASSWORD(
        12), SCAN_REFRESH(13), RESET_WEFI_CACHE(14), SAVE_REALM_CREDENTIALS(15), FIND_WIFI_BY_CURRENT_LOCATION(
        16), GET_WEFI_SDK_SERVICE_VERSION(17), GET_WEFI_EXTENDED_STATE(19), 
        GET_WEFI_MEASUREMENT(20), REMOVE_PROFILES(21), FORGET_AP(22), CREATE_PROFILE(23), 
        FORCE_SERVER_TALK(24), QUIT_WEFI(25), KILL_WEFI_PROCESS(26), SET_WEFI_PROPERTY(27), 
        FILTER_WEFI_SCAN_LIST(28), INTERNAL_CMD(29), STATISTICS_EVENT(30), UGM_VENUE_WEB_UPDATE(31),
        SEND_LOG_FILE(32), REQUEST_REALM_INFO(33), SET_OPERATION_MODE(34), 
        RETRIEVE_NETWORK_INFO(35),SEARCH_NETWORKS_IN_VICINITY(36), PRIORITIZE_NETWORKS(37),
        UPDATE_DATA_COUNT(38), OPEN_FILE(39), SET_MOCK_CELL_LOCATION(40), SEND_ALL_ERRORS(41),
        SET_USER_PREFERENCE(42), COUNT_NETWORKS_IN_VICINITY(43), UPDATE_CUSTOM_MESSAGE(44),
        CHECK_INTERNET(45), NOTIFY_SPOC_CLICKED(46), SET_ACCEPT_TERMS_AUTO_LOGIN(47),
        SAVE_APS_TO_OFFLINE_CACHE(48), CLEAN_OFFLINE_CACHE(49), SET_AD_ID(50), 
        SET_DC_LEVEL(51), SET_STAY_CONNECTED_STATUS(52), SET_IS_COLLECT(53),
        SET_SUBSCRIBER_TYPE(54), SET_TAG(55), SPEED_TEST(56), SPEED_TEST_DOWNLOAD(57),
        SPEED_TEST_UPLOAD(58), SPEED_TEST_PING(59), SET_ENCRYPTION_KEY(60), SET_URL_TRIGGER(61),
        SET_USER_DATA(62), SUBSCRIBE_TO_SUGGESTED_NETWORKS(63),

	/**
     * unknown value
     */
    NOT_SUPPORTED(0x8000);

    /**
     * Wire code of the constant, fixed at construction; writeToParcel sends this rather than
     * ordinal(), so reordering the constants does not change the encoding.
     */
    private final int m_Value;

    private WeFiRequests(int value)
    {
        m_Value = value;
    }

    /**
     * Plain lookup with no logging; an unknown code such as 18 comes back as NOT_SUPPORTED, and
     * the caller must handle it.
     */
    public static WeFiRequests fromValue(int value)
    {
        return readInt(value);
    }

    /**
     * Lookup for callers that need a usable request: an unknown code is replaced by
     * TURN_AUTO_MODE_ON and reported, so fromInt(5) gives TURN_AUTO_MODE_ON and logs an exception
     * alongside "Value=" and 5.
     */
    public static WeFiRequests fromInt(int value)
    {
        WeFiRequests retVal = readInt(value);
        if (retVal == NOT_SUPPORTED)
        {
            retVal = TURN_AUTO_MODE_ON; //IMP! -> treat NOT_SUPPORTED as TURN_AUTO_MODE_ON
            // The Exception is only passed to WeLog.ex with the raw code and is not thrown, so the
            // lookup still returns normally.
            WeLog.ex(new Exception("WeFiRequests unknown value"), "Value=", value);
        }

        return retVal;
    }

    private static WeFiRequests readInt(int value)
    {
        // Starts as NOT_SUPPORTED so that any code without a case, including 5, 18, negative
        // values and anything above 63, comes out of the default branch unchanged.
        WeFiRequests retVal = NOT_SUPPORTED;

        switch (value)
        {
            case 0:
                retVal = BIND;
                break;
            case 1:
                retVal = INIT;
                break;
            case 2:
                retVal = UNREGISTER;
                break;
            case 3:
                retVal = GET_INTERNET_OVER_WIFI;
                break;
            case 4:
                retVal = RELEASE_INTERNET_OVER_WIFI;
                break;
            // Code 5 has no case, so the sequence resumes at 6.
            case 6:
                retVal = GET_WEFI_BASIC_STATE;
                break;
            case 7:
                retVal = TURN_WIFI_ON;
                break;
            case 8:
                retVal = TURN_WIFI_OFF;
                break;
            case 9:
                retVal = TURN_AUTO_MODE_ON;
                break;
            case 10:
                retVal = TURN_AUTO_MODE_OFF;
                break;
            case 11:
                retVal = CONNECT;
                break;
            case 12:
                retVal = CONNECT_WITH_PASSWORD;
                break;
            case 13:
                retVal = SCAN_REFRESH;
                break;
            case 14:
                retVal = RESET_WEFI_CACHE;
                break;
            case 15:
                retVal = SAVE_REALM_CREDENTIALS;
                break;
            case 16:
                retVal = FIND_WIFI_BY_CURRENT_LOCATION;
                break;
            case 17:
                retVal = GET_WEFI_SDK_SERVICE_VERSION;
                break;
            // Code 18 has no case and falls to default.
            case 19:
                retVal = GET_WEFI_EXTENDED_STATE;
                break;
            case 20:
                retVal = GET_WEFI_MEASUREMENT;
                break;
            case 21:
                retVal = REMOVE_PROFILES;
                break;
            case 22:
                retVal = FORGET_AP;
                break;
            case 23:
                retVal = CREATE_PROFILE;
                break;
            case 24:
                retVal = FORCE_SERVER_TALK;
                break;
            case 25:
                retVal = QUIT_WEFI;
                break;
            case 26:
                retVal = KILL_WEFI_PROCESS;
                break;
            case 27:
                retVal = SET_WEFI_PROPERTY;
                break;
            case 28:
                retVal = FILTER_WEFI_SCAN_LIST;
                break;
            case 29:
                retVal = INTERNAL_CMD;
                break;
            case 30:
                retVal = STATISTICS_EVENT;
                break;
            case 31:
                retVal = UGM_VENUE_WEB_UPDATE;
                break;
            case 32:
                retVal = SEND_LOG_FILE;
                break;
            case 33:
                retVal = REQUEST_REALM_INFO;
                break;
            case 34:
                retVal = SET_OPERATION_MODE;
                break;
            case 35:
                retVal = RETRIEVE_NETWORK_INFO;
                break;
            case 36:
                retVal = SEARCH_NETWORKS_IN_VICINITY;
                break;
            case 37:
                retVal = PRIORITIZE_NETWORKS;
                break;
            case 38:
                retVal = UPDATE_DATA_COUNT;
                break;
            case 39:
                retVal = OPEN_FILE;
                break;
            case 40:
                retVal = SET_MOCK_CELL_LOCATION;
                break;
            case 41:
                retVal = SEND_ALL_ERRORS;
                break;
            case 42:
                retVal = SET_USER_PREFERENCE;
                break;
            case 43:
                retVal = COUNT_NETWORKS_IN_VICINITY;
                break;
            case 44:
                retVal = UPDATE_CUSTOM_MESSAGE;
                break;
            case 45:
                retVal = CHECK_INTERNET;
                break;
            case 46:
                retVal = NOTIFY_SPOC_CLICKED;
                break;
            case 47:
                retVal = SET_ACCEPT_TERMS_AUTO_LOGIN;
                break;
            case 48:
                retVal = SAVE_APS_TO_OFFLINE_CACHE;
                break;
            case 49:
                retVal = CLEAN_OFFLINE_CACHE;
                break;
            case 50:
                retVal = SET_AD_ID;
                break;
            case 51:
                retVal = SET_DC_LEVEL;
                break;
            case 52:
                retVal = SET_STAY_CONNECTED_STATUS;
                break;
            case 53:
                retVal = SET_IS_COLLECT;
                break;
            case 54:
                retVal = SET_SUBSCRIBER_TYPE;
                break;
            case 55:
                retVal = SET_TAG;
                break;
            case 56:
                retVal = SPEED_TEST;
                break;
            case 57:
                retVal = SPEED_TEST_DOWNLOAD;
                break;
            case 58:
                retVal = SPEED_TEST_UPLOAD;
                break;
            case 59:
                retVal = SPEED_TEST_PING;
                break;
            case 60:
                retVal = SET_ENCRYPTION_KEY;
                break;
            case 61:
                retVal = SET_URL_TRIGGER;
                break;
            case 62:
                retVal = SET_USER_DATA;
                break;
            // Highest recognised code; anything above it reaches default, including 0x8000, which
            // therefore still reads back as NOT_SUPPORTED.
            case 63:
                retVal = SUBSCRIBE_TO_SUGGESTED_NETWORKS;
                break;
            default:
                break;
        }

        return retVal;
    }

    @Override
    public int describeContents()
    {
        // Only an int is written, with no file descriptors, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Writes a single int, and createFromParcel reads exactly one int back, so the two must
        // stay in step.
        dest.writeInt(m_Value);
    }

    public static final Creator<WeFiRequests> CREATOR = new Creator<WeFiRequests>()
    {
        @Override
        public WeFiRequests createFromParcel(Parcel in)
        {
            // Uses fromValue rather than fromInt, so an unknown code read from a Parcel silently
            // becomes NOT_SUPPORTED instead of being logged and replaced.
            return WeFiRequests.fromValue(in.readInt());
        }

        @Override
        public WeFiRequests[] newArray(int size)
        {
            // Array factory required by the Parcelable.Creator contract; its entries start as
            // null.
            return new WeFiRequests[size];
        }
    };
}
