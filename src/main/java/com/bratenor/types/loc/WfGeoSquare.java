/*
 * Stores a latitude/longitude bounding box as south, north, west and east edges in degrees;
 * WfTileUtils builds one per map tile to measure the tile's size. Create passes the values through
 * as given, so nothing enforces min ≤ max, and the setters may change any edge afterwards.
 */
package com.bratenor.types.loc;

public class WfGeoSquare {

    private double m_minLat; //south
    private double m_maxLat; //north
    private double m_minLong; //west
    private double m_maxLong; //east


    /**
     * Private, so instances come only from Create.
     */
    private WfGeoSquare(double aMinLat, double aMaxLat, double aMinLong, double aMaxLong)
    {
        m_minLat = aMinLat;
        m_maxLat = aMaxLat;
        m_minLong = aMinLong;
        m_maxLong = aMaxLong;
    }

    public static WfGeoSquare Create(double aMinLat, double aMaxLat, double aMinLong, double aMaxLong)
    {
        return new WfGeoSquare(aMinLat, aMaxLat, aMinLong, aMaxLong);
    }

    public double GetMaxLat()
    {
        return m_maxLat;
    }
    public double GetMaxLong()
    {
        return m_maxLong;
    }
    public double GetMinLat()
    {
        return m_minLat;
    }
    public double GetMinLong()
    {
        return m_minLong;
    }
    public void SetMaxLat(double val)
    {
        m_maxLat = val;
    }
    public void SetMaxLong(double val)
    {
        m_maxLong = val;
    }
    public void SetMinLat(double val)
    {
        m_minLat = val;
    }
    public void SetMinLong(double val)
    {
        m_minLong = val;
    }


}
