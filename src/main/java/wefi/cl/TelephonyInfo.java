package wefi.cl;

import java.io.Serializable;

/**
 * Serializable holder for SIM and device identifiers. Every value is kept exactly as given, and
 * null is accepted for any of them.
 */
public class TelephonyInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String mobileDirectoryNumber;  // MDN
    private String simSerialNumber;        // Serial Number of SIM
    private String imei;
    private String imsi;
    private String mdnDigitsOnly;
    private String simSerialWithoutSuffix;

    /**
     * All six arguments are Strings in this fixed order, so a swapped pair still compiles.
     * mdnDigitsOnly and simSerialWithoutSuffix are not derived from the other values here. After
     * any setter call they can disagree with mobileDirectoryNumber and simSerialNumber.
     */
    public TelephonyInfo(String mobileDirectoryNumber, String simSerialNumber, String imei, String imsi, String mdnDigitsOnly, String simSerialWithoutSuffix) {
        this.mobileDirectoryNumber = mobileDirectoryNumber;
        this.simSerialNumber = simSerialNumber;
        this.imei = imei;
        this.imsi = imsi;
        this.mdnDigitsOnly = mdnDigitsOnly;
        this.simSerialWithoutSuffix = simSerialWithoutSuffix;
    }

    /**
     * @return the imei
     */
    public String getImei() {
        return imei;
    }
    /**
     * @return the imsi
     */
    public String getImsi() {
        return imsi;
    }

    /**
     * @return the mdnDigitsOnly
     */
    public String getMdnDigitsOnly() {
        return mdnDigitsOnly;
    }

    /**
     * @return the mobileDirectoryNumber
     */
    public String getMobileDirectoryNumber() {
        return mobileDirectoryNumber;
    }

    /**
     * @return the simSerialNumber
     */
    public String getSimSerialNumber() {
        return simSerialNumber;
    }

    /**
     * @return the simSerialWithoutSuffix
     */
    public String getSimSerialWithoutSuffix() {
        return simSerialWithoutSuffix;
    }

    /**
     * @param imei the imei to set
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * @param imsi the imsi to set
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * @param mdnDigitsOnly the mdnDigitsOnly to set
     */
    public void setMdnDigitsOnly(String mdnDigitsOnly) {
        this.mdnDigitsOnly = mdnDigitsOnly;
    }

    /**
     * @param mobileDirectoryNumber the mobileDirectoryNumber to set
     */
    public void setMobileDirectoryNumber(String mobileDirectoryNumber) {
        this.mobileDirectoryNumber = mobileDirectoryNumber;
    }

    /**
     * @param simSerialNumber the simSerialNumber to set
     */
    public void setSimSerialNumber(String simSerialNumber) {
        this.simSerialNumber = simSerialNumber;
    }

    /**
     * @param simSerialWithoutSuffix the simSerialWithoutSuffix to set
     */
    public void setSimSerialWithoutSuffix(String simSerialWithoutSuffix) {
        this.simSerialWithoutSuffix = simSerialWithoutSuffix;
    }
}
