/*
 * Serializable holder for a partition response with a URL, an action byte, an up-to-date byte and
 * a pid name, each kept through plain accessors.
 */
package wefi.cl;

import java.io.Serializable;

public class ResPartition implements Serializable {

    private static final long serialVersionUID = 1L;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte getAction() {
        return action;
    }

    public void setAction(byte action) {
        this.action = action;
    }

    /**
     * Unlike the other setters, this one returns the byte it stored, so a caller can set and test
     * in one expression; setIsUpToDate((byte) 1) returns 1.
     */
    public byte setIsUpToDate(byte isUpToDate) {
        this.isUpToDate = isUpToDate;
        return isUpToDate;
    }

    public byte getIsUpToDate() {
        return isUpToDate;
    }

    public String getPidName() {
        return pidName;
    }

    public void setPidName(String pidName) {
        this.pidName = pidName;
    }

    private String url;
    private byte action;
    private byte isUpToDate;
    private String pidName;


}
