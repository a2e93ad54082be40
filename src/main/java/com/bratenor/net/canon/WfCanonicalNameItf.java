/*
 * Exposes the result of parsing a canonical network name: its type, an error text, and the WiFi,
 * GSM or CDMA fields it carried.
 */
package com.bratenor.net.canon;

import com.bratenor.types.Bssid;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.types.Ssid;

public interface WfCanonicalNameItf extends WfUnknownItf
{
	//Getters
	Bssid GetBssid();
	Integer GetCdmaBsid();
	Integer GetCdmaNid();
	Integer GetCdmaSid();
	String GetError();
	Integer GetGsmCid();
	Integer GetGsmLac();
	Integer GetGsmPlmn();
	Ssid GetSsid();
	TCanonicalType GetType();
		
}
