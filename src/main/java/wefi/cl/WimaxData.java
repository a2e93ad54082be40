package wefi.cl;

import java.io.Serializable;

/**
 * Serializable WiMAX status holder. All fields are 0 until set, and the setters store any value,
 * including negatives, without checks.
 */
public class WimaxData implements Serializable {
    private static final long serialVersionUID = 1L;

    private byte wimaxState;
    private int nsp;
    private int nap;
    private int bsid;

    public WimaxData() {
    }

    /**
     * @return the bsid
     */
    public int getBsid() {
        return bsid;
    }

    /**
     * @return the nap
     */
    public int getNap() {
        return nap;
    }

    /**
     * @return the nsp
     */
    public int getNsp() {
        return nsp;
    }

    /**
     * @return the wimaxState
     */
    public byte getWimaxState() {
        return wimaxState;
    }

    /**
     * @param bsid the bsid to set
     */
    public void setBsid(int bsid) {
        this.bsid = bsid;
    }

    /**
     * @param nap the nap to set
     */
    public void setNap(int nap) {
        this.nap = nap;
    }

    /**
     * @param nsp the nsp to set
     */
    public void setNsp(int nsp) {
        this.nsp = nsp;
    }

    /**
     * @param wimaxState the wimaxState to set
     */
    public void setWimaxState(byte wimaxState) {
        this.wimaxState = wimaxState;
    }
}
