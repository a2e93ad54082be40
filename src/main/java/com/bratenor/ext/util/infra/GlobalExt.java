/*
 * Extends Global with three static helpers. The first builds a plain-text diagnostic block of
 * build details, server endpoints, storage, memory and hashed device identifiers. The second
 * builds a quoted key/value fragment listing the enabled location providers. The third parses an
 * SSID given in quoted, hex or bare form into an Ssid. None of them keeps state, and the first two
 * catch every Throwable rather than throwing.
 */
package com.bratenor.ext.util.infra;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import com.bratenor.util.infra.Global;
import com.bratenor.util.infra.TextUtil;
import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.types.Ssid;

public class GlobalExt extends Global
{

    /**
     * Each line is a CRLF-terminated "Label: value" pair, except the final CpuInfo line, which
     * ends in a bare newline. Any exception stops the appending, but the partial builder is still
     * returned, so a failure midway yields only the lines written before it.
     */
    public static StringBuilder createGenericData(Context context, String iccid, String buildVersion, String buildNumber,
            String appVersion, String appVersionCode, String packageName, String request_url_error, String request_url_report, String request_url_report_secure,
            Boolean isDebug, Boolean isNcm, Boolean isSuggested)
    {
        StringBuilder sb = new StringBuilder();
        try
        {
            sb.append("App version name: ").append(appVersion).append("\r\n");
            sb.append("App version code: ").append(appVersionCode).append("\r\n");
            sb.append("Package name: ").append(packageName).append("\r\n");
            sb.append("Build: ").append(buildVersion).append(" , ").append(buildNumber).append("\r\n");
            sb.append("Errors server: ").append(request_url_error).append("\r\n");
            sb.append("App server: ").append(request_url_report).append("\r\n");
            sb.append("Web server: ").append(request_url_report_secure).append("\r\n");

            sb.append("SD free space: ").append(WeFiUtil.getMegabytesAvailableOnSd()).append("\r\n");
            sb.append("Mem State: ").append(Global.getMemoryState()).append("\r\n");
            // The Android ID line is left out when there is no context; the other identifiers are
            // read without one.
            if (context != null)
            {
                sb.append("Android ID: ").append(Global.getHashedAndroidID(context)).append("\r\n");
            }
            sb.append("MAC: ").append(Global.getHashedMAC()).append("\r\n");
            sb.append("IMEI: ").append(Global.getHashedIMEI()).append("\r\n");
            sb.append("IMSI: ").append(Global.getHashedIMSI()).append("\r\n");
            sb.append("DEVICE_SN: ").append(Global.getHashedSerialNumber()).append("\r\n");
            sb.append("CPU_SN: ").append(Global.getHashedCpuInfo()).append("\r\n");
            // The OS line always carries the literal 10, whatever the device.
            sb.append("OS: ").append(10).append("\r\n");
            sb.append("ICCID: ").append(iccid).append("\r\n");

            // The three settings lines appear only when all three flags are non-null. isDebug is
            // printed under "Approve open networks", isNcm under "Wake up Wi-Fi" and isSuggested
            // under "Suggest spots".
            if (isDebug != null && isNcm != null && isSuggested != null)
            {
                sb.append("Approve open networks: ").append(isDebug).append("\r\n");
                sb.append("Wake up Wi-Fi: ").append(isNcm).append("\r\n");
                sb.append("Suggest spots: ").append(isSuggested).append("\r\n");
            }

            sb.append("CpuInfo: ").append(Global.readCpuInfo()).append("\n");
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }

        return sb;
    }

    /**
     * Produces one fragment: the quoted deviceIdName, a colon, then Global.quote of the provider
     * list. Only enabled providers are listed, and the list's brackets are stripped, so [gps,
     * network] becomes "gps, network". A missing LocationManager gives UNRESOLVED. Any exception,
     * including one from a null context, puts its message in place of the list.
     */
    public static String getLocationProviders(Context context, String deviceIdName)
    {
        final StringBuilder sb = new StringBuilder(400);
        String providers = "";
        try
        {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null)
            {
                providers = locationManager.getProviders(true).toString().replace("]", "").replace("[", "");

            }
            else
            {
                providers = "UNRESOLVED";
            }
        }
        catch (SecurityException se)
        {
            providers = se.getMessage();
        }
        catch (Throwable e)
        {
            providers = e.getMessage();
        }
        sb.append("\"" + deviceIdName + "\"").append(":").append(Global.quote(providers));
        return sb.toString();
    }

    public static Ssid fromString(String str)
    {
        Ssid ssid = Global.EMPTY_SSID;
        // Empty input and the bare prefix "0x" both give Global.EMPTY_SSID.
        if (!TextUtils.isEmpty(str) && !str.equalsIgnoreCase("0x"))
        {
            if (str.charAt(0) == '"')
            {
                // format is "<ssid>"
                ssid = Ssid.FromString(TextUtil.removeDoubleQuotes(str));
            }
            else if (str.startsWith("0x"))
            {
                // format is 0x####....
                try
                {
                    byte[] bytes = Global.fromHexToByteArray(str);
                    // The Ssid length is the full decoded byte count, so every hex pair becomes
                    // one SSID byte.
                    ssid = new Ssid(bytes, bytes.length);
                }
                catch (Throwable e)
                {
                    // if failed to build byte array we will try to build it as string
                    // maybe someone wants to name it 0xDDDDDDDD ...
                    ssid = Ssid.FromString(str);
                }
            }
            else
            {
                ssid = Ssid.FromString(str);
            }
        }
        return ssid;

    }

}
