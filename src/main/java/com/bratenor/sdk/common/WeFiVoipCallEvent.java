package com.bratenor.sdk.common;

/**
 * Unlike its neighbours, this enum is not Parcelable and has no explicit codes.
 */
public enum WeFiVoipCallEvent {
	/** VoIP call started */
	VOIP_START,
	/** VoIP call ends */
	VOIP_END
}
