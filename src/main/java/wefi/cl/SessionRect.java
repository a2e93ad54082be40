package wefi.cl;

import java.io.Serializable;

/**
 * Serializable latitude and longitude bounds, all 0.0 until set. Nothing checks that a min is not
 * above its max or that values are within range.
 */
public class SessionRect implements Serializable {

    private static final long serialVersionUID = 1L;
    private double minLat;
    private double minLongt;
    private double maxLat;
    private double maxLongt;

    public SessionRect() {
    }

    /**
     * @return the maxLat
     */
    public double getMaxLat() {
        return maxLat;
    }

    /**
     * @return the maxLongt
     */
    public double getMaxLongt() {
        return maxLongt;
    }

    /**
     * @return the minLat
     */
    public double getMinLat() {
        return minLat;
    }

    /**
     * @return the minLongt
     */
    public double getMinLongt() {
        return minLongt;
    }

    /**
     * @param maxLat the maxLat to set
     */
    public void setMaxLat(double maxLat) {
        this.maxLat = maxLat;
    }

    /**
     * @param maxLon the maxLongt to set
     */
    public void setMaxLon(double maxLon) {
        // This setter is named setMaxLon, while the field and getter use maxLongt. Code that pairs
        // setters with getters by name will not match them.
        this.maxLongt = maxLon;
    }

    /**
     * @param minLat the minLat to set
     */
    public void setMinLat(double minLat) {
        this.minLat = minLat;
    }

    /**
     * @param minLongt the minLongt to set
     */
    public void setMinLongt(double minLongt) {
        this.minLongt = minLongt;
    }
}
