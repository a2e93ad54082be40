/*
 * Holds the values of a connect response. These are the cnr value, a status byte and a maximum
 * part size, and nested objects of types MobileNetwork, VerSite, Log, Update, PublicInfoRes, Uxt,
 * Floodgate and OffloadConf. It also holds URLs, a latency host, numeric timing values and boolean
 * switches. Every field is read and written only through plain accessors with no validation, and
 * toString renders all of them in a fixed order. Unset fields keep Java defaults.
 */
package wefi.cl;

import java.util.Arrays;

public class ResConnectV10 extends ResponseV10 
{
	private static final long serialVersionUID = 1L;
	
	private long cnr;
	private byte status;
	private int maxPartSize;
	
	private MobileNetwork mobileNetwork;
	
	/**
	 * verSite is stored and returned by reference; an unset array is null, which Arrays.toString
	 * in toString prints as null.
	 */
	private VerSite[] verSite;
	/**
	 * Log refers to a class in wefi.cl, since this file imports no Log; it is not
	 * android.util.Log, which other files here call by its full name.
	 */
	private Log log;
	private Update update;
	private PublicInfoRes pub;
	private String cellBwUrl;
	private String wifiBwUrl;
	private String latencyHost;
	/**
	 * dormantSuspensionTime and trafficGapThreshold are longs while shortCellSessionDuration is an
	 * int; this class applies no unit or range to any of them and passes them through as received.
	 */
	private long dormantSuspensionTime;
	private Uxt uxt;
	private String groups;
	private boolean disableOnlineFw;
	/**
	 * fwLongRange is a double, so toString prints it as Double.toString does, in scientific form
	 * for very large or very small values.
	 */
	private double fwLongRange;
	private Floodgate floodgate;
	private boolean createExtraVirtualSessions;
	private int shortCellSessionDuration;
	private long trafficGapThreshold;
	private OffloadConf offloadConf;
	private boolean monitorMode;
	
	public long getCnr() {return cnr; }
	public byte getStatus() { return status; }
	public int getMaxPartSize() { return maxPartSize; }
	public MobileNetwork getMobileNetwork() { return mobileNetwork; }
	public VerSite[] getVerSite() { return verSite; }
	public Log getLog() { return log; }
	public Update getUpdate() { return update; }
	public PublicInfoRes getPub() { return pub; }
	public String getCellBwUrl() { return cellBwUrl; }
	public String getWifiBwUrl() { return wifiBwUrl; }
	public String getLatencyHost() { return latencyHost; }
	public long getDormantSuspensionTime() { return dormantSuspensionTime;	}
	public Uxt getUxt() { return uxt;	}
	public String getGroups() { return groups; }
	public boolean getDisableOnlineFw() { return disableOnlineFw; }
	public double getFwLongRange() { return fwLongRange; }
	public Floodgate getFloodgate() { return floodgate; }
	/**
	 * setCnr sits among the getters, but the class has a matching getter and setter for every
	 * field except serialVersionUID.
	 */
	public void setCnr(long cnr) {this.cnr = cnr; }
	public boolean getCreateExtraVirtualSessions() { return createExtraVirtualSessions; }
	public void setStatus(byte status) { this.status = status; }
	public void setMaxPartSize(int maxPartSize) { this.maxPartSize = maxPartSize; }
	public void setMobileNetwork(MobileNetwork mobileNetwork) { this.mobileNetwork = mobileNetwork; }
	public void setVerSite(VerSite[] verSite) { this.verSite = verSite; }
	public void setLog(Log log) { this.log = log; }
	public void setUpdate(Update update) { this.update = update; }
	public void setPub(PublicInfoRes pub) { this.pub = pub; }
	public void setCellBwUrl(String cellBwUrl) { this.cellBwUrl = cellBwUrl; }
	public void setWifiBwUrl(String wifiBwUrl) {  this.wifiBwUrl = wifiBwUrl; }
	public void setLatencyHost(String latencyHost) { this.latencyHost = latencyHost; }
	public void setDormantSuspensionTime(long dormantSuspensionTime) { this.dormantSuspensionTime = dormantSuspensionTime; }
	public void setUxt(Uxt uxt) { this.uxt = uxt; }
	public void setGroups(String groups) { this.groups = groups; }
	public void setDisableOnlineFw(boolean disableOnlineFw) { this.disableOnlineFw = disableOnlineFw; }
	public void setFwLongRange(double fwLongRange) { this.fwLongRange = fwLongRange; }
	public void setFloodgate(Floodgate floodgate) { this.floodgate = floodgate; }
	public void setCreateExtraVirtualSessions(boolean createExtraVirtualSessions) { this.createExtraVirtualSessions = createExtraVirtualSessions; }
	public int getShortCellSessionDuration() { return shortCellSessionDuration; }
	public void setShortCellSessionDuration(final int shortCellSessionDuration) { this.shortCellSessionDuration = shortCellSessionDuration; }
	public long getTrafficGapThreshold() { return trafficGapThreshold; }
	public void setTrafficGapThreshold(long trafficGapThreshold) { this.trafficGapThreshold = trafficGapThreshold; }
	public OffloadConf getOffloadConf() { return offloadConf; }
	public void setOffloadConf(OffloadConf offloadConf) { this.offloadConf = offloadConf; }
	public boolean getMonitorMode() { return monitorMode; }
	public void setMonitorMode(boolean monitorMode) { this.monitorMode = monitorMode; }

	@Override
	public String toString() 
	{
		final StringBuilder sb = new StringBuilder("ResConnectV10{");
		sb.append("cnr=").append(cnr);
		sb.append(", status=").append(status);
		sb.append(", maxPartSize=").append(maxPartSize);
		sb.append(", mobileNetwork=").append(mobileNetwork);
		sb.append(", verSite=").append(Arrays.toString(verSite));
		sb.append(", log=").append(log);
		sb.append(", update=").append(update);
		sb.append(", pub=").append(pub);
		sb.append(", cellBwUrl='").append(cellBwUrl).append('\'');
		sb.append(", wifiBwUrl='").append(wifiBwUrl).append('\'');
		sb.append(", latencyHost='").append(latencyHost).append('\'');
		sb.append(", dormantSuspensionTime=").append(dormantSuspensionTime);
		sb.append(", uxt=").append(uxt);
		sb.append(", groups='").append(groups).append('\'');
		sb.append(", disableOnlineFw=").append(disableOnlineFw);
		sb.append(", fwLongRange=").append(fwLongRange);
		sb.append(", floodgate=").append(floodgate);
		sb.append(", createExtraVirtualSessions=").append(createExtraVirtualSessions);
		sb.append(", shortCellSessionDuration=").append(shortCellSessionDuration);
		// The output order differs from the declaration order here: offloadConf is printed before
		// trafficGapThreshold.
		sb.append(", offloadConf=").append(offloadConf);
		sb.append(", trafficGapThreshold=").append(trafficGapThreshold);
		sb.append(", monitorMode=").append(monitorMode);
		sb.append('}');
		return sb.toString();
	}
}
