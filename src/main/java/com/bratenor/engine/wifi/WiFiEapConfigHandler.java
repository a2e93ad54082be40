package com.bratenor.engine.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiEnterpriseConfig;
import android.text.TextUtils;

import com.bratenor.infra.os.factories.WiFiEapConfigHandlerItf;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiOpnInfo;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiWpaAuthType;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

/*
 * This class is responsible for creating and updating the EAP specific configurations for the WPA2-Enterprise (802.11x).
 */

public class WiFiEapConfigHandler implements WiFiEapConfigHandlerItf {

    private static final LoggerWrapper ENT_LOG = LoggerWrapper.getLogger(LogSection.WPA2_ENTERPRISE);

    /**
     * Creation of the EapConfig from values.
     * @param eapMethod     - the EAP method that we know the network is using.
     * @param phase2Method  - the phase 2 algorithm that we know the network is using.
     * @param identity      - The identity, some times looks like an email, some times some other string.
     * @param anonIdentity  - The anonymous identity, some times exists, some times no.
     * @return  the constructed OS-independent EapConfig.
     */
    private WeFiAPInfo.EapConfig createEapConfig(int eapMethod,
                                                 int phase2Method,
                                                 String identity,
                                                 String anonIdentity) {
        WeFiAPInfo.EapConfig eapConfig = new WeFiAPInfo.EapConfig();
        eapConfig.setIntEapMethod(eapMethod);
        eapConfig.setIntPhase2(phase2Method);
        eapConfig.setIdentity(identity);
        eapConfig.setAnonymousIdentity(anonIdentity);
        eapConfig.setPrivateKey("");
        eapConfig.setClientCertificate("");
        eapConfig.setCaCert(null);

        return eapConfig;
    }

    /**
     * Compares two strings, both can be null or empty.
     * @return null or empty strings are equal, empty and non-empty aren't and two non-empty strings are equal if identical.
     */
    private static boolean sameString(String a, String b) {
        boolean aIsNull = TextUtils.isEmpty(a);
        boolean bIsNull = TextUtils.isEmpty(b);
        if (aIsNull) {
            return bIsNull;
        }
        if (bIsNull) {
            return false;
        }

        return a.equals(b);
    }

    /**
    * Configuration of the WiFi network with the needed EAP info.
    **/
    @Override
    public void configEapParams(WifiConfiguration wifiConfig, WeFiAPInfo.EapConfig eapConfig, String password) {
        ENT_LOG.d("WiFiEapConfigHandler: Start configEapParams: wifiConfig=", wifiConfig, ", eapConfig=", eapConfig, ", password=", "<hidden>");

        final int eapMethod = eapConfig.getIntEapMethod();
        final int phase2Method = eapConfig.getIntPhase2();
        final String identity = eapConfig.getIdentity();
        final String anonymousIdentity = eapConfig.getAnonymousIdentity();

        wifiConfig.status = WifiConfiguration.Status.ENABLED;
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
        WifiEnterpriseConfig enterpriseConfig = new WifiEnterpriseConfig();
        enterpriseConfig.setEapMethod(eapMethod);
        enterpriseConfig.setPhase2Method(phase2Method);
        enterpriseConfig.setAnonymousIdentity(anonymousIdentity);
        enterpriseConfig.setIdentity(identity);
        enterpriseConfig.setPassword(password);
        wifiConfig.enterpriseConfig = enterpriseConfig;
        wifiConfig.hiddenSSID = false;
    }


    /**
     * Builds the EAP config from the WPA authentication type of the OPN.
     * @param oi    - The {@link WeFiOpnInfo} to be connected to. We need to find out the specific EAP supported algorithms to know how to connect
     *              to it.
     * @param ri    - The {@link WeFiOpnRealmInfo} that provides the user identity.
     * @return  the OS-independent EapConfig, or null if the authentication type isn't supported or no realm info is given.
     */
    @Override
    public WeFiAPInfo.EapConfig eapConfigForOPN(WeFiOpnInfo oi, WeFiOpnRealmInfo ri) {
        if (oi == null) {
            ENT_LOG.e("Can't create EAP config (null WeFiOpnInfo)");
            return null;
        }

        final WeFiWpaAuthType authType = oi.getWpaAuthType();

        int phase2method = WifiEnterpriseConfig.Phase2.NONE;

        int eapMethod;
        switch (authType) {
            case WPA_AUTH_PEAPv0_EAP_MSCHAPv2:
                eapMethod = WifiEnterpriseConfig.Eap.PEAP;
                phase2method = WifiEnterpriseConfig.Phase2.MSCHAPV2;
                break;
            case WPA_AUTH_EAP_TTLS:
                eapMethod = WifiEnterpriseConfig.Eap.TTLS;
                phase2method = WifiEnterpriseConfig.Phase2.NONE;
                break;
            case WPA_AUTH_EAP_SIM:
                eapMethod = WifiEnterpriseConfig.Eap.SIM;
                phase2method = WifiEnterpriseConfig.Phase2.NONE;
                break;
            case WPA_AUTH_EAP_PEAPv0:
                eapMethod = WifiEnterpriseConfig.Eap.PEAP;
                phase2method = WifiEnterpriseConfig.Phase2.NONE;
                break;
            case WPA_AUTH_EAP_PEAPv0_PAP:
                eapMethod = WifiEnterpriseConfig.Eap.PEAP;
                phase2method = WifiEnterpriseConfig.Phase2.PAP;
                break;
            case WPA_AUTH_EAP_PEAPv0_MSCHAP:
                eapMethod = WifiEnterpriseConfig.Eap.PEAP;
                phase2method = WifiEnterpriseConfig.Phase2.MSCHAP;
                break;
            case WPA_AUTH_EAP_PEAPv0_GTC:
                eapMethod = WifiEnterpriseConfig.Eap.PEAP;
                phase2method = WifiEnterpriseConfig.Phase2.GTC;
                break;
            case WPA_AUTH_EAP_TTLS_PAP:
                eapMethod = WifiEnterpriseConfig.Eap.TTLS;
                phase2method = WifiEnterpriseConfig.Phase2.PAP;
                break;
            case WPA_AUTH_EAP_TTLS_MSCHAP:
                eapMethod = WifiEnterpriseConfig.Eap.TTLS;
                phase2method = WifiEnterpriseConfig.Phase2.MSCHAP;
                break;
            case WPA_AUTH_EAP_TTLS_MSCHAPv2:
                eapMethod = WifiEnterpriseConfig.Eap.TTLS;
                phase2method = WifiEnterpriseConfig.Phase2.MSCHAPV2;
                break;
            case WPA_AUTH_EAP_TTLS_GTC:
                eapMethod = WifiEnterpriseConfig.Eap.TTLS;
                phase2method = WifiEnterpriseConfig.Phase2.GTC;
                break;
            case WPA_AUTH_EAP_AKA:
                eapMethod = WifiEnterpriseConfig.Eap.AKA;
                phase2method = WifiEnterpriseConfig.Phase2.NONE;
                break;
            case WPA_AUTH_DONT_CONNECT:
                return null;
            default:
                ENT_LOG.e("Can't create EAP config for WeFiWpaAuthType: ", authType);
                return null;
        }

        if (ri == null) {
            // Without realm info there is no identity to use
            ENT_LOG.e("No realm info, id: ", oi.getRealmId());
            return null;
        }

        return createEapConfig(eapMethod,
                phase2method,
                ri.getUserName(),
                "");
    }

    /**
     * Checks whether the enterprise settings of the WifiConfiguration match the given EapConfig
     * (EAP method, phase 2 method, identity and anonymous identity).
     */
    @Override
    public boolean isSameEapConfig(WifiConfiguration wifiConfig, WeFiAPInfo.EapConfig eapConfig) {
        WifiEnterpriseConfig wifiEnterpriseConfig = wifiConfig.enterpriseConfig;

        if (wifiEnterpriseConfig == null) {
            // No enterprise config: same only if no EAP config was given either
            return eapConfig == null;
        }

        if (eapConfig == null) {
            // Enterprise config exists, but no EAP config was given
            return false;
        }

        if (wifiEnterpriseConfig.getEapMethod() != eapConfig.getIntEapMethod()) {
            return false;
        }

        if (wifiEnterpriseConfig.getPhase2Method() != eapConfig.getIntPhase2()) {
            return false;
        }

        if (!sameString(wifiEnterpriseConfig.getIdentity(), eapConfig.getIdentity())) {
            return false;
        }

        if (!sameString(wifiEnterpriseConfig.getAnonymousIdentity(), eapConfig.getAnonymousIdentity())) {
            return false;
        }

        return true;
    }
}
