/*
 * Classifies connectivity states by integer id and answers three questions through fixed
 * membership lists: whether a state means internet is available, whether it involves a captive
 * portal, and whether it is a valid state. Decoding never throws; unmatched ids fall back to
 * INS_UNKNOWN, which is in none of the lists, so helpers such as hasInternet(byte) return false
 * for unknown input.
 */
package com.bratenor.types.hes;

import android.util.Log;

import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.lang.xcpt.WfException;

import java.util.Arrays;
import java.util.List;

public enum TInetState
{

    INS_UNKNOWN(-1),
    INS_INET_AVAILABLE(1),
    INS_INET_UNAVAILABLE_NO_CAPTIVE(2),
    INS_INET_UNAVAILABLE_CAPTIVE(3),
    INS_INET_OLD_NETWORK_ID_CHANGED(4),
    INS_INET_OLD_INTERNET_WAS_CANCELED(5),
    INS_INET_AVAILABLE_CAPTIVE_BY_WEFI(6),
    INS_INET_AVAILABLE_CAPTIVE_BY_USER(7),
    INS_INET_UNAVAILABLE_CAPTIVE_WEFI_FAILED(8),
    INS_INET_UNAVAILABLE_CAPTIVE_BYPASS(9),
    INS_INET_UNAVAILABLE_CAPTIVE_USER_BYPASS_WEFI_FAILED(10),
    INS_INET_UNAVAILABLE_CAPTIVE_BY_WEFI(11),
    INS_INET_DEFAULT(12),
    INS_INET_UNSET(13);

    private final static List<TInetState> hasInternetStates = Arrays.asList(INS_INET_AVAILABLE, INS_INET_AVAILABLE_CAPTIVE_BY_WEFI, INS_INET_AVAILABLE_CAPTIVE_BY_USER);
    /**
     * Holds both available and unavailable captive outcomes, so isCaptive alone does not say
     * whether internet works; pair it with hasInternet.
     */
    private final static List<TInetState> captiveStates = Arrays.asList(INS_INET_UNAVAILABLE_CAPTIVE, INS_INET_AVAILABLE_CAPTIVE_BY_WEFI, INS_INET_AVAILABLE_CAPTIVE_BY_USER, INS_INET_UNAVAILABLE_CAPTIVE_WEFI_FAILED, INS_INET_UNAVAILABLE_CAPTIVE_BYPASS, INS_INET_UNAVAILABLE_CAPTIVE_USER_BYPASS_WEFI_FAILED, INS_INET_UNAVAILABLE_CAPTIVE_BY_WEFI);
    /**
     * Holds every state except INS_UNKNOWN, INS_INET_DEFAULT and INS_INET_UNSET, so those three
     * report false from isValid.
     */
    private final static List<TInetState> validStates = Arrays.asList(INS_INET_AVAILABLE, INS_INET_UNAVAILABLE_NO_CAPTIVE, INS_INET_UNAVAILABLE_CAPTIVE, INS_INET_OLD_NETWORK_ID_CHANGED, INS_INET_OLD_INTERNET_WAS_CANCELED, INS_INET_AVAILABLE_CAPTIVE_BY_WEFI, INS_INET_AVAILABLE_CAPTIVE_BY_USER, INS_INET_UNAVAILABLE_CAPTIVE_WEFI_FAILED, INS_INET_UNAVAILABLE_CAPTIVE_BYPASS, INS_INET_UNAVAILABLE_CAPTIVE_USER_BYPASS_WEFI_FAILED, INS_INET_UNAVAILABLE_CAPTIVE_BY_WEFI);

    public static String TAG = "TInetState";

    private final int mId;

    private TInetState(int id)
    {
        mId = id;
    }

    /**
     * The byte is sign-extended, so (byte) -1 becomes -1 and maps to INS_UNKNOWN; every id from -1
     * to 13 round-trips through a byte unchanged.
     */
    public static TInetState FromByteToEnum(byte nVal)
    {
        return FromIntToEnum((int) nVal);
    }

    public static TInetState FromIntToEnum(int nVal)
    {
        for (TInetState type : TInetState.values())
        {
            if (type.mId == nVal)
                return type;
        }
        // Unmatched ids are logged and mapped to INS_UNKNOWN instead of raising an exception as
        // the other enums here do.
        Log.d("TInetState", "FromIntToEnum - " + nVal + WeFiUtil.getStackTraceStr(3, 0));
        return INS_UNKNOWN;
    }

    public Byte FromEnumToByte()
    {
        Integer integer = Integer.valueOf(mId);
        return integer.byteValue();
    }

    public int FromEnumToInt()
    {
        return mId;
    }

    public static boolean isValid(byte nVal) {
        return FromByteToEnum(nVal).isValid();
    }

    public static boolean isNotValid(byte nVal){
        return !isValid(nVal);
    }

    /**
     * Unboxes its Byte argument, so a null value throws NullPointerException; 9 decodes to
     * INS_INET_UNAVAILABLE_CAPTIVE_BYPASS and returns true.
     */
    public static boolean isCaptive(Byte nVal) {
        return captiveStates.contains(FromIntToEnum((int) nVal));
    }

    public static boolean hasInternet(byte nVal) {
        return FromByteToEnum(nVal).hasInternet();
    }

    public boolean hasInternet() { return hasInternetStates.contains(this);}

    public boolean isCaptive() {return captiveStates.contains(this); }

    public boolean isValid() {
        return validStates.contains(this);
    }

    public boolean notCaptive(){
        return !isCaptive();
    }

    public boolean notValid(){
        return !isValid();
    }
}
