package wefi.cl;

import java.io.Serializable;

/**
 * General part of the topology request: time since the last connection offer, in milliseconds.
 */
public class GeneralReq implements Serializable
{
    private static final long serialVersionUID = 1L;

    private long lastConnOffer;

    public long getLastConnOffer() { return lastConnOffer; }
    public void setLastConnOffer(long lastConnOffer) { this.lastConnOffer = lastConnOffer; }

    @Override
    public String toString()
    {
        return "GeneralReq{lastConnOffer=" + lastConnOffer + '}';
    }
}
