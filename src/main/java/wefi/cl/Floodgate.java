/*
 * Serializable pair of MaxTraffic values, one for cell and one for wifi; both stay null until set,
 * and the setters keep the caller's objects rather than copies.
 */
package wefi.cl;

import java.io.Serializable;

public class Floodgate
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private MaxTraffic cell;
  private MaxTraffic wifi;
  
  public MaxTraffic getCell()
  {
    return this.cell;
  }
  
  public MaxTraffic getWifi()
  {
    return this.wifi;
  }
  
  public void setCell(MaxTraffic cell)
  {
    this.cell = cell;
  }
  
  public void setWifi(MaxTraffic wifi)
  {
    this.wifi = wifi;
  }
}
