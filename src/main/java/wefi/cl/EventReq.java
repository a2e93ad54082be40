/*
 * Serializable event record on EmptyBaseSession holding clVer, cnr, cnu and connectionId, a
 * duration, three evTm values, a failReason, a recType, an SSID, and one generic int and one
 * generic string parameter. Every accessor reads or writes one field with no validation or
 * conversion.
 */
package wefi.cl;

import java.io.Serializable;

public class EventReq
  extends EmptyBaseSession
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private long clVer;
  private long cnr;
  private long cnu;
  private long connectionId;
  private long duration;
  /**
   * evTmLcl, evTmSrvr and evTmUtc are independent longs; no setter fills one from another, so each
   * must be set separately, and any left unset reads back as 0.
   */
  private long evTmLcl;
  private long evTmSrvr;
  private long evTmUtc;
  private int failReason;
  private int intParam1;
  /**
   * recType is a plain int stored as given; no check restricts it to a set of values.
   */
  private int recType;
  /**
   * ssid and strParam1 start as null, while every numeric field starts at 0 until set.
   */
  private String ssid;
  private String strParam1;
  
  public long getClVer()
  {
    return this.clVer;
  }
  
  public long getCnr()
  {
    return this.cnr;
  }
  
  public long getCnu()
  {
    return this.cnu;
  }
  
  public long getConnectionId()
  {
    return this.connectionId;
  }
  
  public long getDuration()
  {
    return this.duration;
  }
  
  public long getEvTmLcl()
  {
    return this.evTmLcl;
  }
  
  public long getEvTmSrvr()
  {
    return this.evTmSrvr;
  }
  
  public long getEvTmUtc()
  {
    return this.evTmUtc;
  }
  
  public int getFailReason()
  {
    return this.failReason;
  }
  
  public int getIntParam1()
  {
    return this.intParam1;
  }
  
  public int getRecType()
  {
    return this.recType;
  }
  
  public String getSsid()
  {
    return this.ssid;
  }
  
  public String getStrParam1()
  {
    return this.strParam1;
  }
  
  public void setClVer(long clVer)
  {
    this.clVer = clVer;
  }
  
  public void setCnr(long cnr)
  {
    this.cnr = cnr;
  }
  
  public void setCnu(long cnu)
  {
    this.cnu = cnu;
  }
  
  public void setConnectionId(long connectionId)
  {
    this.connectionId = connectionId;
  }
  
  public void setDuration(long duration)
  {
    this.duration = duration;
  }
  
  public void setEvTmLcl(long evTmLcl)
  {
    this.evTmLcl = evTmLcl;
  }
  
  public void setEvTmSrvr(long evTmSrvr)
  {
    this.evTmSrvr = evTmSrvr;
  }
  
  public void setEvTmUtc(long evTmUtc)
  {
    this.evTmUtc = evTmUtc;
  }
  
  public void setFailReason(int failReason)
  {
    this.failReason = failReason;
  }
  
  public void setIntParam1(int intParam1)
  {
    this.intParam1 = intParam1;
  }
  
  public void setRecType(int recType)
  {
    this.recType = recType;
  }
  
  public void setSsid(String ssid)
  {
    this.ssid = ssid;
  }
  
  public void setStrParam1(String strParam1)
  {
    this.strParam1 = strParam1;
  }
}
