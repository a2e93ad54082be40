package com.bratenor.types.hes;

import com.bratenor.util.lang.xcpt.WfException;

/**
 * Ids start at 2 and have gaps at 17, 18, 32 and 39. Those values, 1, and anything past 43 throw
 * in FromIntToEnum.
 */
public enum TRecType
{
    /***
      The app has started as a service.
     */
    RTP_WEFI_START(2),

    /***
      The app has stopped itself as a service.
    */
    RTP_WEFI_SHUTDOWN(3),

    /***
      Monthly traffic has exceeded traffic limit.
    */
    RTP_FILE_LIMIT_EXCEEDED(4),

    RTP_FILE_LIMIT_RECOVERED(5),
    RTP_VERSION_UPDATE(6),

    /***
      WiFi measurement was taken.
     */
    RTP_WIFI_MEASUREMENT(7),

    /***
      Cell measurement was taken (screen is on).
     */
    RTP_CELL_MEASUREMENT(8),

    /***
      CM failed to login.
     */
    RTP_PREMIUM_LOGIN_FAILURE(9),

    /***
      CM successfully logged into premium mode.
    */
    RTP_PREMIUM_LOGIN_SUCCESS(10),

    /***
      SIM card was inserted.
     */
    RTP_CELL_INSERT(11),

    /***
      SIM card was ejected.
    */
    RTP_CELL_EJECT(12),

    /***
      The app is hibernating.
    */
    RTP_ENTER_HIBERNATE(13),

    /***
      The app is returning from hibernation.
    */
    RTP_RETURN_FROM_HIBERNATE(14),

    /***
      The app crashed - should not happen.
    */
    RTP_WEFI_CRASH(15),

    /***
      Device is shutting down.
    */
    RTP_DEVICE_SHUTDOWN(16),

    /***
      Internet connection has failed.
    */
    RTP_FAIL_INTERNET(19),

    /***
      WiFi interface was switched on.
    */
    RTP_WIFI_ENABLED(20),

    /***
      WiFi interface was switched off.
    */
    RTP_WIFI_DISABLED(21),

    /***
      Smart phone has entered airplane mode.
    */
    RTP_ENTER_AIRPLANE_MODE(22),

    /***
      Smart phone has exited airplane mode.
    */
    RTP_EXIT_AIRPLANE_MODE(23),

    /***
      Cell measurement was taken (screen is off).
     */
    RTP_CELL_MEASUREMENT_SCREEN_OFF(24),

    /***
      User clicked favorite spot notification.
     */
    RTP_USER_FAVORITE_SPOT_POPUP(25),

    /***
     * Obsolete notification - previous implementation of UGM category selection - no longer used.
     */
    RTP_UGM_CATEGORY_SELECTION_OBSOLETE_DONT_USE(26),

    /***
     * The app attempted to turn off the WiFi chip.
     */
    RTP_WEFI_ATTEMPTED_TO_TURN_WIFI_OFF(27),

    /***
     * The app attempted to turn on the WiFi chip.
     */
    RTP_WEFI_ATTEMPTED_TO_TURN_WIFI_ON(28),

    /***
     * A WiFi profile was created.
     */
    RTP_WIFI_PROFILE_CREATED(29),

    /***
     * A WiFi profile was removed.
     */
    RTP_WIFI_PROFILE_REMOVED(30),

    /***
     * User clicked notification.
     */
    RTP_NOTIFICATION_CLICKED(31),

    /***
      Monthly traffic limit has been exceeded.
    */
    RTP_TRAFFIC_LIMIT_EXCEEDED(33),

    RTP_FAILED_TO_CONNECT_TO_OPN(34),
    RTP_SUCCESSFUL_LOGIN_TO_OPN(35),
    RTP_WIMAX_MEASUREMENT(36),

    /***
    Smart phone is connected to unknown mobile connection (3g, 4g, edge, e.r.c)
     */
    RTP_OTHER_CONNECTION_MEASUREMENT(37),

    /***
    Smart phone is connected to no internet connection
     */
    RTP_NO_CONNECTION_MEASUREMENT(38),

    /***
    Setting Changed
     */
    RTP_SETTING_CHANGED(40),

    /***
    UGM selection by partner - communicated by mobile client to mesh server
     */
    RTP_CLIENT_UGM_SELECTION(41),

    /***
     * All UXT measurements deleted. Sent from client to mesh server
     */
    RTP_UXT_MEASUREMENTS_DELETED(42),

    /***
     * Approaching monthly floodgate limit
     */
    RTP_APPROACH_FLOODGATE_LIMIT(43);

    /**
     * Constants are matched by mId, not by ordinal, so their order can change, but changing an id
     * changes what existing integers decode to.
     */
    private int mId;

    private TRecType(int id)
    {
        mId = id;
    }

    /**
     * Constants documented as no longer used, such as 26, still decode rather than throw; only ids
     * with no constant throw WfException.
     */
    public static TRecType FromIntToEnum(int nVal)
     throws WfException
    {
        for (TRecType type : TRecType.values())
        {
            if(type.mId == nVal)
                return type;
        }
        throw new WfException("Illegal TRecType: " + nVal);
    }

    /**
     * Returns mId, for example 7 for RTP_WIFI_MEASUREMENT, never its ordinal, which is 5.
     */
    public int FromEnumToInt()
    {
        return mId;
    }
}
