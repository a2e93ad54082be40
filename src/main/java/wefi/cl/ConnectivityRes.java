/*
 * Serializable response describing a network's connectivity: accessibility, DNS and client IP
 * strings, device and user counts, two connect times, a bandwidth figure and a freshness value.
 * Each setter stores its argument unchanged, and toString prints all nine fields.
 */
package wefi.cl;

import java.io.Serializable;

public class ConnectivityRes
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * Held as a short, so values range from -32768 to 32767; copying ConnectivityReq's int
   * accessibility into it needs a cast that wraps larger values, e.g. (short) 40000 gives -25536.
   */
  private short accessibility;
  private int bw;
  private String clientIpAddr;
  /**
   * connectTimeInet and connectTimeIp are separate ints; nothing here compares them or enforces an
   * order between them.
   */
  private int connectTimeInet;
  private int connectTimeIp;
  private int connectedUsers;
  private String dns;
  /**
   * The only long field, so it can carry values beyond the int range used by the other numeric
   * fields.
   */
  private long freshness;
  private int wifiDevConnected;
  
  public short getAccessibility()
  {
    return this.accessibility;
  }
  
  public int getBw()
  {
    return this.bw;
  }
  
  public String getClientIpAddr()
  {
    return this.clientIpAddr;
  }
  
  public int getConnectTimeInet()
  {
    return this.connectTimeInet;
  }
  
  public int getConnectTimeIp()
  {
    return this.connectTimeIp;
  }
  
  public int getConnectedUsers()
  {
    return this.connectedUsers;
  }
  
  public String getDns()
  {
    return this.dns;
  }
  
  public long getFreshness()
  {
    return this.freshness;
  }
  
  public int getWifiDevConnected()
  {
    return this.wifiDevConnected;
  }
  
  public void setAccessibility(short accessibility)
  {
    this.accessibility = accessibility;
  }
  
  public void setBw(int bw)
  {
    this.bw = bw;
  }
  
  public void setClientIpAddr(String clientIpAddr)
  {
    this.clientIpAddr = clientIpAddr;
  }
  
  public void setConnectTimeInet(int connectTimeInet)
  {
    this.connectTimeInet = connectTimeInet;
  }
  
  public void setConnectTimeIp(int connectTimeIp)
  {
    this.connectTimeIp = connectTimeIp;
  }
  
  public void setConnectedUsers(int connectedUsers)
  {
    this.connectedUsers = connectedUsers;
  }
  
  public void setDns(String dns)
  {
    this.dns = dns;
  }
  
  public void setFreshness(long freshness)
  {
    this.freshness = freshness;
  }
  
  public void setWifiDevConnected(int wifiDevConnected)
  {
    this.wifiDevConnected = wifiDevConnected;
  }
  
  /**
   * Output order differs from declaration order: accessibility, dns, clientIpAddr,
   * wifiDevConnected, connectTimeIp, connectTimeInet, connectedUsers, bw, freshness; the strings
   * are single-quoted, so null shows as 'null'.
   */
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("ConnectivityRes{accessibility=");
    builder.append(this.accessibility);
    builder.append(", dns='");
    builder.append(this.dns);
    builder.append('\'');
    builder.append(", clientIpAddr='");
    builder.append(this.clientIpAddr);
    builder.append('\'');
    builder.append(", wifiDevConnected=");
    builder.append(this.wifiDevConnected);
    builder.append(", connectTimeIp=");
    builder.append(this.connectTimeIp);
    builder.append(", connectTimeInet=");
    builder.append(this.connectTimeInet);
    builder.append(", connectedUsers=");
    builder.append(this.connectedUsers);
    builder.append(", bw=");
    builder.append(this.bw);
    builder.append(", freshness=");
    builder.append(this.freshness);
    builder.append('}');
    return builder.toString();
  }
}
