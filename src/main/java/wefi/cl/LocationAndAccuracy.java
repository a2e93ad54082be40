/*
 * Serializable location fix with latitude, longitude, accuracy and a millisecond offset, plus
 * optional bearing, speed and altitude. The constructor turns each has-flag and value pair into a
 * boxed field, which is null when the flag is false, and the getters map null back to -1. Only the
 * four required fields have setters, so the optional values are fixed once constructed.
 */
package wefi.cl;

import java.io.Serializable;

public class LocationAndAccuracy
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private Double altitude;
  private Float bearing;
  private int accuracy;
  private double lat;
  private double longt;
  private int msSinceStart;
  private Float speed;
  
  /**
   * Value arguments whose flag is false are dropped, e.g. hasSpeed false with speed 3.5 leaves
   * speed null, and getSpeed returns -1.0.
   */
  public LocationAndAccuracy(double lat, double longt, int accuracy, int msSinceStart, boolean hasBearing, float bearing, boolean hasSpeed, float speed, boolean hasAltitude, double altitude)
  {
    this.lat = lat;
    this.longt = longt;
    this.accuracy = accuracy;
    this.msSinceStart = msSinceStart;
    this.bearing = (hasBearing ? Float.valueOf(bearing) : null);
    this.speed = (hasSpeed ? Float.valueOf(speed) : null);
    this.altitude = (hasAltitude ? Double.valueOf(altitude) : null);
  }
  
  public int getAccuracy()
  {
    return this.accuracy;
  }
  
  /**
   * Returns -1.0 when no altitude was given, so a real altitude of -1.0 reads the same;
   * hasAltitude tells the two apart.
   */
  public double getAltitude()
  {
    if (hasAltitude()) {
      return this.altitude.doubleValue();
    }
    return -1.0D;
  }
  
  public float getBearing()
  {
    if (hasBearing()) {
      return this.bearing.floatValue();
    }
    return -1.0F;
  }
  
  public double getLat()
  {
    return this.lat;
  }
  
  public double getLongt()
  {
    return this.longt;
  }
  
  public int getMsSinceStart()
  {
    return this.msSinceStart;
  }
  
  public float getSpeed()
  {
    if (hasSpeed()) {
      return this.speed.floatValue();
    }
    return -1.0F;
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
  
  public void setLat(double lat)
  {
    this.lat = lat;
  }
  
  public void setLongt(double longt)
  {
    this.longt = longt;
  }
  
  public void setMsSinceStart(int msSinceStart)
  {
    this.msSinceStart = msSinceStart;
  }
  
  /**
   * Prints the boxed optional fields directly, so an absent bearing, speed or altitude shows as
   * null rather than -1, next to its has flag.
   */
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("LocationAndAccuracy{lat=");
    builder.append(this.lat);
    builder.append(", longt=");
    builder.append(this.longt);
    builder.append(", accuracy=");
    builder.append(this.accuracy);
    builder.append(", msSinceStart=");
    builder.append(this.msSinceStart);
    builder.append(", hasSearing=");
    builder.append(hasBearing());
    builder.append(", bearing=");
    builder.append(this.bearing);
    builder.append(", hasSpeed=");
    builder.append(hasSpeed());
    builder.append(", speed=");
    builder.append(this.speed);
    builder.append(", hasAltitude=");
    builder.append(hasAltitude());
    builder.append(", altitude=");
    builder.append(this.altitude);
    builder.append("}");
    return builder.toString();
  }
}
