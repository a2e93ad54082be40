/*
 * Names the states of the server communication state machine and carries each one as an int code
 * across a Parcel. Codes 0 to 8 cover idle, the send stage for each packet kind and the outcome
 * states, while NOT_SUPPORTED takes 0x8000. writeToParcel writes the code and CREATOR reads it
 * back with fromValue, which reports an unknown code as NOT_SUPPORTED. fromInt instead falls back
 * to NONE and logs the code.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.base.WeLog;

/**
 * State of the server communication state machine.
 *
 */
public enum WeFiServerState implements Parcelable
{
	/**
	 * WeFi is doing nothing related to communication with server
	 */
    NONE(0),

   /**
    * Sending access packet
    */
    SEND_ACCESS(1),

   /**
    * Sending register packet
    */
    SEND_REGISTER(2),

   /**
    * Sending connect packet
    */
    SEND_CONNECT(3),

   /**
    * Sending topology packet
    */
    SEND_TOPOLOGY(4),

	/**
	 * Sending behavior packet
	 */
    SEND_BEHAVIOR(5),

	/**
	 * Session has expired
	 */
    SESSION_EXPIRED(6),

	/**
	 * Last conversation ended with failure
     */
    LAST_PACKET_FAILED(7),

	/**
	 * Last conversation ended with success
	 */
    CONVERSATION_SUCCEEDED(8),

	/**
	 * unknown value
	 */
    NOT_SUPPORTED(0x8000);

    /**
     * Wire code of the state, independent of declaration order; readInt maps it back to the
     * constant.
     */
    private final int m_Value;

    private WeFiServerState(int value)
    {
        m_Value = value;
    }

    public static WeFiServerState fromValue(int value)
    {
        return readInt(value);
    }

    /**
     * For callers that need a real state: fromInt(12) finds no case, gets NOT_SUPPORTED from
     * readInt, and returns NONE after logging the raw 12.
     */
    public static WeFiServerState fromInt(int value)
    {
        WeFiServerState retVal = readInt(value);
        if (retVal == NOT_SUPPORTED)
        {
            retVal = NONE; //IMP! -> treat NOT_SUPPORTED as NONE
            WeLog.ex(new Exception("WeFiServerState unknown value"), "Value=", value);
        }

        return retVal;
    }

    private static WeFiServerState readInt(int value)
    {
        // Preset so that codes without a case, negative ones included, leave the switch as
        // NOT_SUPPORTED.
        WeFiServerState retVal = NOT_SUPPORTED;

        switch (value)
        {
            case 0:
                retVal = NONE;
                break;
            case 1:
                retVal = SEND_ACCESS;
                break;
            case 2:
                retVal = SEND_REGISTER;
                break;
            case 3:
                retVal = SEND_CONNECT;
                break;
            case 4:
                retVal = SEND_TOPOLOGY;
                break;
            case 5:
                retVal = SEND_BEHAVIOR;
                break;
            case 6:
                retVal = SESSION_EXPIRED;
                break;
            case 7:
                retVal = LAST_PACKET_FAILED;
                break;
            case 8:
                retVal = CONVERSATION_SUCCEEDED;
                break;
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
        dest.writeInt(m_Value);
    }

    public static final Creator<WeFiServerState> CREATOR = new Creator<WeFiServerState>()
    {
        @Override
        public WeFiServerState createFromParcel(Parcel in)
        {
            // Decoding goes through fromValue, so an unknown code from the Parcel stays
            // NOT_SUPPORTED and is not logged.
            return WeFiServerState.fromValue(in.readInt());
        }

        @Override
        public WeFiServerState[] newArray(int size)
        {
            return new WeFiServerState[size];
        }
    };
}
