/*
 * Serializable set of three long values for day, week and month; all start at 0, the setters
 * accept any value, and nothing ties the three together.
 */
package wefi.cl;

import java.io.Serializable;

public class MaxTraffic
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private long day;
  private long month;
  private long week;
  
  public long getDay()
  {
    return this.day;
  }
  
  public long getMonth()
  {
    return this.month;
  }
  
  public long getWeek()
  {
    return this.week;
  }
  
  public void setDay(long day)
  {
    this.day = day;
  }
  
  public void setMonth(long month)
  {
    this.month = month;
  }
  
  public void setWeek(long week)
  {
    this.week = week;
  }
}
