/*
 * Byte flags marking a member as absent (0) or present (1), and an extra-info block length of 1 +
 * 4 = 5 bytes.
 */
package com.bratenor.sdk.common;

/*package*/ class WeFiCommonSdkConsts {
	public final static byte MemberNull	= 0x0;
	public final static byte MemberExists	= 0x1;

	private final static int CAMPAIGN_ID_LENGTH	= 4;
	private final static int MEDIUM_LENGTH = 1;

	// Byte array length in bytes   
	public final static int TOTAL_EXTRA_INFO_LENGTH = MEDIUM_LENGTH + CAMPAIGN_ID_LENGTH; 
}
