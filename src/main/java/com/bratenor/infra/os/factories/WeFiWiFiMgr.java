/*
 * Wraps the platform WifiManager held by the base class (m_wifiMngr) to add, remove, enable,
 * disable and reconnect Wi-Fi networks, logging each result. Networks described by SSID,
 * encryption mode and password become a WifiConfiguration through prepareWifiConfiguration before
 * they reach addNetwork. Access-point profile objects enter through addNetwork(BaseConnection) and
 * removeNetwork(BaseConnection), which switch on the connection type and call the typed overload
 * for open, protected, Passpoint or 802.1X access points. Those overloads are ordinary virtual
 * methods, so a subclass that overrides them changes what both dispatchers do. Removal by SSID
 * reads the configured-network list and removes the first match by its network id.
 */
package com.bratenor.infra.os.factories;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.bratenor.engine.profiles.accesspoints.BaseConnection;
import com.bratenor.test8021x.C8021xAP;
import com.bratenor.engine.profiles.accesspoints.OpenAP;
import com.bratenor.engine.profiles.accesspoints.PasspointAP;
import com.bratenor.engine.profiles.accesspoints.ProtectedAP;
import com.bratenor.engine.wifi.WiFiEapConfigHandler;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.permissions.WeFiPermissionMgr;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.types.Bssid;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.util.infra.Global;
import com.bratenor.util.infra.TextUtil;
import com.bratenor.util.infra.WeFiUtil;
import com.bratenor.util.infra.log.FlowLogger;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.types.Ssid;

import java.security.cert.CertificateException;
import java.util.List;

public class WeFiWiFiMgr extends BaseWeFiMgr implements WiFiCoreMethods {
    /**
     * Logger for the Wi-Fi section; most result lines go through it, and a few also go to
     * android.util.Log.
     */
    private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.WiFi);

    public WeFiWiFiMgr(Context ctx) {
        super(ctx);
    }

    private void logAddNetworkResult(int addNetworkResult, TEncMode encMode) {
        Log.d("addNetworkResult", "addNetworkResult = " + addNetworkResult + " for ENC " + encMode);
    }

    /**
     * Turns null into "" so the mode branches below can call isEmpty and length on the password
     * without a null check.
     */
    private static String nonNullString(String s) {
        return s == null ? "" : s;
    }

    /**
     * Builds a WifiConfiguration for one network and returns null when the SSID is empty. The mode
     * decides which cipher, protocol and key-management bits are set and how the password is
     * stored.
     */
    private WifiConfiguration prepareWifiConfiguration(Ssid ssid, TEncMode enc,
                                                       WeFiAPInfo.EapConfig eapConfig, String password, Bssid bssid) {
        WifiConfiguration config = new WifiConfiguration();
        config.status = WifiConfiguration.Status.ENABLED;
        // Each bit set is cleared first, so only the bits chosen by the switch below end up set.
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // The SSID is stored in quotes, the form the platform uses for a text SSID.
        config.SSID = TextUtil.convertToQuotedString(ssid.toString());
        if (bssid != null)
            config.BSSID = bssid.toString();
        else
            config.BSSID = null;
        // This check runs after SSID and BSSID are set, so an empty SSID discards that work and
        // hands the caller null.
        if (Global.isEmpty(ssid))
            return null;
        enc = safeEncMode(enc);
        // the enterprise configuration gets the password as passed in, possibly null
        String originalPassword = password;
        password = nonNullString(password);
        // The enterprise branch receives originalPassword. The PSK and WEP branches use the
        // null-free copy.
        switch (enc) {
            // WPA and WPA2 share one pre-shared-key setup that allows TKIP and CCMP for both group
            // and pairwise ciphers, and both the RSN and WPA protocols.
            case ENC_WPA:
            case ENC_WPA2:
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

                config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                config.allowedPairwiseCiphers
                        .set(WifiConfiguration.PairwiseCipher.TKIP);

                config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

                // An empty password leaves preSharedKey unset.
                if (!TextUtils.isEmpty(password)) {
                    // A password of exactly 64 hex digits is stored unquoted as a raw key. Any
                    // other value is quoted as a passphrase, so myPass1 becomes "myPass1" with its
                    // quotes.
                    if (password.length() == 64 && WeFiUtil.isHex(password)) {
                        // must be raw hex string
                        config.preSharedKey = password;
                    } else {
                        config.preSharedKey = TextUtil.convertToQuotedString(password);
                    }
                }
                break;
            case ENC_WPA2_ENTERPRISE:
                // Enterprise settings are filled into the same config by the handler, using
                // eapConfig and the password as passed in.
                WiFiEapConfigHandler configHandler = new WiFiEapConfigHandler();
                configHandler.configEapParams(config, eapConfig, originalPassword);
                break;
            case ENC_WEP:
                if (!TextUtils.isEmpty(password)) {
                    // A key that passes isHexWepKey is stored unquoted. Any other key is quoted as
                    // text. Slot 0 is both where the key is stored and the key index used to
                    // transmit.
                    if (WeFiUtil.isHexWepKey(password)) {
                        config.wepKeys[0] = password;
                    } else {
                        config.wepKeys[0] = TextUtil.convertToQuotedString(password);
                    }
                }
                config.wepTxKeyIndex = 0;
                // Open and shared authentication, and both 40- and 104-bit WEP group ciphers, are
                // all allowed. Key management stays NONE as WEP requires.
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms
                        .set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                break;
            // ENC_NONE ends here, and so does ENC_UNKNOWN, because safeEncMode maps it to
            // ENC_NONE.
            default: // open network or other modes
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        return config;
    }

    /**
     * Maps ENC_UNKNOWN to ENC_NONE and returns every other mode unchanged, so an unknown mode is
     * configured as an open network.
     */
    private static TEncMode safeEncMode(TEncMode enc) {
        switch (enc) {
            case ENC_UNKNOWN:
                enc = TEncMode.ENC_NONE;
                break;
        }
        return enc;
    }

    @Override
    public int addNetwork(Ssid ssid, TEncMode enc, WeFiAPInfo.EapConfig eapConfig, String password, Bssid bssid) {
        int addNetworkResult;
        WifiConfiguration config = prepareWifiConfiguration(ssid, enc, eapConfig, password, bssid);
        addNetworkResult = m_wifiMngr.addNetwork(config);
        if (addNetworkResult == -1)
            Log.d("Partitions", "<A> addNetwork failed, eapConfig = " + eapConfig);
        HashCombiner.logResult(addNetworkResult, "<A> addNetwork result= ", "Partitions");
        return addNetworkResult;
    }

    @Override
    public boolean removeNetwork(int netId) {
        // Logged at warning level with the caller's stack trace, so the log shows what asked for
        // the removal.
        boolean removeNetworkResult = m_wifiMngr.removeNetwork(netId);
        LOG.w(HashCombiner.describeBoolean("<DR> removeNetwork result=", removeNetworkResult), " ", WeFiUtil.getStackTraceStr());
        return removeNetworkResult;
    }

    @Override
    public void addNetworks(List<BaseConnection> list) {
        for (BaseConnection item : list) {
            addNetwork(item);
        }
    }

    @Override
    public boolean disableNetwork(int netId) {
        // The log line carries the net id and a stack trace, so each disable can be traced to its
        // caller.
        boolean disableNetworkResult = m_wifiMngr.disableNetwork(netId);
        LOG.i(HashCombiner.describeBoolean("<DB> disableNetwork result= ", disableNetworkResult), HashCombiner.describeInt(netId, ", netId="), " ", WeFiUtil.getStackTraceStr());
        return disableNetworkResult;
    }

    @Override
    public void disconnect() {
        // The result is logged twice but not returned, so callers cannot see a failed disconnect.
        boolean disconnectResult = m_wifiMngr.disconnect();
        LOG.i(HashCombiner.describeBoolean("<DD> disconnect result= ", disconnectResult), " ", WeFiUtil.getStackTraceStr());
        Log.e("WeFiWiFiMgr", "<DD> disconnect result= " + disconnectResult);
    }

    @Override
    public boolean enableNetwork(int netId, boolean disableOthers) {
        boolean enableNetworkResult = m_wifiMngr.enableNetwork(netId, disableOthers);
        LOG.i(HashCombiner.describeBoolean("<DE> enableNetwork result= ", enableNetworkResult), " ", WeFiUtil.getStackTraceStr());
        return enableNetworkResult;
    }

    @Override
    public List<WifiConfiguration> getConfiguredNetworks() {
        return m_wifiMngr.getConfiguredNetworks();
    }

    @Override
    public List<ScanResult> getScanResults() {
        try {
            if (WeFiPermissionMgr.isWifiScanPermitted()) {
                List<ScanResult> list = m_wifiMngr.getScanResults();
                // Only whether the list is empty is passed to the counter.
                WiFiScanCounter.setScanResultsCount(list.isEmpty());
                return list;
            }
        } catch (SecurityException e) { }
        return null;
    }

    /**
     * Copies identity, password, anonymous identity, phase-2 method, CA certificate, EAP method
     * and domain-suffix match from the 802.1X profile into a new WifiEnterpriseConfig. The
     * declared CertificateException propagates to the caller.
     */
    public WifiEnterpriseConfig prepareEapConfig(C8021xAP _8021x_AP) throws CertificateException {

        WifiEnterpriseConfig enterpriseConfig = new WifiEnterpriseConfig();

        enterpriseConfig.setIdentity(_8021x_AP.getIdentity());
        enterpriseConfig.setPassword(_8021x_AP.getPassword());
        enterpriseConfig.setAnonymousIdentity(_8021x_AP.getAnonymousIdentity());
        enterpriseConfig.setPhase2Method(_8021x_AP.getPhase2());// Phase2 (inner) authentication
        enterpriseConfig.setCaCertificate(_8021x_AP.getParsedCaCertificate());
        enterpriseConfig.setEapMethod(_8021x_AP.getEapMethod());
        enterpriseConfig.setDomainSuffixMatch(_8021x_AP.getDomainSuffixMatch());

        return enterpriseConfig;

    }

    @Override
    public boolean reconnect() {
        boolean reconnectResult = m_wifiMngr.reconnect();
        // The stack trace in the log identifies which caller asked to reconnect.
        LOG.i(HashCombiner.describeBoolean("<DC> result=", reconnectResult), " ", WeFiUtil.getStackTraceStr());
        return reconnectResult;
    }

    @Override
    public void removeNetworks(List<BaseConnection> list) {
        if (list != null) {
            try {
                for (BaseConnection item : list) {
                    try {
                        removeNetwork(item);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    @Override
    public boolean saveConfiguration() {
        // The result is returned and logged with the caller's stack trace.
        boolean saveConfigurationResult = m_wifiMngr.saveConfiguration();
        LOG.i(HashCombiner.describeBoolean("<DS> saveConfiguration result=", saveConfigurationResult), " ", WeFiUtil.getStackTraceStr());
        return saveConfigurationResult;
    }

    @Override
    public boolean setWifiEnabled(boolean enabled) {
        boolean setWifiEnabledResult = m_wifiMngr.setWifiEnabled(enabled);
        // The result goes to both the section logger and the flow log.
        LOG.ds(HashCombiner.describeBoolean("<DN><W> setWifiEnabled result=", setWifiEnabledResult), " ");
        FlowLogger.i("<DN><W> setWifiEnabled result=" + setWifiEnabledResult);
        return setWifiEnabledResult;
    }

    /**
     * Adds an 802.1X network with IEEE8021X key management and the enterprise config from
     * prepareEapConfig, then stores the returned net id (-1 on failure) on the profile and returns
     * it.
     */
    public int addNetwork(C8021xAP _8021x_AP) throws CertificateException {
        Log.d("C8021xConnection", "Start");

        // Fetches WifiManager from the application context rather than using m_wifiMngr.
        WifiManager wifiManager = (WifiManager) SingleWeFiApp.getInstance().App().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiConfiguration wifiConfiguration = new WifiConfiguration();

        wifiConfiguration.SSID = HashCombiner.surround("\"", _8021x_AP.getSsid(), '"');
        wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
        wifiConfiguration.enterpriseConfig = prepareEapConfig(_8021x_AP);
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
        wifiConfiguration.FQDN = "vendor.example";
        int netId = wifiManager.addNetwork(wifiConfiguration);
        Log.d("Partitions", "C8021xConnection netId = " + netId);
        _8021x_AP.setNetId(netId);
        return netId;

    }

    /**
     * Protected and open access points are removed by SSID through removeNetwork(String).
     */
    public int removeNetwork(ProtectedAP ap) {

        return removeNetwork(ap.getSsid());

    }

    public int removeNetwork(OpenAP ap) {


        Log.e("C8021xConnection", "Start");

        return  removeNetwork(ap.getSsid());

    }

    /**
     * Returns 0 when a configured network whose SSID matches is removed. Returns -1 when the
     * removal fails or nothing matches.
     */
    public int removeNetwork(String ssid) {
        WifiManager wifiManager = (WifiManager) SingleWeFiApp.getInstance().App().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> configList = wifiManager.getConfiguredNetworks();
        WifiConfiguration wifiConfig;
        Log.d("WeFiWiFiMgr" , "Looking for SSID " + ssid);

        for (WifiConfiguration i : configList) {
            Log.d("WeFiWiFiMgr" , "SSID in list =  " + i.SSID);


            // Matches the stored SSID either as stored or with its quotes removed, so Cafe matches
            // a stored "Cafe" with quotes.
            if (ssid.equals(i.SSID) || ssid.equals(TextUtil.removeDoubleQuotes(i.SSID))) {
                wifiConfig = i;

                boolean removeNetworkResult = wifiManager.removeNetwork(wifiConfig.networkId);

                // The method returns on the first match, so only one entry is removed even if
                // several share the SSID.
                if (removeNetworkResult)
                    return 0;
                else
                    return -1;
            }
        }
        return -1;

    }

    /**
     * Here Passpoint removal does nothing and reports -1. A subclass can override it.
     */
    public int removeNetwork(PasspointAP passpointAP) throws CertificateException {
        return -1;
    }

    public int removeNetwork(C8021xAP _8021x_AP) throws CertificateException {

        Log.e("C8021xConnection", "Start");

        return removeNetwork(_8021x_AP.getSsid());

    }

    public void removeNetwork(BaseConnection connection) throws CertificateException {

        int toReturn;

        // Connection types without a case do nothing. toReturn is only logged, never returned.
        switch (connection.getConnectionType()) {

            case PASSPOINT_CONNECTION:

                // An 802.1X access point is a Passpoint access point of its own kind.
                if (!(connection instanceof C8021xAP)) {
                    // C8021xAP is excluded above before the cast, because an 802.1X profile must
                    // take the 802.1X removal path.
                    toReturn = removeNetwork((PasspointAP)connection);

                    LOG.d("Partitions - removing PP network " + ((PasspointAP)connection).getFriendlyName() + " result = " + toReturn);

                    break;
                }

                // Errors from the 802.1X path are caught and printed here. The declared
                // CertificateException can still escape from the other branches.
                try {
                    toReturn = removeNetwork((C8021xAP) connection);

                    LOG.d("Partitions - removing 802.1X network " + ((C8021xAP)connection).getSsid() + " result = " + toReturn);



                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
            case PROTECTED_CONNECTION:

                toReturn = removeNetwork((ProtectedAP)connection);

                LOG.d("Partitions - removing Protected network " + ((ProtectedAP)connection).getSsid() + " result = " + toReturn);


                break;
            case OPEN_CONNECTION:

                toReturn = removeNetwork((OpenAP)connection);

                LOG.d("Partitions - removing open network " + ((OpenAP)connection).getSsid() + " result = " + toReturn);

                break;
        }

    }

    /**
     * Empty here, so Passpoint profiles are not added unless a subclass overrides this.
     */
    public void addNetwork(PasspointAP passpointAP) {

    }

    public void addNetwork(ProtectedAP ap) {
        // Adds as WPA with no EAP config and a BSSID built from an empty string. The net id is not
        // stored on the profile.
        addNetwork(Ssid.FromString(ap.getSsid()), TEncMode.ENC_WPA, null, ap.getPassword(), Bssid.FromString(""));
    }

    public void addNetwork(OpenAP ap) {
        // Unlike the protected case, the resulting net id (-1 on failure) is stored on the open
        // profile.
        int netId = addNetwork(Ssid.FromString(ap.getSsid()), TEncMode.ENC_NONE, null, "", Bssid.FromString(""));
        ap.setNetId(netId);
    }

    /**
     * Sends each profile to its typed overload by connection type. Errors are swallowed per
     * branch, and types without a case are skipped.
     */
    public void addNetwork(BaseConnection connection) {

        switch (connection.getConnectionType()) {

            case OPEN_CONNECTION:

                try {
                    Log.d("Partitions", "WeFiWiFiMgr - adding open network" + ((OpenAP)connection).getSsid());
                    addNetwork(((OpenAP)connection));
                } catch (Throwable t) {
                }

                break;
            case PASSPOINT_CONNECTION:

                // An 802.1X access point is a Passpoint access point of its own kind.
                if (connection instanceof C8021xAP) {
                    try {
                        Log.d("Partitions", "WeFiWiFiMgr - adding 802.1X network " + ((C8021xAP) connection).getSsid());
                        addNetwork((C8021xAP) connection);
                    } catch (Throwable t) {
                    }
                    break;
                }
                try {
                    Log.d("Partitions", "WeFiWiFiMgr - adding PP network " + ((PasspointAP)connection).getFriendlyName() );
                    addNetwork(((PasspointAP) connection));
                } catch (Exception e) {
                }

                break;
            case PROTECTED_CONNECTION:

                try {
                    Log.d("Partitions", "WeFiWiFiMgr - adding Protected network " + ((ProtectedAP)connection).getSsid());
                    addNetwork(((ProtectedAP) connection));
                } catch (Throwable t) {
                }

                break;


        }

    }

}
