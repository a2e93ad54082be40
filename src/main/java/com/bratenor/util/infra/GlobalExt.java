/*
 * Extends Global with a plain-text diagnostics report, an SSID parser and a quoted fragment
 * listing the enabled location providers. createGenericData writes one "Label: value" line per
 * item, pulling identifiers, memory state and cpuinfo from the inherited helpers. fromString
 * chooses how to parse by the SSID's leading characters. getLocationProviders uses the same
 * "KEY":quoted-value form as Global.getSecureSetting.
 */
package com.bratenor.util.infra;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import com.bratenor.util.types.Ssid;

import java.util.List;

public class GlobalExt extends Global {

	/**
	 * Passed-in values are appended as they are, so a null becomes the text "null". The Android ID
	 * line appears only with a non-null context, and the three preference lines only when all
	 * three Booleans are non-null. A throwable stops the report where it occurred, and the partial
	 * builder is returned.
	 */
	public static StringBuilder createGenericData(
			Context context,
			String iccid,
			String buildVersion,
			String buildTime,
			String  appVersionName,
			String 	appVersionCode,
			String  packageName,
			String errorsServer,
			String appServer,
			String webServer,
			Boolean approveOpenNetworks,
			Boolean connect,
			Boolean suggest)
	{

		StringBuilder theData = new StringBuilder();

		try {

			//// Generic data ////

			theData.append("App version name: ");
			theData.append(appVersionName);
			theData.append("\r\n");

			theData.append("App version code: ");
			theData.append(appVersionCode);
			theData.append("\r\n");

			theData.append("Package name: ");
			theData.append(packageName);
			theData.append("\r\n");

			theData.append("Build: ");
			theData.append(buildVersion);
			theData.append(" , ");
			theData.append(buildTime);
			theData.append("\r\n");

			theData.append("Errors server: ");
			theData.append(errorsServer);
			theData.append("\r\n");

			theData.append("App server: ");
			theData.append(appServer);
			theData.append("\r\n");

			theData.append("Web server: ");
			theData.append(webServer);
			theData.append("\r\n");

			theData.append("SD free space: ");
			theData.append(WeFiUtil.getMegabytesAvailableOnSd());
			theData.append("\r\n");

			theData.append("Mem State: ");
			theData.append(getMemoryState());
			theData.append("\r\n");

			if (context != null) {
				theData.append("Android ID: ");
				theData.append(getHashedAndroidID(context));
				theData.append("\r\n");
			}

			theData.append("MAC: ");
			theData.append(getHashedMAC());
			theData.append("\r\n");

			theData.append("IMEI: ");
			theData.append(getHashedIMEI());
			theData.append("\r\n");

			theData.append("IMSI: ");
			theData.append(getHashedIMSI());
			theData.append("\r\n");

			theData.append("DEVICE_SN: ");
			theData.append(getHashedSerialNumber());
			theData.append("\r\n");

			theData.append("CPU_SN: ");
			theData.append(getHashedCpuInfo());
			theData.append("\r\n");

			theData.append("OS: ");
			theData.append(OS_ANDROID);
			theData.append("\r\n");

			theData.append("ICCID: ");
			theData.append(iccid);
			theData.append("\r\n");

			if (connect!=null && suggest!=null && approveOpenNetworks!=null) {
				theData.append("Approve open networks: ");
				theData.append(approveOpenNetworks);
				theData.append("\r\n");

				theData.append("Wake up Wi-Fi: ");
				theData.append(connect);
				theData.append("\r\n");

				theData.append("Suggest spots: ");
				theData.append(suggest);
				theData.append("\r\n");
			}

			// The raw cpuinfo text follows its hash, ending with a bare \n instead of the CRLF
			// used above.
			theData.append("CpuInfo: ");
			theData.append(readCpuInfo());
			theData.append("\n");

		} catch (Throwable e) {
			
			e.printStackTrace();
		}
		return theData;

	}

	/**
	 * A string starting with a quote loses its enclosing quotes via TextUtil.removeDoubleQuotes. A
	 * 0x-prefixed string is decoded as hex bytes ("0x4142" gives {0x41, 0x42}) and falls back to
	 * the literal text if decoding throws ("0xZZ" stays "0xZZ"). Anything else is taken literally.
	 * Null, empty or a bare "0x" in any case gives EMPTY_SSID.
	 */
	public static Ssid fromString(String ssid) {
		Ssid ret = EMPTY_SSID;
		if (!TextUtils.isEmpty(ssid) && !ssid.equalsIgnoreCase("0x")) {
			if (ssid.charAt(0) == '\"') {
				ret = Ssid.FromString(TextUtil.removeDoubleQuotes(ssid));
			} else {
				if (ssid.startsWith("0x")) {
					try {
						byte[] buff = Global.fromHexToByteArray(ssid);
						ret = new Ssid(buff, buff.length);
					} catch (Throwable t) {	
						ret = Ssid.FromString(ssid);
					}
				} else {
					ret = Ssid.FromString(ssid);
				}
			}
		}
		return ret;
	}

	/**
	 * Lists enabled providers by stripping the brackets from List.toString(), so [gps, network]
	 * gives "gps, network". A missing LocationManager gives UNRESOLVED, and an exception's message
	 * takes the value's place.
	 */
	public static String getLocationProviders(Context context, String KEY) {
		String theStr = null;
		StringBuilder res = new StringBuilder(400);
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (lm != null) {
				List<String> list = lm.getProviders(true);
				theStr = list.toString().replace("]", "").replace("[", "");
			} else {
				theStr = "UNRESOLVED";
			}
		} catch (SecurityException e) {
			theStr = e.getMessage();
		} catch (Throwable t) {
			theStr = t.getMessage();
		}
		res.append("\"" + KEY + "\"").append(":").append(Global.quote(theStr));
		return res.toString();
	}
}
