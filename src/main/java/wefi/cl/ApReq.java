/*
 * Serializable request container bundling three optional sub-requests, a ConnectivityReq, a
 * ScanReqInfo and a CaptiveReq, each set and read independently; any part never set stays null.
 */
package wefi.cl;

import java.io.Serializable;

public class ApReq implements Serializable
{

    private static final long serialVersionUID = 1L;

    private ConnectivityReq connectivityReq;
    private ScanReqInfo scanReq;
    private CaptiveReq captiveReq;

    public CaptiveReq getCaptiveReq()
    {
        return captiveReq;
    }

    public ConnectivityReq getConnectivityReq()
    {
        return connectivityReq;
    }

    public ScanReqInfo getScanReq()
    {
        return scanReq;
    }

    public void setCaptiveReq(CaptiveReq captiveReq)
    {
        this.captiveReq = captiveReq;
    }

    public void setConnectivityReq(ConnectivityReq connectivityReq)
    {
        this.connectivityReq = connectivityReq;
    }

    public void setScanReq(ScanReqInfo scanReq)
    {
        this.scanReq = scanReq;
    }

    /**
     * The text lists scanReq first, unlike the field order, and relies on each part's own
     * toString; string concatenation prints a null part as "null".
     */
    @Override
	public String toString()
	{
		return "ApReq{" +
				"scanReq=" + scanReq +
				", connectivityReq=" + connectivityReq +
				", captiveReq=" + captiveReq +
				'}';
	}
}
