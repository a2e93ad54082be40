package wefi.cl;

import java.io.Serializable;

/**
 * Serializable pair of a cnrId and a BSSID. cnrId is 0 until it is set.
 */
public class ScanResInfo  implements Serializable {

    private static final long serialVersionUID = 1L;
    private long cnrId;
    private byte [] bssid;  // Bssid

    public ScanResInfo(){}

    /**
     * @return the bssid
     */
    public byte[] getBssid() {
        return bssid;
    }

    /**
     * @return the cnrId
     */
    public long getCnrId() {
        return cnrId;
    }

    /**
     * @param bssid the bssid to set
     */
    public void setBssid(byte[] bssid) {
        // Stores the caller's array itself, not a copy.
        this.bssid = bssid;
    }

    /**
     * @param cnrId the cnrId to set
     */
    public void setCnrId(long cnrId) {
        this.cnrId = cnrId;
    }
}
