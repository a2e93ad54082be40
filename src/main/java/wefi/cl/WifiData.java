package wefi.cl;

import java.io.Serializable;

/**
 * Serializable Wi-Fi status holder. All fields are 0 until set, and the setters take any value
 * without checks.
 */
public class WifiData implements Serializable {

    private static final long serialVersionUID = 1L;
    private byte wifiState;
    private int candidatesWifi;
    private byte wifiAround;

    public WifiData() {
    }

    /**
     * @return the candidatesWifi
     */
    public int getCandidatesWifi() {
        return candidatesWifi;
    }

    /**
     * @return the wifiAround
     */
    public byte getWifiAround() {
        return wifiAround;
    }

    /**
     * @return the wifiState
     */
    public byte getWifiState() {
        return wifiState;
    }

    /**
     * @param candidatesWifi the candidatesWifi to set
     */
    public void setCandidatesWifi(int candidatesWifi) {
        this.candidatesWifi = candidatesWifi;
    }

    /**
     * @param wifiAround the wifiAround to set
     */
    public void setWifiAround(byte wifiAround) {
        this.wifiAround = wifiAround;
    }

    /**
     * @param wifiState the wifiState to set
     */
    public void setWifiState(byte wifiState) {
        this.wifiState = wifiState;
    }
}
