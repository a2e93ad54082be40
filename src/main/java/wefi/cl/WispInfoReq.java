package wefi.cl;

import java.io.Serializable;

/**
 * Serializable holder with only the implicit no-arg constructor, so every string starts as null
 * and proxy starts at 0. The URLs are kept as plain strings; nothing here parses or validates
 * them.
 */
public class WispInfoReq implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Location name of the access point
     */
    private String locName;
    /**
     * Login URL
     */
    private String loginUrl;
    /**
     * Log off URL
     */
    private String logOffUrl;
    /**
     * Abort login URL
     */
    private String abortLoginUrl;
    /**
     * Network id
     */
    private String networkId;
    /**
     * Proxy indicator
     */
    private int proxy;

    /**
     * @return the abortLoginUrl
     */
    public String getAbortLoginUrl() {
        return abortLoginUrl;
    }

    /**
     * @return the locName
     */
    public String getLocName() {
        return locName;
    }

    /**
     * @return the logOffUrl
     */
    public String getLogOffUrl() {
        return logOffUrl;
    }

    /**
     * @return the loginUrl
     */
    public String getLoginUrl() {
        return loginUrl;
    }

    /**
     * @return the networkId
     */
    public String getNetworkId() {
        return networkId;
    }

    /**
     * @return the proxy
     */
    public int getProxy() {
        return proxy;
    }

    /**
     * @param abortLoginUrl the abortLoginUrl to set
     */
    public void setAbortLoginUrl(String abortLoginUrl) {
        this.abortLoginUrl = abortLoginUrl;
    }

    /**
     * @param locName the locName to set
     */
    public void setLocName(String locName) {
        this.locName = locName;
    }

    /**
     * @param logOffUrl the logOffUrl to set
     */
    public void setLogOffUrl(String logOffUrl) {
        this.logOffUrl = logOffUrl;
    }

    /**
     * @param loginUrl the loginUrl to set
     */
    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    /**
     * @param networkId the networkId to set
     */
    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    /**
     * @param proxy the proxy to set
     */
    public void setProxy(int proxy) {
        // Any int is stored; no allowed set of proxy values is enforced here.
        this.proxy = proxy;
    }
}
