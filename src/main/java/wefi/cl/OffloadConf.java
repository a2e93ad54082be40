/*
 * Holds a serializable set of connection and policy settings: a main endpoint with url, port, path
 * and an SSL byte, request timeout and retry counts, a quota size and plan flags, SMS limits and a
 * number, and a second endpoint with file limits for events. Values are stored as set with no
 * checks, and toString renders every field in declaration order for logging.
 */
package wefi.cl;

import java.io.Serializable;

public class OffloadConf implements Serializable {
	/**
	 * Java serialization rejects a stream written under a different value, so changing it breaks
	 * reading of previously stored instances.
	 */
	private static final long serialVersionUID = 1;
	/**
	 * enable and isSSL are bytes, not booleans; this class never tests them, so their meaning as
	 * flags is decided by callers, and toString prints them as numbers such as 0 or 1.
	 */
	private byte      enable;
	private String    url;
	private int       port;
	private byte      isSSL;
	/**
	 * The only long setting; the events file limits below are int, so a size over 2147483647 fits
	 * here but not in eventsFileMaxSize.
	 */
	private long      defaultQuotaSize;
	/**
	 * Both flags fields are stored as whole ints and never split into bits by this class.
	 */
	private int       offloadPlanFlags;
	private int       responseTimeout;
	private int       requestRetries;
	private String    urlPath;
	private int       timeFromLastConnection;
	private int       smsPerDay;
	private int       smsPostponeTime;
	/**
	 * Held as a String, so leading zeros or a plus sign survive as given; toString prints it in
	 * full.
	 */
	private String    smsVerificationNumber;
	private String    eventsUrl;
	private int       eventsPort;
	private String    eventsUrlPath;
	/**
	 * Stored independently of eventsFileMaxDays; neither limit is checked against the other here.
	 */
	private int  	  eventsFileMaxSize;
	private int  	  eventsFileMaxDays;
	private int       eventsFlags;
	
	
	
	public long getDefaultQuotaSize() {
		return defaultQuotaSize;
	}
	public byte getEnable() {
		return enable;
	}
	public int getEventsFileMaxDays() {
		return eventsFileMaxDays;
	}
	public int getEventsFileMaxSize() {
		return eventsFileMaxSize;
	}
	public int getEventsFlags() {
		return eventsFlags;
	}
	public int getEventsPort() {
		return eventsPort;
	}
	public String getEventsUrl() {
		return eventsUrl;
	}
	public String getEventsUrlPath() {
		return eventsUrlPath;
	}
	public byte getIsSSL() {
		return isSSL;
	}
	public int getOffloadPlanFlags() {
		return offloadPlanFlags;
	}
	public int getPort() {
		return port;
	}
	public int getRequestRetries() {
		return requestRetries;
	}
	public int getResponseTimeout() {
		return responseTimeout;
	}
	public int getSmsPerDay() {
		return smsPerDay;
	}
	public int getSmsPostponeTime() {
		return smsPostponeTime;
	}
	public String getSmsVerificationNumber() {
		return smsVerificationNumber;
	}
	public int getTimeFromLastConnection() {
		return timeFromLastConnection;
	}
	public String getUrl() {
		return url;
	}
	public String getUrlPath() {
		return urlPath;
	}
	public void setDefaultQuotaSize(long defaultQuotaSize) {
		this.defaultQuotaSize = defaultQuotaSize;
	}
	public void setEnable(byte enable) {
		this.enable = enable;
	}
	public void setEventsFileMaxDays(int eventsFileMaxDays) {
		this.eventsFileMaxDays = eventsFileMaxDays;
	}
	public void setEventsFileMaxSize(int eventsFileMaxSize) {
		this.eventsFileMaxSize = eventsFileMaxSize;
	}
	public void setEventsFlags(int eventsFlags) {
		this.eventsFlags = eventsFlags;
	}
	public void setEventsPort(int eventsPort) {
		this.eventsPort = eventsPort;
	}
	public void setEventsUrl(String eventsUrl) {
		this.eventsUrl = eventsUrl;
	}
	public void setEventsUrlPath(String eventsUrlPath) {
		this.eventsUrlPath = eventsUrlPath;
	}
	public void setIsSSL(byte isSSL) {
		this.isSSL = isSSL;
	}
	public void setOffloadPlanFlags(int offloadPlanFlags) {
		this.offloadPlanFlags = offloadPlanFlags;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public void setRequestRetries(int requestRetries) {
		this.requestRetries = requestRetries;
	}
	public void setResponseTimeout(int responseTimeout) {
		this.responseTimeout = responseTimeout;
	}
	public void setSmsPerDay(int smsPerDay) {
		this.smsPerDay = smsPerDay;
	}
	public void setSmsPostponeTime(int smsPostponeTime) {
		this.smsPostponeTime = smsPostponeTime;
	}
	public void setSmsVerificationNumber(String smsVerificationNumber) {
		this.smsVerificationNumber = smsVerificationNumber;
	}
	public void setTimeFromLastConnection(int timeFromLastConnection) {
		this.timeFromLastConnection = timeFromLastConnection;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}
	
	/**
	 * Builds one line such as Offload [enable=1, url=..., port=443, ...] with every field in
	 * declaration order. A null String field is appended as the text null, so the method never
	 * throws on unset values. The prefix says Offload rather than the class name, and a field
	 * added to the class shows up here only if appended by hand.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Offload [");
		builder.append("enable=");
		builder.append(enable);
		builder.append(", ");
		builder.append("url=");
		builder.append(url);
		builder.append(", ");
		builder.append("port=");
		builder.append(port);
		builder.append(", ");
		builder.append("isSSL=");
		builder.append(isSSL);
		builder.append(", ");
		builder.append("defaultQuotaSize=");
		builder.append(defaultQuotaSize);
		builder.append(", ");
		builder.append("offloadPlanFlags=");
		builder.append(offloadPlanFlags);
		builder.append(", ");
		builder.append("responseTimeout=");
		builder.append(responseTimeout);
		builder.append(", ");
		builder.append("requestRetries=");
		builder.append(requestRetries);
		builder.append(", ");
		builder.append("urlPath=");
		builder.append(urlPath);
		builder.append(", ");
		builder.append("timeFromLastConnection=");
		builder.append(timeFromLastConnection);
		builder.append(", ");
		builder.append("smsPerDay=");
		builder.append(smsPerDay);
		builder.append(", ");
		builder.append("smsPostponeTime=");
		builder.append(smsPostponeTime);
		builder.append(", ");
		builder.append("smsVerificationNumber=");
		builder.append(smsVerificationNumber);
		builder.append(", ");
		builder.append("eventsUrl=");
		builder.append(eventsUrl);
		builder.append(", ");
		builder.append("eventsPort=");
		builder.append(eventsPort);
		builder.append(", ");
		builder.append("eventsUrlPath=");
		builder.append(eventsUrlPath);
		builder.append(", ");
		builder.append("eventsFileMaxSize=");
		builder.append(eventsFileMaxSize);
		builder.append(", ");
		builder.append("eventsFileMaxDays=");
		builder.append(eventsFileMaxDays);
		builder.append(", ");
		builder.append("eventsFlags=");
		builder.append(eventsFlags);
		builder.append("]");
		String myString = builder.toString();
		return myString;
	}


}
