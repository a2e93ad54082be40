package com.bratenor.core.type;

import com.bratenor.types.core.TInternetStatus;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.hes.TInetAccess;

/**
 * All sort of types and type conversions used within the core. 
 */
public class WfCoreType 
{
    /** Groups WPA2 together with WPA and returns the mode's numeric value. */
    public static int EncModeGroup( TEncMode inEncMode )
    {
        if ( inEncMode == TEncMode.ENC_WPA2 )
            inEncMode = TEncMode.ENC_WPA;

        return inEncMode.fromEnumToInt();
    }

    /**
     * Gets an encryption mode as Parameters and returns its name as a string
     */
    public static String TEncMode2String(TEncMode inEncMode)
    {
        switch (inEncMode)
        {
        case ENC_NONE:
            return "Open";
        case ENC_WEP:
            return "WEP";
        case ENC_WPA:
            return "WPA";
        case ENC_WPA2:
            return "WPA2";
        case ENC_WPA2_ENTERPRISE:
            return "WPA2-Enterprise";
        default:
            break;
        }
        return "unknown encryption mode";
    }

    public static TInetAccess TInternetStatus2TInetAccess(TInternetStatus inInternetStatus)
    {
        switch (inInternetStatus)
        {
        case WF_INTERNET_VERIFIED:
            return TInetAccess.INA_INTERNET_VERIFIED;
        case WF_NO_INTERNET:
            return TInetAccess.INA_NO_INTERNET;
        default:
            return TInetAccess.INA_UNKNOWN;
        }
    }

}
