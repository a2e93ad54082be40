/*
 * Holds one network profile: name, SSID, passphrase, EAP settings, certificates, key, identities,
 * login prefix and suffix, and an auto-connect flag, built through create.
 */
package prefs;

import com.bratenor.util.lang.lang.WfUnknownItf;

public final class ServerInfo implements WfUnknownItf
{
    public boolean     autoConnect;
    public String      name;
    public String      ssid;
    public String      passphrase;
    public String      eapMethod;
    public String      eapIdentity;
    public String      phase2;
    public String      caCert;
    public String      clientCert;
    public String      privateKey;
    public String      anonIdentity;
    public String      loginPrefix;
    public String      loginSuffix;
    
    public static ServerInfo create(String aName, String aSsid, String aPassphrase, String aEapMethod,
            String aEapIdentity, String aPhase2, String aCaCert, String aClientCert, String aPrivateKey,
            String aAnonIdentity, String aLoginPrefix, String aLoginSuffix, boolean aAoConnect)
     {
        // Each string argument is kept as given or replaced by an empty string when null, so every
        // string field is non-null after create. A profile built with the plain constructor keeps
        // null strings and false.
        ServerInfo ret = new ServerInfo();
        
        ret.name            = (aName           != null) ? aName          : "";
        ret.ssid            = (aSsid           != null) ? aSsid          : "";
        ret.passphrase      = (aPassphrase     != null) ? aPassphrase    : "";
        ret.eapMethod       = (aEapMethod      != null) ? aEapMethod     : "";
        ret.eapIdentity     = (aEapIdentity    != null) ? aEapIdentity   : "";
        ret.phase2          = (aPhase2         != null) ? aPhase2        : "";
        ret.caCert          = (aCaCert         != null) ? aCaCert        : "";
        ret.clientCert      = (aClientCert     != null) ? aClientCert    : "";
        ret.privateKey      = (aPrivateKey     != null) ? aPrivateKey    : "";
        ret.anonIdentity    = (aAnonIdentity   != null) ? aAnonIdentity  : "";
        ret.loginPrefix     = (aLoginPrefix    != null) ? aLoginPrefix   : "";
        ret.loginSuffix     = (aLoginSuffix    != null) ? aLoginSuffix   : "";
        // The flag is copied directly; only the strings get a fallback.
        ret.autoConnect     = aAoConnect;                              
        
        return ret;
    }
}
