/*
 * Carries the fields of a connect request and, when constructed, derives three device identifiers
 * from the given Context. The constructor reads a stored id and key from private shared
 * preferences and asks StableEnc for an encrypted Android ID. It also hashes the ANDROID_ID
 * setting, the package name and a server group into a name-based UUID. Network, cell, SIM and app
 * fields start at Java defaults and are filled by callers through setters. toString renders every
 * field, including the three constructor-only identifiers, and reports the text length through
 * StringFormatter.log.
 */
package wefi.cl;

import app.dotsindicator.StringFormatter;

import android.content.Context;
import android.provider.Settings;

import com.bratenor.engine.device.register.DeviceRegisterFetcher;
import com.bratenor.engine.encyption.StableEnc;
import com.bratenor.infra.prefs.WeFiConfig;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class ReqConnectV10 extends RequestV10 {

    private static final long serialVersionUID = 1L;

    private long cnc;
    /**
     * Stored and returned by reference with no copy, so a caller that changes the array passed to
     * setBssid or returned by getBssid changes this request's value too; ssid behaves the same
     * way.
     */
    private byte[] bssid;

    private byte[] ssid;
    private AppInfo appInfo;
    private String cellOperator;
    private String networkOperator;

    private long flags;
    private OsInfoV10 osInfo;

    private int connType;
    private CellData cellData;

    private String simOperatorId;
    private TelephonyInfo telephonyInfo;

    public byte[] getBssid() {
        return bssid;
    }


    private String mDisplayNameSim1;
    private String mCarrierNameSim1;
    private String mDisplayNameSim2;
    private String mCarrierNameSim2;
    /**
     * encAndroidId, deviceId and deviceGenId have no setters; in this class they are assigned only
     * in the constructor and read only by toString.
     */
    private String encAndroidId;
    private String deviceId;
    private String deviceGenId;
    private boolean deviceSupports5G;

    public String getSimOperatorId() {
        return simOperatorId;
    }

    public void setSimOperatorId(String simOperatorId) {
        this.simOperatorId = simOperatorId;
    }

    public String getDisplayNameSim1() {
        return mDisplayNameSim1;
    }

    public void setDisplayNameSim1(String displayNameSim1) {
        this.mDisplayNameSim1 = displayNameSim1;
        // Logs a fixed message under the tag ReqConnectV10 on every call; the message does not
        // include the value passed in.
        android.util.Log.d("ReqConnectV10", "set mDisplayNameSim1 to testing");
    }

    public String getCarrierNameSim1() {
        return mCarrierNameSim1;
    }

    public void setCarrierNameSim1(String carrierNameSim1) {
        this.mCarrierNameSim1 = carrierNameSim1;
    }

    public String getDisplayNameSim2() {
        return mDisplayNameSim2;
    }

    public void setDisplayNameSim2(String displayNameSim2) {
        this.mDisplayNameSim2 = displayNameSim2;
    }

    public String getCarrierNameSim2() {
        return mCarrierNameSim2;
    }

    public void setCarrierNameSim2(String carrierNameSim2) {
        this.mCarrierNameSim2 = carrierNameSim2;
    }

    public boolean getDeviceSupports5G() {
        return deviceSupports5G;
    }
    public void setDeviceSupports5G(boolean deviceSupports5G) {
        this.deviceSupports5G = deviceSupports5G;
    }

    public ReqConnectV10(Context context) throws IOException, GeneralSecurityException {

        // The constructor declares IOException and GeneralSecurityException and catches nothing,
        // so a failure in any call here reaches the caller and no object is produced.
        StableEnc stableEnc = new StableEnc(context);
        String deviceID = "";
        String deviceGU = "";
        String integrationId = "";

        // Both values come from the same private preferences file with an empty-string default, so
        // a device with nothing stored gives an empty id and key rather than null.
        String key = context.getSharedPreferences("KEY_KEEPER_TOkEN", Context.MODE_PRIVATE).getString("password", "");
        deviceID = context.getSharedPreferences("KEY_KEEPER_TOkEN", Context.MODE_PRIVATE).getString("DEVICE_ID1", "");

        // deviceId is filled from this object at the end of the constructor, so it reflects the
        // preferences as they were when the request was built; later preference changes do not
        // update it.
        DeviceRegisterFetcher.DeviceRegistered deviceRegistered = new DeviceRegisterFetcher.DeviceRegistered(deviceID, key);

        String decAndroidId = stableEnc.getAndroidID(context);
        encAndroidId = stableEnc.encryptAES(decAndroidId);

        // Server group of the config matching this app's package
        List<WeFiConfig> list = WeFiConfig.Companion.getWefiConfigsList();
        // There is no break, so when several configs share this app's package name the last one's
        // server group wins; with no match integrationId stays empty and adds nothing to the hash
        // input.
        for (WeFiConfig config : list) {
            String packageName = config.getPackageName();
            if (packageName.equals(context.getPackageName()))
                integrationId = config.getServerGroup();
        }

        // Settings.Secure.getString can return null; the string concatenation on the next line
        // then turns it into the text "null" rather than failing.
        deviceGU = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Example: ANDROID_ID "abc", package "com.example.app" and server group "g1" give
        // "abccom.example.appg1". The parts are joined with no separator, so different splits of
        // the same characters produce the same input.
        deviceGU = deviceGU + context.getPackageName() + integrationId;

        // nameUUIDFromBytes is deterministic (an MD5-based version 3 UUID), so the same
        // ANDROID_ID, package and server group always give the same deviceGenId; getBytes uses the
        // platform default charset.
        deviceGenId = UUID.nameUUIDFromBytes(deviceGU.getBytes()).toString();
        deviceId = deviceRegistered.getDeviceId();
    }

    public long getCnc() {
        return cnc;
    }

    public void setCnc(long cnc){
        this.cnc = cnc;
    }

    public void setBssid(byte[] bssid) {
        this.bssid = bssid;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public CellData getCellData() {

        return cellData;
    }

    public void setCellData(CellData cellData) {
        this.cellData = cellData;
    }

    public int getConnType() {
        return connType;
    }

    public void setConnType(int connType) {
        this.connType = connType;
    }

    public byte[] getSsid() {
        return ssid;
    }

    public void setSsid(byte[] ssid) {
        this.ssid = ssid;
    }

    public String getCellOperator() {
        return cellOperator;
    }

    public void setCellOperator(String cellOperator) {
        this.cellOperator = cellOperator;
    }


    public String getNetworkOperator() {
        return networkOperator;
    }

    public void setNetworkOperator(String networkOperator) {
        this.networkOperator = networkOperator;
    }

    public long getFlags() {
        return flags;
    }

    public void setFlags(long flags) {
        this.flags = flags;
    }

    public OsInfoV10 getOsInfo() {
        return osInfo;
    }

    public void setOsInfo(OsInfoV10 osInfo) {
        this.osInfo = osInfo;
    }

    public TelephonyInfo getTelephonyInfo() {
        return telephonyInfo;
    }

    public void setTelephonyInfo(TelephonyInfo telephonyInfo) {
        this.telephonyInfo = telephonyInfo;
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        // Arrays.toString prints the byte values of bssid and ssid, or "null" when unset, instead
        // of an array identity string. String fields are wrapped in single quotes, and
        // deviceSupports5G is quoted as well even though it is a boolean.
        builder.append("ReqConnectV10{").append("cnc=").append(cnc)
                .append(", ").append("bssid=").append(Arrays.toString(bssid))
                .append(", ").append("ssid=").append(Arrays.toString(ssid))
                .append(", ").append("appInfo=").append(appInfo)
                .append(", ").append("cellOperator='").append(cellOperator).append('\'')
                .append(", ").append("networkOperator='").append(networkOperator).append('\'')
                .append(", ").append("flags=").append(flags)
                .append(", ").append("osInfo=").append(osInfo)
                .append(", ").append("connType=").append(connType)
                .append(", ").append("cellData=").append(cellData)
                .append(", ").append("simOperatorId='").append(simOperatorId).append('\'')
                .append(", ").append("telephonyInfo=").append(telephonyInfo)
                .append(", ").append("mDisplayNameSim1='").append(mDisplayNameSim1).append('\'')
                .append(", ").append("mCarrierNameSim1='").append(mCarrierNameSim1).append('\'')
                .append(", ").append("mDisplayNameSim2='").append(mDisplayNameSim2).append('\'')
                .append(", ").append("mCarrierNameSim2='").append(mCarrierNameSim2).append('\'')
                .append(", ").append("deviceSupports5G='").append(deviceSupports5G).append('\'')
                .append(", ").append("encAndroidId='").append(encAndroidId).append('\'')
                .append(", ").append("deviceId='").append(deviceId).append('\'')
                .append(", ").append("deviceGenId='").append(deviceGenId).append('\'')
                .append('}');
        // Every toString call also passes only the text length to StringFormatter.log before
        // returning it.
        StringFormatter.log("toString = ", "length " + builder.length(),"ReqConnectV10");
        return builder.toString();
    }
}
