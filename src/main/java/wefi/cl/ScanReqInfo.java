package wefi.cl;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Plain serializable holder for one scanned network. Setters store the given arrays by reference,
 * and getters return those same arrays. Changing an array after setting it therefore changes this
 * object too.
 */
public class ScanReqInfo implements Serializable{

    /**
     * The fixed UID lets serialized forms stay readable when fields are only added. Changing a
     * field's type still makes deserialization fail.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Bssid
     */
    private byte[] bssid;
    /**
     * Ssid value
     */
    private byte[] ssid;
    /**
     * Encryption type
     */
    private byte encType;
    /**
     * Rssi (2 byte signed)
     */
    private short rssi;
    /**
     * Profile status
     */
    private byte profileStatus;

    /**
     * @return the bssid
     */
    public byte[] getBssid() {
        return bssid;
    }

    /**
     * @return the encType
     */
    public byte getEncType () {
        return encType;
    }

    /**
     * @return the profileStatus
     */
    public byte getProfileStatus() {
        return profileStatus;
    }

    /**
     * @return the rssi
     */
    public short getRssi() {
        return rssi;
    }

    /**
     * @return the ssid
     */
    public byte[] getSsid() {
        return ssid;
    }

    /**
     * @param bssid the bssid to set
     */
    public void setBssid (byte [] bssid) {
        this.bssid = bssid;
    }

    /**
     * @param encType the encType to set
     */
    public void setEncType (byte encType) {
        this.encType = encType;
    }

    /**
     * @param profileStatus the profileStatus to set
     */
    public void setProfileStatus (byte profileStatus) {
        this.profileStatus = profileStatus;
    }

    /**
     * @param rssi the rssi to set
     */
    public void setRssi (short rssi) {
        // Takes the full signed 16-bit range, -32768 to 32767, without any check.
        this.rssi = rssi;
    }

    /**
     * @param ssid the ssid to set
     */
    public void setSsid (byte [] ssid) {
        this.ssid = ssid;
    }

    @Override
    public String toString() {
        // Array bytes print signed, so 0xFF shows as -1. A null array prints as "null".
        return "ScanReqInfo{" +
                "bssid=" + Arrays.toString(bssid) +
                ", ssid=" + Arrays.toString(ssid) +
                ", encType=" + encType +
                ", rssi=" + rssi +
                ", profileStatus=" + profileStatus +
                "}";
    }
}
