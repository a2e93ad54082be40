/*
 * Applies EAP enterprise settings to an Android WifiConfiguration, and builds EAP settings for an
 * operator network from its auth type and realm. configEapParams resets the key management, cipher
 * and protocol sets, then finds the nested EnterpriseField class and the matching public fields by
 * reflection. It writes each EAP value through that class's setValue method. eapConfigForOPN maps
 * a WeFiWpaAuthType to an EAP method and a phase-2 method, then hands them to createEapConfig.
 * isSameEapConfig reports every pair as matching.
 */
package com.bratenor.engine.wifi;

import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;

import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.os.factories.WiFiEapConfigHandlerItf;
import com.bratenor.sdk.common.WeFiAPInfo.EapConfig;
import com.bratenor.sdk.common.WeFiOpnInfo;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiWpaAuthType;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WiFiEapConfigHandlerOldApi implements WiFiEapConfigHandlerItf{
    
    private static final LoggerWrapper ENT_LOG = LoggerWrapper.getLogger (LogSection.WPA2_ENTERPRISE);
    
    private static final String  INT_ENTERPRISEFIELD_NAME   = "android.net.wifi.WifiConfiguration$EnterpriseField";
    private static final String  INT_EAP                    = "eap";
    private static final String  INT_IDENTITY               = "identity";
    private static final String  INT_ANONYMOUS_IDENTITY     = "anonymous_identity";
    private static final String  INT_PASSWORD               = "password";
    private static final String  INT_PRIVATE_KEY            = "private_key";
    private static final String  INT_PHASE2                 = "phase2";

    @Override
    public void configEapParams(WifiConfiguration wifiConfig, EapConfig eapConfig, String password) {
        // The password itself is never written to logs or error reports
        String maskedPassword = (TextUtils.isEmpty(password) ? password : "****");
        ENT_LOG.d("WiFiEapConfigHandlerOldApi: Start configEapParams: wifiConfig=", wifiConfig, ", eapConfig=", eapConfig, ", password=", maskedPassword);
        // This check sits outside the try block, so a null eapConfig reaches the caller as an
        // exception. Every later failure is only reported.
        if (null == eapConfig)
            throw new IllegalArgumentException("There is no EAP config data for this spot");
        
        // The reflection handles start as null and are filled in as lookups succeed, so the catch
        // block's report shows how far the lookup got.
        Class wcefEnterpriseField = null;
        boolean noEnterpriseFieldType = false;
        Field wcefEap = null;
        Field wcefIdentity = null;
        Field wcefAnonymousId = null;
        Field wcefPassword = null;
        Field wcefPrivateKey = null;
        Field wcefPhase2 = null;
        Method wcefSetValue = null;
        
        // Enterprise data
        String eapMethod = "";
        String identity_val = "";
        String privateKey_val = "";
        String phase2_val = "";
        String anonymousIdentity_val = "";
        
        try{
            // All EAP values are read before wifiConfig is touched, so a failure in a getter
            // leaves the configuration unchanged.
            eapMethod = eapConfig.getEapMethod();
            phase2_val = eapConfig.getPhase2();
            privateKey_val = eapConfig.getPrivateKey();
            identity_val = eapConfig.getIdentity();
            anonymousIdentity_val = eapConfig.getAnonymousIdentity();
            
            // Key Management setup
            wifiConfig.allowedKeyManagement.clear();
            // Both WPA_EAP and IEEE8021X are allowed, so the same configuration covers WPA
            // enterprise and plain 802.1X access points.
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
            
            // Cipher setup
            wifiConfig.allowedGroupCiphers.clear();
            // Group ciphers include the WEP variants alongside CCMP and TKIP, so any of the four
            // is accepted for the group key.
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            
            // Pairwise cipher setup: TKIP + CCMP
            wifiConfig.allowedPairwiseCiphers.clear();
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP); // WPA2
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP); // WPA1
            
            // Protocol Setup
            wifiConfig.allowedProtocols.clear();
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN); //WPA2
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA); //WPA1
            
            // Setup enterprise field classes
            for (Class clazz : WifiConfiguration.class.getClasses()) 
            {
                // getClasses returns only public member classes, and a nested class's binary name
                // uses '$', which is why the constant is written that way.
                if(clazz.getName().equals(INT_ENTERPRISEFIELD_NAME)) 
                { 
                    wcefEnterpriseField = clazz; 
                    break;
                }
            }
            // When the nested type is missing, no setValue lookup happens and no enterprise field
            // is written. The key management and cipher changes above stay in place.
            noEnterpriseFieldType = (null == wcefEnterpriseField);
            
            int  field_num=1;
            // getFields returns only public fields, including inherited ones. A field with the
            // same name found later in the array replaces the earlier match.
            Field[] fields = WifiConfiguration.class.getFields();
            for (Field field : fields) 
            { 
                ENT_LOG.d("wcefField No ", field_num, " --> ", field, (null != field ? ", fieldName=" + field.getName() : ""));
                field_num++;

                if (field.getName().equals(INT_IDENTITY))
                    wcefIdentity = field;
                else if (field.getName().equals(INT_PASSWORD))
                    wcefPassword= field;
                else if (field.getName().equals(INT_EAP))
                    wcefEap= field;
                else if (field.getName().equals(INT_PHASE2))
                    wcefPhase2 = field;
                else if (field.getName().equals(INT_PRIVATE_KEY))
                    wcefPrivateKey = field;
                else if (field.getName().equals(INT_ANONYMOUS_IDENTITY))
                    wcefAnonymousId =field;
            }
            
            // This guard skips the six debug lines below when the minimum log level is above
            // DEBUG.
            if (LoggerWrapper.getMinLogLevel() <= android.util.Log.DEBUG)
            {
                ENT_LOG.d("Parameters values:");
                ENT_LOG.d("    wcefAnonymousId ==> ", wcefAnonymousId);
                ENT_LOG.d("    wcefEap         ==> ", wcefEap);
                ENT_LOG.d("    wcefIdentity    ==> ", wcefIdentity);
                ENT_LOG.d("    wcefPassword    ==> ", wcefPassword);
                ENT_LOG.d("    wcefPhase2      ==> ", wcefPhase2);
                ENT_LOG.d("    wcefPrivateKey  ==> ", wcefPrivateKey);
            }
            
            if (!noEnterpriseFieldType) 
            {
                // getMethods includes inherited public methods. If several are named setValue, the
                // last one found is the one used.
                for(Method method : wcefEnterpriseField.getMethods()) 
                { // wcef == WifiConfiguration Enterprise Field
                    if(method.getName().trim().equals("setValue")){ 
                        wcefSetValue = method;
                    }
                }
            }
            
            if (null != wcefSetValue) {
                // Each field holds its own EnterpriseField instance on this wifiConfig, so
                // setValue is invoked on the instance read from the field, not on the field
                // itself. The six writes are independent, and a missing field only produces a
                // debug line.
                if (!noEnterpriseFieldType && (null != wcefEap))
                    wcefSetValue.invoke(wcefEap.get(wifiConfig), eapMethod);
                else
                    ENT_LOG.d("wcefSetValue.invoke: wcefEap=", wcefEap ,", eapMethod=", eapMethod, ", noEnterpriseFieldType=", noEnterpriseFieldType);
                
                if (!noEnterpriseFieldType && (null != wcefPhase2))
                    wcefSetValue.invoke(wcefPhase2.get(wifiConfig), phase2_val);
                else
                    ENT_LOG.d("wcefSetValue.invoke: wcefPhase2=", wcefPhase2 ,", phase2=", phase2_val, ", noEnterpriseFieldType=", noEnterpriseFieldType);
                
                if(!noEnterpriseFieldType && (null != wcefAnonymousId))
                    wcefSetValue.invoke(wcefAnonymousId.get(wifiConfig), anonymousIdentity_val);
                else
                    ENT_LOG.d("wcefSetValue.invoke: wcefAnonymousId=", wcefAnonymousId ,", anonymousIdentity=", anonymousIdentity_val, ", noEnterpriseFieldType=", noEnterpriseFieldType);
                
                if(!noEnterpriseFieldType && (null != wcefPrivateKey))
                    wcefSetValue.invoke(wcefPrivateKey.get(wifiConfig), privateKey_val);
                else
                    ENT_LOG.d("wcefSetValue.invoke: wcefPrivateKey=", wcefPrivateKey ,", privateKey=", (TextUtils.isEmpty(privateKey_val) ? privateKey_val : "****"), ", noEnterpriseFieldType=", noEnterpriseFieldType);
                
                if(!noEnterpriseFieldType && (null != wcefIdentity))
                    wcefSetValue.invoke(wcefIdentity.get(wifiConfig), identity_val);
                else
                    ENT_LOG.d("wcefSetValue.invoke: wcefIdentity=", wcefIdentity ,", identity=", identity_val, ", noEnterpriseFieldType=", noEnterpriseFieldType);
                
                if(!noEnterpriseFieldType && (null != wcefPassword))
                    wcefSetValue.invoke(wcefPassword.get(wifiConfig), password);
                else
                    ENT_LOG.d("wcefSetValue.invoke: wcefPassword=", wcefPassword ,", password=", maskedPassword, ", noEnterpriseFieldType=", noEnterpriseFieldType);
            } 
            else 
            {
                // Without setValue none of the six EAP values is written, but the key management,
                // cipher and protocol sets are already changed.
                ENT_LOG.e("<configEapParams> SetValue not found, noEnterpriseFieldType=", noEnterpriseFieldType);
            }
        } catch (Throwable t) {
            // Any Throwable is reported and swallowed, including reflection and invocation errors
            // and a null wifiConfig. The caller cannot tell that the configuration is incomplete,
            // and changes made before the failure remain.
            ErrorReportsMngr.errorReport(t, "noEnterpriseFieldType=", noEnterpriseFieldType, ", wcefSetValue=", (null != wcefSetValue ? wcefSetValue.getName() : wcefSetValue), ", wifiConfig=", wifiConfig, ", password=", maskedPassword);
            return;
        }
    }

    /**
     * Always returning true means no stored configuration is ever judged different on its EAP
     * data.
     */
    @Override
    public boolean isSameEapConfig(WifiConfiguration configuration, EapConfig eapConfig) {
        // On old API we don't have the enterprise data on configuration so ignore for now.
        return true;
    }

    @Override
    public EapConfig eapConfigForOPN(WeFiOpnInfo opnInfo, WeFiOpnRealmInfo realmInfo) {
        // A null result from this method means no EAP configuration could be built, whatever the
        // reason.
        if (null == opnInfo)
        {
            ENT_LOG.e("Can't create EAP config (null WeFiOpnInfo)");
            return null;
        }
        
        // PEAP with phase-2 "NONE" is the default, so the plain PEAPv0 case needs no assignments.
        String eapMethod = "PEAP";
        String phase2Auth = "NONE";
        
        WeFiWpaAuthType wpaAuthType = opnInfo.getWpaAuthType();
        // For example, WPA_AUTH_EAP_TTLS_MSCHAPv2 yields method "TTLS" and phase-2 "MSCHAPV2",
        // which createEapConfig stores as "auth=MSCHAPV2". WPA_AUTH_EAP_PEAPv0 yields "PEAP" with
        // "auth=NONE".
        switch (wpaAuthType) {
        case WPA_AUTH_DONT_CONNECT:
            return null;
        case WPA_AUTH_EAP_SIM:
            eapMethod = "SIM";
            // SIM and AKA set phase-2 to null, so createEapConfig leaves the phase-2 value unset.
            phase2Auth = null;
            break;
        case WPA_AUTH_EAP_PEAPv0:
            break;
        case WPA_AUTH_EAP_PEAPv0_PAP:
            phase2Auth = "PAP";
            break;
        case WPA_AUTH_EAP_PEAPv0_MSCHAP:
            phase2Auth = "MSCHAP";
            break;
        case WPA_AUTH_PEAPv0_EAP_MSCHAPv2:
            phase2Auth = "MSCHAPV2";
            break;
        case WPA_AUTH_EAP_PEAPv0_GTC:
            phase2Auth = "GTC";
            break;
        case WPA_AUTH_EAP_TTLS:
            eapMethod = "TTLS";
            break;
        case WPA_AUTH_EAP_TTLS_PAP:
            phase2Auth = "PAP";
            eapMethod = "TTLS";
            break;
        case WPA_AUTH_EAP_TTLS_MSCHAP:
            phase2Auth = "MSCHAP";
            eapMethod = "TTLS";
            break;
        case WPA_AUTH_EAP_TTLS_MSCHAPv2:
            phase2Auth = "MSCHAPV2";
            eapMethod = "TTLS";
            break;
        case WPA_AUTH_EAP_TTLS_GTC:
            phase2Auth = "GTC";
            eapMethod = "TTLS";
            break;
        case WPA_AUTH_EAP_AKA:
            eapMethod = "AKA";
            phase2Auth = null;
            break;
        // Any auth type not listed above yields null, so a new WeFiWpaAuthType value needs its own
        // case before it can connect.
        default:
            ENT_LOG.e("Can't create EAP config for WeFiWpaAuthType: ", wpaAuthType);
            return null;
        }
        
        // The realm check comes after the switch, so DONT_CONNECT and unsupported types return
        // null without needing realm info.
        if (null == realmInfo)
        {
            ENT_LOG.e("No realm info, id: ", opnInfo.getRealmId());
            return null;
        }
        
        String identity = realmInfo.getUserName();
        
        // The realm's user name becomes the identity, and the anonymous identity is always empty
        // here.
        return createEapConfig(eapMethod, phase2Auth, identity, "");        
    }
    
    /**
     * The phase-2 value is stored with an "auth=" prefix, and only when non-empty. The private key
     * and client certificate are set to empty strings and the CA certificate to null.
     */
    private static EapConfig createEapConfig(final String eapMethod, final String phase2Auth, final String identity, final String anonymousIdentity)
    {
        EapConfig res = new EapConfig();
        res.setEapMethod(eapMethod);
        if (!TextUtils.isEmpty(phase2Auth))
            res.setPhase2("auth=" + phase2Auth);
        res.setIdentity(identity);
        res.setAnonymousIdentity(anonymousIdentity);
        res.setPrivateKey("");
        res.setClientCertificate("");
        res.setCaCert(null);
        return res;
    }

}
