/*
 * Holds one serializable record that CellSession keeps in an array, tagged by a cellSubTech value.
 * It carries duration, rx, tx, wAvgRxThrpt, wAvgTxThrpt, a signal byte and telephonyDisplayInfo,
 * each set and read through plain accessors without checks.
 */
package wefi.cl;

import java.io.Serializable;

public class CellSubTechData implements Serializable {
    private static final long serialVersionUID = 1;
    private int cellSubTech;
    private long duration;
    private long rx;
    /**
     * A signed byte, so the caller must narrow any larger value first; for example, (byte) 130 is
     * held as -126.
     */
    private byte signal;
    /**
     * Starts at -1, while every other field starts at 0. The field is public, so it can also be
     * written directly without the setter.
     */
    public int telephonyDisplayInfo = -1;
    private long tx;
    private long wAvgRxThrpt;
    private long wAvgTxThrpt;

    public int getCellSubTech() {
        return this.cellSubTech;
    }

    public long getDuration() {
        return this.duration;
    }

    public long getRx() {
        return this.rx;
    }

    public byte getSignal() {
        return this.signal;
    }

    public int getTelephonyDisplayInfo() {
        return this.telephonyDisplayInfo;
    }

    public long getTx() {
        return this.tx;
    }

    public long getWAvgRxThrpt() {
        return this.wAvgRxThrpt;
    }

    public long getWAvgTxThrpt() {
        return this.wAvgTxThrpt;
    }

    public void setCellSubTech(int cellSubTech) {
        this.cellSubTech = cellSubTech;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setRx(long rx) {
        this.rx = rx;
    }

    public void setSignal(byte signal) {
        this.signal = signal;
    }

    public void setTelephonyDisplayInfo(int telephonyDisplayInfo) {
        this.telephonyDisplayInfo = telephonyDisplayInfo;
    }

    public void setTx(long tx) {
        this.tx = tx;
    }

    public void setWAvgRxThrpt(long wAvgRxThrpt) {
        this.wAvgRxThrpt = wAvgRxThrpt;
    }

    public void setWAvgTxThrpt(long wAvgTxThrpt) {
        this.wAvgTxThrpt = wAvgTxThrpt;
    }
}
