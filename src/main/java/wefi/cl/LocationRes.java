/*
 * Serializable location answer holding latitude, longitude and a map type as plain fields, each
 * with a getter and a setter and no range checks, so any double is stored as given.
 */
package wefi.cl;

import java.io.Serializable;

public class LocationRes
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private double lat;
  private double longt;
  private int mapType;
  
  public double getLat()
  {
    return this.lat;
  }
  
  public double getLongt()
  {
    return this.longt;
  }
  
  public int getMapType()
  {
    return this.mapType;
  }
  
  public void setLat(double lat)
  {
    this.lat = lat;
  }
  
  public void setLongt(double longt)
  {
    this.longt = longt;
  }
  
  public void setMapType(int mapType)
  {
    this.mapType = mapType;
  }
}
