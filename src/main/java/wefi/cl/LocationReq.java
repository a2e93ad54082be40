/*
 * Serializable location request whose bearing, speed and altitude are optional boxed fields, null
 * when absent. A setHasX call creates or clears each optional field, and the matching value setter
 * only writes when the field already exists, so setHasX(true) must come before setX.
 */
package wefi.cl;

import java.io.Serializable;

public class LocationReq
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private Double altitude;
  private Float bearing;
  private int accuracy;
  private double lat;
  private double longt;
  private int mapType;
  private int msSince;
  private Float speed;
  
  public int getAccuracy()
  {
    return this.accuracy;
  }
  
  /**
   * Unboxes directly, so calling it while altitude is absent throws NullPointerException; check
   * hasAltitude first, and the same holds for getBearing and getSpeed.
   */
  public double getAltitude()
  {
    return this.altitude.doubleValue();
  }
  
  public float getBearing()
  {
    return this.bearing.floatValue();
  }
  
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
  
  public int getMsSince()
  {
    return this.msSince;
  }
  
  public float getSpeed()
  {
    return this.speed.floatValue();
  }
  
  public boolean hasAltitude()
  {
    return this.altitude != null;
  }
  
  public boolean hasBearing()
  {
    return this.bearing != null;
  }
  
  public boolean hasSpeed()
  {
    return this.speed != null;
  }
  
  public void setAccuracy(int accuracy)
  {
    this.accuracy = accuracy;
  }
  
  /**
   * Ignored while altitude is absent, e.g. setAltitude(12.5) before setHasAltitude(true) leaves it
   * null, while calling them in the other order stores 12.5.
   */
  public void setAltitude(double altitude)
  {
    if (hasAltitude()) {
      this.altitude = Double.valueOf(altitude);
    }
  }
  
  public void setBearing(float bearing)
  {
    if (hasBearing()) {
      this.bearing = Float.valueOf(bearing);
    }
  }
  
  /**
   * Passing true keeps any existing value and only fills in 0.0 when the field is absent; passing
   * false discards the stored value.
   */
  public void setHasAltitude(boolean present)
  {
    if (present)
    {
      if (!hasAltitude()) {
        this.altitude = Double.valueOf(0.0D);
      }
    }
    else {
      this.altitude = null;
    }
  }
  
  public void setHasBearing(boolean present)
  {
    if (present)
    {
      if (!hasBearing()) {
        this.bearing = Float.valueOf(0.0F);
      }
    }
    else {
      this.bearing = null;
    }
  }
  
  public void setHasSpeed(boolean present)
  {
    if (present)
    {
      if (!hasSpeed()) {
        this.speed = Float.valueOf(0.0F);
      }
    }
    else {
      this.speed = null;
    }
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
  
  public void setMsSince(int msSince)
  {
    this.msSince = msSince;
  }
  
  public void setSpeed(float speed)
  {
    if (hasSpeed()) {
      this.speed = Float.valueOf(speed);
    }
  }
}
