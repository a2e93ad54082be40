package com.bratenor.sdk.common;

/**
 * The radio type of the phone.
 */
public enum WeFiCellPhoneType {
	NONE,
	GSM,
	CDMA,
	SIP,
	NOT_SUPPORTED
}
