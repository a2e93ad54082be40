package wefi.cl;

import java.io.Serializable;

/**
 * Serializable settings holder. Every field is 0 on a new object, and no setter checks range or
 * allowed values.
 */
public class Uxt implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Byte fields hold -128 to 127, and a wider value cast into them wraps, so (byte) 200 becomes
     * -56.
     */
    private byte enable;

    /**
     * maxAgeHours and maxSize are stored as given, including negative values; no limit is enforced
     * here.
     */
    private int maxAgeHours;

    private int maxSize;

    private byte appsSessions;

    private byte collectPreciseLocations;

    private byte preciseLocationMinAccuracy;

    private byte reportedNetworksType;

    private byte useCell;

    public Uxt() {
    }

    /**
     * @return the appsSessions
     */
    public byte getAppsSessions() {
        return appsSessions;
    }

    /**
     * @return the collectPreciseLocations
     */
    public byte getCollectPreciseLocations() {
        return collectPreciseLocations;
    }

    /**
     * @return the enable
     */
    public byte getEnable() {
        return enable;
    }

    /**
     * @return the maxAgeHours
     */
    public int getMaxAgeHours() {
        return maxAgeHours;
    }

    /**
     * @return the maxSize
     */
    public int getMaxSize() {
        return maxSize;
    }

    /**
     * @return the preciseLocationMinAccuracy
     */
    public byte getPreciseLocationMinAccuracy() {
        return preciseLocationMinAccuracy;
    }

    /**
     * @return the reportedNetworksType
     */
    public byte getReportedNetworksType() {
        return reportedNetworksType;
    }

    /**
     * @return the useCell
     */
    public byte getUseCell() {
        return useCell;
    }

    /**
     * @param appsSessions the appsSessions to set
     */
    public void setAppsSessions(byte appsSessions) {
        this.appsSessions = appsSessions;
    }

    /**
     * @param collectPreciseLocations the collectPreciseLocations to set
     */
    public void setCollectPreciseLocations(byte collectPreciseLocations) {
        this.collectPreciseLocations = collectPreciseLocations;
    }

    /**
     * @param enable the enable to set
     */
    public void setEnable(byte enable) {
        this.enable = enable;
    }

    /**
     * @param maxAgeHours the maxAgeHours to set
     */
    public void setMaxAgeHours(int maxAgeHours) {
        this.maxAgeHours = maxAgeHours;
    }

    /**
     * @param maxSize the maxSize to set
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * @param preciseLocationMinAccuracy the preciseLocationMinAccuracy to set
     */
    public void setPreciseLocationMinAccuracy(byte preciseLocationMinAccuracy) {
        this.preciseLocationMinAccuracy = preciseLocationMinAccuracy;
    }

    /**
     * @param reportedNetworksType the reportedNetworksType to set
     */
    public void setReportedNetworksType(byte reportedNetworksType) {
        this.reportedNetworksType = reportedNetworksType;
    }

    /**
     * @param useCell the useCell to set
     */
    public void setUseCell(byte useCell) {
        this.useCell = useCell;
    }
}
