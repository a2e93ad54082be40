package app.dravano;

import com.bratenor.types.hes.TConnType;

import wefi.cl.OsInfoV10;
import wefi.cl.TelephonyInfo;
import wifi.reporting.ConnectController;

/**
 * What a ConnectController fills in for a connect request: device, carrier and locale names, the
 * setup flags, the OS info and the telephony info. create takes the connection type from the
 * controller; GetConnectData fills in the rest.
 */
public final class ConnectData {
    public TConnType connType;
    public boolean supports5G;
    public String deviceName;
    public String deviceModel;
    public String deviceVersion;
    public String carrierName;
    public String countryCode;
    public String languageCode;
    public String locale;
    public long setupFlags;
    public OsInfoV10 osInfo;
    public TelephonyInfo telephonyInfo;

    public static ConnectData create(ConnectController controller) {
        final ConnectData data = new ConnectData();
        data.connType = controller.GetConnectionType();
        return data;
    }
}
