/*
 * Tag record on EmptyBaseSession that stores a tag string with first and last set times, forcing
 * both times into a fixed range. Setting firstSet also resets lastSet to the same checked value,
 * so setFirstSet must run before setLastSet when both are given.
 */
package wefi.cl;

import java.io.Serializable;

public class DeviceTag
  extends EmptyBaseSession
  implements Serializable
{
  private static long MAX_REPORT_DATE_VALUE = 64060588800000L;
  private static long MIN_REPORT_DATE_VALUE = 1577836800000L;
  private long firstSet;
  private long lastSet;
  private String tag;
  
  public DeviceTag() {}
  
  public DeviceTag(String tag, long firstSet)
  {
    setTag(tag);
    setFirstSet(firstSet);
  }
  
  // Values outside the accepted report date range fall back to the minimum
  private long checkTimeValue(long value)
  {
    long minValue = MIN_REPORT_DATE_VALUE;
    // Both bounds are inclusive, e.g. 0 or a negative value becomes MIN_REPORT_DATE_VALUE, while
    // either bound itself is kept unchanged.
    if ((value >= minValue) && (value <= MAX_REPORT_DATE_VALUE)) {
      return value;
    }
    return minValue;
  }
  
  public long getFirstSet()
  {
    return this.firstSet;
  }
  
  public long getLastSet()
  {
    return this.lastSet;
  }
  
  public String getTag()
  {
    return this.tag;
  }
  
  public void setFirstSet(long firstSet)
  {
    this.firstSet = checkTimeValue(firstSet);
    setLastSet(firstSet);
  }
  
  public void setLastSet(long lastSet)
  {
    this.lastSet = checkTimeValue(lastSet);
  }
  
  public void setTag(String tag)
  {
    this.tag = tag;
  }
}
