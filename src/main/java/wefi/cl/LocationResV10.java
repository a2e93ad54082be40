/*
 * Serializable location answer with the same latitude, longitude and map type fields as
 * LocationRes, plus a long mapperCnu. It does not extend LocationRes, so code typed for one of
 * them does not accept the other.
 */
package wefi.cl;

import java.io.Serializable;

public class LocationResV10
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private double lat;
  private double longt;
  private int mapType;
  private long mapperCnu;
  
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
  
  public long getMapperCnu()
  {
    return this.mapperCnu;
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
  
  public void setMapperCnu(long mapperCnu)
  {
    this.mapperCnu = mapperCnu;
  }
}
