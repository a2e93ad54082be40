/*
 * Lists four canonical types: Wi-Fi, 3GPP GSM, 3GPP2 CDMA and an unsupported case.
 */
package com.bratenor.net.canon;

public enum TCanonicalType
{
	CANON_UNSUPPORTED,
	CANON_WIFI,
	CANON_3GPP_GSM,
	CANON_3GPP2_CDMA
}
