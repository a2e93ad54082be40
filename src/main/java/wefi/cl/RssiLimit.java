/*
 * Serializable holder of two int RSSI bounds, each set and read on its own; toString prints both,
 * for example RssiLimit{min=-90, max=-40}.
 */
package wefi.cl;

import java.io.Serializable;

/**
 * A range of RSSI values, min to max.
 */
public class RssiLimit implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int min;
    private int max;

    public int getMin() { return min; }
    public int getMax() { return max; }
    public void setMin(int min) { this.min = min; }
    public void setMax(int max) { this.max = max; }

    @Override
    public String toString()
    {
        return "RssiLimit{min=" + min + ", max=" + max + '}';
    }
}
