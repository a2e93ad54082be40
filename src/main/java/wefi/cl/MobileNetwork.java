/*
 * Holds a serializable bundle of numeric settings, many kept as separate cell, WiFi or
 * access-point values, plus one nested RssiLimit object. No method validates, converts or combines
 * anything: each getter returns exactly what the matching setter last stored, and an unset field
 * reads as 0 or null.
 */
package wefi.cl;

import java.io.Serializable;

public class MobileNetwork implements Serializable{
	/**
	 * Java serialization compares this value when reading a stream and rejects one written under a
	 * different value, so change it only when the stored form must stop being compatible.
	 */
	private static final long serialVersionUID  = 1;
	private int                  bwIntervalOnAp;
	private int                  bwIntervalOnCell;
	private int                  bwIntervalOnWifi;
	private int                  cacheFilesLimitCell;
	private int                  cacheFilesLimitWiFi;
	/**
	 * Kept as a byte rather than a boolean and never interpreted here, so which byte values count
	 * as on or off is left to the code that reads it.
	 */
	private byte                 doBatteryCheck;
	private int                  maxDstSncLstTalk;
	private int                  maxTmSncLstTalkCell;
	private int                  maxTmSncLstTalkWifi;
	private int                  minTmPassSncLstTalk;
	private int                  packetLimitCell;
	private int                  packetLimitWiFi;
	private int                  tplgyFreshPeriod;
	private int                  tplgyInterval;
	/**
	 * If this reference is not null, the referenced object must itself be serializable, or writing
	 * a MobileNetwork throws NotSerializableException.
	 */
	private RssiLimit            wifiLimit;
	public int getBwIntervalOnAp() {
		return bwIntervalOnAp;
	}
	public int getBwIntervalOnCell() {
		return bwIntervalOnCell;
	}
	public int getBwIntervalOnWifi() {
		return bwIntervalOnWifi;
	}
	public int getCacheFilesLimitCell() {
		return cacheFilesLimitCell;
	}
	public int getCacheFilesLimitWiFi() {
		return cacheFilesLimitWiFi;
	}
	public byte getDoBatteryCheck() {
		return doBatteryCheck;
	}
	public int getMaxDstSncLstTalk() {
		return maxDstSncLstTalk;
	}
	public int getMaxTmSncLstTalkCell() {
		return maxTmSncLstTalkCell;
	}
	public int getMaxTmSncLstTalkWifi() {
		return maxTmSncLstTalkWifi;
	}
	public int getMinTmPassSncLstTalk() {
		return minTmPassSncLstTalk;
	}
	public int getPacketLimitCell() {
		return packetLimitCell;
	}
	public int getPacketLimitWiFi() {
		return packetLimitWiFi;
	}
	public int getTplgyFreshPeriod() {
		return tplgyFreshPeriod;
	}
	public int getTplgyInterval() {
		return tplgyInterval;
	}
	/**
	 * Returns the stored reference itself, so changes the caller makes to the returned object are
	 * seen through this instance too.
	 */
	public RssiLimit getWifiLimit() {
		return wifiLimit;
	}
	public void setBwIntervalOnAp(int bwIntervalOnAp) {
		this.bwIntervalOnAp = bwIntervalOnAp;
	}
	public void setBwIntervalOnCell(int bwIntervalOnCell) {
		this.bwIntervalOnCell = bwIntervalOnCell;
	}
	public void setBwIntervalOnWifi(int bwIntervalOnWifi) {
		this.bwIntervalOnWifi = bwIntervalOnWifi;
	}
	public void setCacheFilesLimitCell(int cacheFilesLimitCell) {
		this.cacheFilesLimitCell = cacheFilesLimitCell;
	}
	public void setCacheFilesLimitWiFi(int cacheFilesLimitWiFi) {
		this.cacheFilesLimitWiFi = cacheFilesLimitWiFi;
	}
	public void setDoBatteryCheck(byte doBatteryCheck) {
		this.doBatteryCheck = doBatteryCheck;
	}
	public void setMaxDstSncLstTalk(int maxDstSncLstTalk) {
		this.maxDstSncLstTalk = maxDstSncLstTalk;
	}
	public void setMaxTmSncLstTalkCell(int maxTmSncLstTalkCell) {
		this.maxTmSncLstTalkCell = maxTmSncLstTalkCell;
	}
	public void setMaxTmSncLstTalkWifi(int maxTmSncLstTalkWifi) {
		this.maxTmSncLstTalkWifi = maxTmSncLstTalkWifi;
	}
	public void setMinTmPassSncLstTalk(int minTmPassSncLstTalk) {
		this.minTmPassSncLstTalk = minTmPassSncLstTalk;
	}
	public void setPacketLimitCell(int packetLimitCell) {
		this.packetLimitCell = packetLimitCell;
	}
	public void setPacketLimitWiFi(int packetLimitWiFi) {
		this.packetLimitWiFi = packetLimitWiFi;
	}
	public void setTplgyFreshPeriod(int tplgyFreshPeriod) {
		this.tplgyFreshPeriod = tplgyFreshPeriod;
	}
	public void setTplgyInterval(int tplgyInterval) {
		this.tplgyInterval = tplgyInterval;
	}
	public void setWifiLimit(RssiLimit wifiLimit) {
		this.wifiLimit = wifiLimit;
	}
}
