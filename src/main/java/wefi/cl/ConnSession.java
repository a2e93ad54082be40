/*
 * Serializable per-connection record that extends BaseSession with traffic counters, cost figures,
 * grading data and connection state. Every setter only stores its argument and every getter
 * returns the stored value, so no field is derived from another and no call order matters; callers
 * must keep related counters consistent themselves. toString renders all thirty of its own fields
 * and then appends the BaseSession text inside the same braces.
 */
package wefi.cl;

public class ConnSession
  extends BaseSession
{
  /**
   * Fixed at 1 so serialized forms stay compatible across field changes; fields absent from an
   * older stream read back with their default values.
   */
  private static final long serialVersionUID = 1L;
  /**
   * activeMode, bestCandidateType, disconnectReason, inetState and serverTalkStatus are bytes
   * holding -128 to 127; the setters take byte, so any narrowing cast and its wrap-around happens
   * at the caller, e.g. (byte) 200 stores -56.
   */
  private byte activeMode;
  /**
   * Holds a CnrScan reference, null until set; it is stored and returned without copying, so the
   * caller and this object share the same instance.
   */
  private CnrScan bestCandidateGradeCnr;
  private byte bestCandidateType;
  /**
   * Both cost fields start at 0.0, the same as the Java default, and the setters accept any
   * double, including negative values.
   */
  private double capexTrafficCost = 0.0D;
  private String clientIpAddr;
  private int connectedGrade;
  private boolean createExtraVirtualSessions;
  private byte disconnectReason;
  /**
   * Stored alongside startAbsRx with nothing linking them; setting one never updates the other,
   * nor rx, incRx or the delta fields.
   */
  private long endAbsRx;
  private long endAbsTx;
  private long incRx;
  private long incTx;
  private byte inetState;
  /**
   * Negative and positive deltas are kept in four separate longs; nothing here checks their signs,
   * so either pair can hold any value.
   */
  private long negDeltaRx;
  private long negDeltaTx;
  private double opexTrafficCost = 0.0D;
  private int opnNetworkId;
  private long posDeltaRx;
  private long posDeltaTx;
  /**
   * NetQuality reference, null until set and shared with the caller, since setQuality keeps the
   * given object.
   */
  private NetQuality quality;
  private long rx;
  private byte serverTalkStatus;
  private long startAbsRx;
  private long startAbsTx;
  private long tx;
  private int usedApi;
  /**
   * wefiEngRx/wefiEngTx and wefiRx/wefiTx are kept apart from rx and tx; no setter maintains a sum
   * or ordering among these counters.
   */
  private long wefiEngRx;
  private long wefiEngTx;
  private long wefiRx;
  private long wefiTx;
  
  public byte getActiveMode()
  {
    return this.activeMode;
  }
  
  public CnrScan getBestCandidateGradeCnr()
  {
    return this.bestCandidateGradeCnr;
  }
  
  public byte getBestCandidateType()
  {
    return this.bestCandidateType;
  }
  
  public double getCapexTrafficCost()
  {
    return this.capexTrafficCost;
  }
  
  public String getClientIpAddr()
  {
    return this.clientIpAddr;
  }
  
  public int getConnectedGrade()
  {
    return this.connectedGrade;
  }
  
  public boolean getCreateExtraVirtualSessions()
  {
    return this.createExtraVirtualSessions;
  }
  
  public byte getDisconnectReason()
  {
    return this.disconnectReason;
  }
  
  public long getEndAbsRx()
  {
    return this.endAbsRx;
  }
  
  public long getEndAbsTx()
  {
    return this.endAbsTx;
  }
  
  public long getIncRx()
  {
    return this.incRx;
  }
  
  public long getIncTx()
  {
    return this.incTx;
  }
  
  public byte getInetState()
  {
    return this.inetState;
  }
  
  public long getNegDeltaRx()
  {
    return this.negDeltaRx;
  }
  
  public long getNegDeltaTx()
  {
    return this.negDeltaTx;
  }
  
  public double getOpexTrafficCost()
  {
    return this.opexTrafficCost;
  }
  
  public int getOpnNetworkId()
  {
    return this.opnNetworkId;
  }
  
  public long getPosDeltaRx()
  {
    return this.posDeltaRx;
  }
  
  public long getPosDeltaTx()
  {
    return this.posDeltaTx;
  }
  
  public NetQuality getQuality()
  {
    return this.quality;
  }
  
  public long getRx()
  {
    return this.rx;
  }
  
  public byte getServerTalkStatus()
  {
    return this.serverTalkStatus;
  }
  
  public long getStartAbsRx()
  {
    return this.startAbsRx;
  }
  
  public long getStartAbsTx()
  {
    return this.startAbsTx;
  }
  
  public long getTx()
  {
    return this.tx;
  }
  
  public int getUsedApi()
  {
    return this.usedApi;
  }
  
  public long getWefiEngRx()
  {
    return this.wefiEngRx;
  }
  
  public long getWefiEngTx()
  {
    return this.wefiEngTx;
  }
  
  public long getWefiRx()
  {
    return this.wefiRx;
  }
  
  public long getWefiTx()
  {
    return this.wefiTx;
  }
  
  public void setActiveMode(byte activeMode)
  {
    this.activeMode = activeMode;
  }
  
  public void setBestCandidateGradeCnr(CnrScan bestCandidateGradeCnr)
  {
    this.bestCandidateGradeCnr = bestCandidateGradeCnr;
  }
  
  public void setBestCandidateType(byte bestCandidateType)
  {
    this.bestCandidateType = bestCandidateType;
  }
  
  public void setCapexTrafficCost(double capexTrafficCost)
  {
    this.capexTrafficCost = capexTrafficCost;
  }
  
  public void setClientIpAddr(String clientIpAddr)
  {
    this.clientIpAddr = clientIpAddr;
  }
  
  public void setConnectedGrade(int connectedGrade)
  {
    this.connectedGrade = connectedGrade;
  }
  
  public void setCreateExtraVirtualSessions(boolean createExtraVirtualSessions)
  {
    this.createExtraVirtualSessions = createExtraVirtualSessions;
  }
  
  public void setDisconnectReason(byte disconnectReason)
  {
    this.disconnectReason = disconnectReason;
  }
  
  public void setEndAbsRx(long endAbsRx)
  {
    this.endAbsRx = endAbsRx;
  }
  
  public void setEndAbsTx(long endAbsTx)
  {
    this.endAbsTx = endAbsTx;
  }
  
  public void setIncRx(long incRx)
  {
    this.incRx = incRx;
  }
  
  public void setIncTx(long incTx)
  {
    this.incTx = incTx;
  }
  
  public void setInetState(byte inetState)
  {
    this.inetState = inetState;
  }
  
  public void setNegDeltaRx(long negDeltaRx)
  {
    this.negDeltaRx = negDeltaRx;
  }
  
  public void setNegDeltaTx(long negDeltaTx)
  {
    this.negDeltaTx = negDeltaTx;
  }
  
  public void setOpexTrafficCost(double opexTrafficCost)
  {
    this.opexTrafficCost = opexTrafficCost;
  }
  
  public void setOpnNetworkId(int opnNetworkId)
  {
    this.opnNetworkId = opnNetworkId;
  }
  
  public void setPosDeltaRx(long posDeltaRx)
  {
    this.posDeltaRx = posDeltaRx;
  }
  
  public void setPosDeltaTx(long posDeltaTx)
  {
    this.posDeltaTx = posDeltaTx;
  }
  
  public void setQuality(NetQuality quality)
  {
    this.quality = quality;
  }
  
  public void setRx(long rx)
  {
    this.rx = rx;
  }
  
  public void setServerTalkStatus(byte serverTalkStatus)
  {
    this.serverTalkStatus = serverTalkStatus;
  }
  
  public void setStartAbsRx(long startAbsRx)
  {
    this.startAbsRx = startAbsRx;
  }
  
  public void setStartAbsTx(long startAbsTx)
  {
    this.startAbsTx = startAbsTx;
  }
  
  public void setTx(long tx)
  {
    this.tx = tx;
  }
  
  public void setUsedApi(int usedApi)
  {
    this.usedApi = usedApi;
  }
  
  public void setWefiEngRx(long wefiEngRx)
  {
    this.wefiEngRx = wefiEngRx;
  }
  
  public void setWefiEngTx(long wefiEngTx)
  {
    this.wefiEngTx = wefiEngTx;
  }
  
  public void setWefiRx(long wefiRx)
  {
    this.wefiRx = wefiRx;
  }
  
  public void setWefiTx(long wefiTx)
  {
    this.wefiTx = wefiTx;
  }
  
  /**
   * Builds a single line with the fields in a fixed order unrelated to the declaration order; byte
   * fields print as signed numbers, doubles in Double.toString form such as 0.0, and null
   * references print as null.
   */
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("ConnSession{rx=");
    builder.append(this.rx);
    builder.append(", tx=");
    builder.append(this.tx);
    builder.append(", usedApi=");
    builder.append(this.usedApi);
    builder.append(", incRx=");
    builder.append(this.incRx);
    builder.append(", incTx=");
    builder.append(this.incTx);
    builder.append(", startAbsRx=");
    builder.append(this.startAbsRx);
    builder.append(", startAbsTx=");
    builder.append(this.startAbsTx);
    builder.append(", endAbsRx=");
    builder.append(this.endAbsRx);
    builder.append(", endAbsTx=");
    builder.append(this.endAbsTx);
    builder.append(", negDeltaRx=");
    builder.append(this.negDeltaRx);
    builder.append(", negDeltaTx=");
    builder.append(this.negDeltaTx);
    builder.append(", posDeltaRx=");
    builder.append(this.posDeltaRx);
    builder.append(", posDeltaTx=");
    builder.append(this.posDeltaTx);
    builder.append(", inetState=");
    builder.append(this.inetState);
    builder.append(", quality=");
    // Appends quality through String.valueOf, so the output is the NetQuality toString text, or
    // null when unset.
    builder.append(this.quality);
    builder.append(", wefiRx=");
    builder.append(this.wefiRx);
    builder.append(", wefiTx=");
    builder.append(this.wefiTx);
    builder.append(", wefiEngRx=");
    builder.append(this.wefiEngRx);
    builder.append(", wefiEngTx=");
    builder.append(this.wefiEngTx);
    builder.append(", bestCandidateGradeCnr=");
    // The CnrScan reference is handled the same way: its own toString text, or null.
    builder.append(this.bestCandidateGradeCnr);
    builder.append(", bestCandidateType=");
    builder.append(this.bestCandidateType);
    builder.append(", disconnectReason=");
    builder.append(this.disconnectReason);
    builder.append(", connectedGrade=");
    builder.append(this.connectedGrade);
    builder.append(", serverTalkStatus=");
    builder.append(this.serverTalkStatus);
    builder.append(", capexTrafficCost=");
    builder.append(this.capexTrafficCost);
    builder.append(", opexTrafficCost=");
    builder.append(this.opexTrafficCost);
    builder.append(", opnNetworkId=");
    builder.append(this.opnNetworkId);
    builder.append(", activeMode=");
    builder.append(this.activeMode);
    builder.append(", createExtraVirtualSessions=");
    builder.append(this.createExtraVirtualSessions);
    // Only clientIpAddr is wrapped in single quotes, so an unset address prints as
    // clientIpAddr='null'.
    builder.append(", clientIpAddr='");
    builder.append(this.clientIpAddr);
    builder.append('\'');
    // A space, not a comma, separates the last field from the BaseSession text, and the closing
    // brace follows that text, giving clientIpAddr='null' then a space, the base text and }.
    builder.append(' ');
    builder.append(super.toString());
    builder.append('}');
    return builder.toString();
  }
}
