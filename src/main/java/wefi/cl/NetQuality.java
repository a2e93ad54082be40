/*
 * Carries one serializable record of link measurements: start, exit, minimum, maximum and average
 * values for signal, link speed, ecio and ber, plus latency and receive and transmit throughput
 * figures. The class only stores values; nothing here computes the averages or extremes or checks
 * that a minimum is not above its maximum, so the code filling it in owns those rules. Every field
 * starts at 0 until its setter is called.
 */
package wefi.cl;

import java.io.Serializable;

public class NetQuality implements Serializable {
	/**
	 * Change only when old serialized records should no longer load, since Java serialization
	 * rejects a stream whose value differs.
	 */
	private static final long serialVersionUID   = 1;
	private int                   avgLinkSpeed;
	private int                   avgSignal;
	private int                   bw;
	/**
	 * The ber fields are bytes, so only values from -128 to 127 fit; an int narrowed with a cast
	 * before reaching one of their setters wraps silently, for example 200 becomes -56.
	 */
	private byte                  exitBer;
	private int                   exitEcio;
	private int                   exitLinkSpeed;
	private int                   exitSignal;
	/**
	 * Kept apart from wAvgLatency: setting either one leaves the other unchanged, and nothing here
	 * derives one from the other.
	 */
	private long                  latency;
	private byte                  maxBer;
	private int                   maxLinkSpeed;
	/**
	 * Throughput maxima are held twice, here and in the Bytes variants; each of the pair is stored
	 * independently and never kept in step by this class.
	 */
	private long                  maxRxThrpt;
	private long                  maxRxThrptBytes;
	private int                   maxSignal;
	private long                  maxTxThrpt;
	private long                  maxTxThrptBytes;
	private int                   minEcio;
	private int                   minLinkSpeed;
	private int                   minSignal;
	/**
	 * Signal has no start field beside it, only exit, minimum, maximum and average, unlike link
	 * speed, ecio and ber which each have a start value.
	 */
	private int                   signal;
	private byte                  startBer;
	private int                   startEcio;
	private int                   startLinkSpeed;
	private long                  thrptTimeMilli;
	private long                  wAvgLatency;
	private long                  wAvgRxThrpt;
	private long                  wAvgTxThrpt;
	
	
	public int getAvgLinkSpeed() {
		return avgLinkSpeed;
	}
	public int getAvgSignal() {
		return avgSignal;
	}
	public int getBw() {
		return bw;
	}
	public byte getExitBer() {
		return exitBer;
	}
	public int getExitEcio() {
		return exitEcio;
	}
	public int getExitLinkSpeed() {
		return exitLinkSpeed;
	}
	public int getExitSignal() {
		return exitSignal;
	}
	public long getLatency() {
		return latency;
	}
	public byte getMaxBer() {
		return maxBer;
	}
	public int getMaxLinkSpeed() {
		return maxLinkSpeed;
	}
	public long getMaxRxThrpt() {
		return maxRxThrpt;
	}
	public long getMaxRxThrptBytes() {
		return maxRxThrptBytes;
	}
	public int getMaxSignal() {
		return maxSignal;
	}
	public long getMaxTxThrpt() {
		return maxTxThrpt;
	}
	public long getMaxTxThrptBytes() {
		return maxTxThrptBytes;
	}
	public int getMinEcio() {
		return minEcio;
	}
	public int getMinLinkSpeed() {
		return minLinkSpeed;
	}
	public int getMinSignal() {
		return minSignal;
	}
	public int getSignal() {
		return signal;
	}
	public byte getStartBer() {
		return startBer;
	}
	public int getStartEcio() {
		return startEcio;
	}
	public int getStartLinkSpeed() {
		return startLinkSpeed;
	}
	public long getThrptTimeMilli() {
		return thrptTimeMilli;
	}
	public long getWAvgLatency() {
		return wAvgLatency;
	}
	public long getWAvgRxThrpt() {
		return wAvgRxThrpt;
	}
	public long getWAvgTxThrpt() {
		return wAvgTxThrpt;
	}
	public void setAvgLinkSpeed(int avgLinkSpeed) {
		this.avgLinkSpeed = avgLinkSpeed;
	}
	public void setAvgSignal(int avgSignal) {
		this.avgSignal = avgSignal;
	}
	public void setBw(int bw) {
		this.bw = bw;
	}
	public void setExitBer(byte exitBer) {
		this.exitBer = exitBer;
	}
	public void setExitEcio(int exitEcio) {
		this.exitEcio = exitEcio;
	}
	public void setExitLinkSpeed(int exitLinkSpeed) {
		this.exitLinkSpeed = exitLinkSpeed;
	}
	public void setExitSignal(int exitSignal) {
		this.exitSignal = exitSignal;
	}
	public void setLatency(long latency) {
		this.latency = latency;
	}
	public void setMaxBer(byte maxBer) {
		this.maxBer = maxBer;
	}
	public void setMaxLinkSpeed(int maxLinkSpeed) {
		this.maxLinkSpeed = maxLinkSpeed;
	}
	public void setMaxRxThrpt(long maxRxThrpt) {
		this.maxRxThrpt = maxRxThrpt;
	}
	public void setMaxRxThrptBytes(long maxRxThrptBytes) {
		this.maxRxThrptBytes = maxRxThrptBytes;
	}
	public void setMaxSignal(int maxSignal) {
		this.maxSignal = maxSignal;
	}
	public void setMaxTxThrpt(long maxTxThrpt) {
		this.maxTxThrpt = maxTxThrpt;
	}
	public void setMaxTxThrptBytes(long maxTxThrptBytes) {
		this.maxTxThrptBytes = maxTxThrptBytes;
	}
	public void setMinEcio(int minEcio) {
		this.minEcio = minEcio;
	}
	public void setMinLinkSpeed(int minLinkSpeed) {
		this.minLinkSpeed = minLinkSpeed;
	}
	public void setMinSignal(int minSignal) {
		this.minSignal = minSignal;
	}
	public void setSignal(int signal) {
		this.signal = signal;
	}
	public void setStartBer(byte startBer) {
		this.startBer = startBer;
	}
	public void setStartEcio(int startEcio) {
		this.startEcio = startEcio;
	}
	public void setStartLinkSpeed(int startLinkSpeed) {
		this.startLinkSpeed = startLinkSpeed;
	}
	public void setThrptTimeMilli(long thrptTimeMilli) {
		this.thrptTimeMilli = thrptTimeMilli;
	}
	/**
	 * The parameter names drop the w prefix, but each of these three setters writes the weighted
	 * wAvg field read by the matching getWAvg getter, not latency or the max throughput fields.
	 */
	public void setWAvgLatency(long avgLatency) {
		this.wAvgLatency = avgLatency;
	}
	public void setWAvgRxThrpt(long avgRxThrpt) {
		this.wAvgRxThrpt = avgRxThrpt;
	}
	public void setWAvgTxThrpt(long avgTxThrpt) {
		this.wAvgTxThrpt = avgTxThrpt;
	}


}
