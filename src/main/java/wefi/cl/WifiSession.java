package wefi.cl;

import java.util.Arrays;

/**
 * Wi-Fi session record that extends ConnSession. Here the SSID is a String, unlike the byte array
 * SSID in ScanReqInfo. bssid is stored and returned as the same array reference, not a copy.
 */
public class WifiSession extends ConnSession {

    private static final long serialVersionUID = 1L;
    /**
     * SSID string
     */
    private String ssid;
    /**
     * Encryption type
     */
    private byte encType;
    /**
     * Cnr
     */
    private long cnr;
    /**
     * BSSID of the AP
     */
    private byte[] bssid;
    /**
     * Connection device position
     */
    private int connDev;
    /**
     * Connection devices bitmask
     */
    private long connDevBitmask;
    /**
     * AP IP address
     */
    private String apIpAddress;
    /**
     * Operator Friendly Name
     */
    private String operatorFriendlyName;
    /**
     * Venue name.
     */
    private String venueName;

    public WifiSession() {
    }

    /**
     * @return the apIpAddress
     */
    public String getApIpAddress() {
        return apIpAddress;
    }

    /**
     * @return the bssid
     */
    public byte[] getBssid() {
        return bssid;
    }

    /**
     * @return the cnr
     */
    public long getCnr() {
        return cnr;
    }

    /**
     * @return the connDev
     */
    public int getConnDev() {
        return connDev;
    }

    /**
     * @return the connDevBitmask
     */
    public long getConnDevBitmask() {
        return connDevBitmask;
    }

    /**
     * @return the encType
     */
    public byte getEncType() {
        return encType;
    }

    /**
     * @return the operatorFriendlyName
     */
    public String getOperatorFriendlyName() {
        return operatorFriendlyName;
    }

    /**
     * @return the ssid
     */
    public String getSsid() {
        return ssid;
    }

    /**
     * @return the venueName
     */
    public String getVenueName() {
        return venueName;
    }

    /**
     * @param apIpAddress the apIpAddress to set
     */
    public void setApIpAddress(String apIpAddress) {
        this.apIpAddress = apIpAddress;
    }

    /**
     * @param bssid the bssid to set
     */
    public void setBssid(byte[] bssid) {
        this.bssid = bssid;
    }

    /**
     * @param cnr the cnr to set
     */
    public void setCnr(long cnr) {
        this.cnr = cnr;
    }

    /**
     * @param connDev the connDev to set
     */
    public void setConnDev(int connDev) {
        this.connDev = connDev;
    }

    /**
     * @param connDevBitmask the connDevBitmask to set
     */
    public void setConnDevBitmask(long connDevBitmask) {
        // The long gives 64 bits for the mask. Nothing in this class keeps it consistent with
        // connDev.
        this.connDevBitmask = connDevBitmask;
    }

    /**
     * @param encType the encType to set
     */
    public void setEncType(byte encType) {
        this.encType = encType;
    }

    /**
     * @param operatorFriendlyName the operatorFriendlyName to set
     */
    public void setOperatorFriendlyName(String operatorFriendlyName) {
        this.operatorFriendlyName = operatorFriendlyName;
    }

    /**
     * @param ssid the ssid to set
     */
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    /**
     * @param venueName the venueName to set
     */
    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null field and the text "null" print
        // alike. bssid prints as signed bytes. The ConnSession part follows after a space, just
        // before the closing brace.
        return "WifiSession{" +
                "ssid='" + ssid + '\'' +
                ", encType=" + encType +
                ", cnr=" + cnr +
                ", bssid=" + Arrays.toString(bssid) +
                ", connDev=" + connDev +
                ", connDevBitmask=" + connDevBitmask +
                ", apIpAddress='" + apIpAddress + '\'' +
                ", operatorFriendlyName='" + operatorFriendlyName + '\'' +
                ", venueName='" + venueName + '\'' +
                ' ' + super.toString() +
                '}';
    }
}
