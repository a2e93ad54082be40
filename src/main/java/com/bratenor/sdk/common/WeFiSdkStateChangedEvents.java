/*
 * Lists phone and data state change events as int codes for passing through a Parcel.
 * writeToParcel sends a constant's code, and CREATOR restores it via fromValue. fromInt is the
 * logging lookup that replaces an unknown code with CellDataStateChanged.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/**
 * Phone state change events.
 *
 */
public enum WeFiSdkStateChangedEvents implements Parcelable
{
    CellDataStateChanged(0),
    CellPhoneTypeChanged(1),
    CellTypeChanged(2),
    CellServiceStateChanged(3),
    WiMaxtateChanged(4),
    AirplaneModeChanged(5),
    CellSignalStrengthChanged(6), 
    DataAvailableChanged(7), 
    UGMUpdateFinished(8),

    /**
	 * Unknown value
	 */
    NOT_SUPPORTED(0x8000); 

    /**
     * Wire code written by writeToParcel; readInt must map it back to the same constant.
     */
    private int m_val;

    private WeFiSdkStateChangedEvents(int val)
    {
        m_val = val;
    }

    public static WeFiSdkStateChangedEvents fromValue(int value)
    {
        return readInt(value);
    }

    public static WeFiSdkStateChangedEvents fromInt(int value)
    {
        // Any code outside 0 to 8, such as 9, yields NOT_SUPPORTED here and is replaced and logged
        // below.
        WeFiSdkStateChangedEvents retVal = readInt(value);
        if (retVal == NOT_SUPPORTED)
        {
            retVal = CellDataStateChanged; // IMP! -> treat NOT_SUPPORTED as CellDataStateChanged
            WeLog.ex(new Exception("WeFiSdkStateChangedEvents unknown value"), "Value=", value);
        }

        return retVal;
    }

    private static WeFiSdkStateChangedEvents readInt(int value)
    {
        // Default result for any code that has no case.
        WeFiSdkStateChangedEvents retVal = NOT_SUPPORTED;

        switch (value)
        {
        case 0:
            retVal = CellDataStateChanged;
            break;
        case 1:
            retVal = CellPhoneTypeChanged;
            break;
        case 2:
            retVal = CellTypeChanged;
            break;
        case 3:
            retVal = CellServiceStateChanged;
            break;
        case 4:
            retVal = WiMaxtateChanged;
            break;
        case 5:
            retVal = AirplaneModeChanged;
            break;
        case 6:
            retVal = CellSignalStrengthChanged;
            break;
        case 7:
            retVal = DataAvailableChanged;
            break;
        case 8:
        	// No break follows this assignment, so execution continues into default, which only
        	// breaks, and the result stays UGMUpdateFinished.
        	retVal = UGMUpdateFinished;
        default:
            break;
        }

        return retVal;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(m_val);
    }

    public static final Creator<WeFiSdkStateChangedEvents> CREATOR = new Creator<WeFiSdkStateChangedEvents>()
    {
        @Override
        public WeFiSdkStateChangedEvents createFromParcel(Parcel in)
        {
            // fromValue keeps an unknown code as NOT_SUPPORTED without logging it.
            return WeFiSdkStateChangedEvents.fromValue(in.readInt());
        }

        @Override
        public WeFiSdkStateChangedEvents[] newArray(int size)
        {
            return new WeFiSdkStateChangedEvents[size];
        }
    };
}
