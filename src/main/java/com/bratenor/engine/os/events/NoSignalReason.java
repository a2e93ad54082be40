package com.bratenor.engine.os.events;

/**
 * Indicates the reason why no cellular signal information returned (negative or unmeasured)
 */
public class NoSignalReason
{
	/** No signal, for CDMA connections */
	public static final int NO_SIGNAL_CDMA = 0;
	/** No permission to view cellular signal */
	public static final int NO_SIGNAL_PERMISSIONS = 100;
	/** Measurement was not done yet */
	public static final int NO_SIGNAL_UNKNOWN = 101;
	/** No signal from old API, for LTE connections */
	public static final int NO_SIGNAL_OLD_API_LTE = -2;
	/** No signal from old API, for GSM connections */
	public static final int NO_SIGNAL_GSM = -3;
	/** No signal - LTE API, but not LTE connection */
	public static final int NO_SIGNAL_LTE = -4;
	
}
