/*
 * Holds one serializable scan entry: the raw byte-array identifiers bssid and ssid, wifiFrequency,
 * signal and qualityGrade, the failure counters numConnFailure and numInetFailure, cnr, and
 * several byte-coded attributes. Each value is copied in and out through plain accessors without
 * checks.
 */
package wefi.cl;

import java.io.Serializable;

public class CnrScan implements Serializable {
    private static final long serialVersionUID = 1;
    private int accessibility;
    /**
     * The byte fields (affinityType, category, encType, isCandidate, profileStatus, serviceType)
     * hold signed values, so anything above 127 must arrive already cast; for example, (byte) 255
     * is stored as -1.
     */
    private byte affinityType;
    /**
     * bssid and ssid are held by reference and start as null. setBssid and setSsid keep the
     * caller's array and the getters return that same array, so later writes to it show through
     * here.
     */
    private byte[] bssid;
    private byte category;
    /**
     * A long, unlike the int counters around it; it starts at 0 like them.
     */
    private long cnr;
    private byte encType;
    private byte isCandidate;
    private int numConnFailure;
    private int numInetFailure;
    private int opnNetworkId;
    private byte profileStatus;
    private int qualityGrade;
    private byte serviceType;
    private int signal;
    private byte[] ssid;
    private int wifiFrequency;

    public int getAccessibility() {
        return this.accessibility;
    }

    public byte getAffinityType() {
        return this.affinityType;
    }

    public byte[] getBssid() {
        return this.bssid;
    }

    public byte getCategory() {
        return this.category;
    }

    public long getCnr() {
        return this.cnr;
    }

    public byte getEncType() {
        return this.encType;
    }

    /**
     * Returns a byte, not a boolean, so callers must compare it with a number. Because it is not a
     * boolean, JavaBeans introspection reports this as a property named isCandidate rather than
     * candidate.
     */
    public byte getIsCandidate() {
        return this.isCandidate;
    }

    public int getNumConnFailure() {
        return this.numConnFailure;
    }

    public int getNumInetFailure() {
        return this.numInetFailure;
    }

    public int getOpnNetworkId() {
        return this.opnNetworkId;
    }

    public byte getProfileStatus() {
        return this.profileStatus;
    }

    public int getQualityGrade() {
        return this.qualityGrade;
    }

    public byte getServiceType() {
        return this.serviceType;
    }

    public int getSignal() {
        return this.signal;
    }

    public byte[] getSsid() {
        return this.ssid;
    }

    /**
     * The accessor pair spells WiFi while the field is wifiFrequency, so JavaBeans introspection
     * names this property wiFiFrequency, which matters wherever properties are matched by name.
     */
    public int getWiFiFrequency() {
        return this.wifiFrequency;
    }

    public void setAccessibility(int accessibility) {
        this.accessibility = accessibility;
    }

    public void setAffinityType(byte affinityType) {
        this.affinityType = affinityType;
    }

    public void setBssid(byte[] bssid) {
        this.bssid = bssid;
    }

    public void setCategory(byte category) {
        this.category = category;
    }

    public void setCnr(long cnr) {
        this.cnr = cnr;
    }

    public void setEncType(byte encType) {
        this.encType = encType;
    }

    public void setIsCandidate(byte isCandidate) {
        this.isCandidate = isCandidate;
    }

    public void setNumConnFailure(int numConnFailure) {
        this.numConnFailure = numConnFailure;
    }

    public void setNumInetFailure(int numInetFailure) {
        this.numInetFailure = numInetFailure;
    }

    public void setOpnNetworkId(int opnNetworkId) {
        this.opnNetworkId = opnNetworkId;
    }

    public void setProfileStatus(byte profileStatus) {
        this.profileStatus = profileStatus;
    }

    public void setQualityGrade(int qualityGrade) {
        this.qualityGrade = qualityGrade;
    }

    public void setServiceType(byte serviceType) {
        this.serviceType = serviceType;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public void setSsid(byte[] ssid) {
        this.ssid = ssid;
    }

    public void setWiFiFrequency(int wifiFrequency) {
        this.wifiFrequency = wifiFrequency;
    }
}
