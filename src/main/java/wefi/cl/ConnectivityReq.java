/*
 * Serializable request describing a connection: a byte isConnected marker, an int accessibility
 * value, a DNS string and a client IP string, plus a toString covering all four.
 */
package wefi.cl;

import java.io.Serializable;

public class ConnectivityReq
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * Declared int here, while ConnectivityRes declares accessibility as short.
   */
  private int accessibility;
  private String clientIpAddr;
  private String dns;
  private byte isConnected;
  
  public int getAccessibility()
  {
    return this.accessibility;
  }
  
  public String getClientIpAddr()
  {
    return this.clientIpAddr;
  }
  
  public String getDns()
  {
    return this.dns;
  }
  
  public byte getIsConnected()
  {
    return this.isConnected;
  }
  
  public void setAccessibility(int accessibility)
  {
    this.accessibility = accessibility;
  }
  
  public void setClientIpAddr(String clientIpAddr)
  {
    this.clientIpAddr = clientIpAddr;
  }
  
  public void setDns(String dns)
  {
    this.dns = dns;
  }
  
  public void setIsConnected(byte isConnected)
  {
    this.isConnected = isConnected;
  }
  
  /**
   * Prints the fields in the order isConnected, accessibility, dns, clientIpAddr; the two strings
   * are single-quoted, so an empty value shows as '' and a null one as 'null'.
   */
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("ConnectivityReq{isConnected=");
    builder.append(this.isConnected);
    builder.append(", accessibility=");
    builder.append(this.accessibility);
    builder.append(", dns='");
    builder.append(this.dns);
    builder.append('\'');
    builder.append(", clientIpAddr='");
    builder.append(this.clientIpAddr);
    builder.append('\'');
    builder.append('}');
    return builder.toString();
  }
}
