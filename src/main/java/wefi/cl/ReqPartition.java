/*
 * Serializable holder for a partition request: an error indication, a timestamp and a pid name,
 * each read and written through plain accessors with no validation.
 */
package wefi.cl;

import java.io.Serializable;

public class ReqPartition implements Serializable {

    private static final long serialVersionUID = 1L;

    public int getErrIndication() { return errIndication; }
    public void setErrIndication(int errIndication) { this.errIndication = errIndication; }

    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }

    public String getPidName() { return pidName; }
    public void setPidName(String pidName) { this.pidName = pidName; }

    private int errIndication;
    private long timeStamp;
    private String pidName;

}
