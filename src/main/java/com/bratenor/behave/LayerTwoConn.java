/*
 * Tracks one connection's cumulative rx/tx byte readings between reports, splitting each new
 * reading into positive and negative deltas, traffic counted between counter drops, and the span
 * over which both counters strictly rose. SetTotalAndThroughput is the per-sample path: it feeds
 * the previous and new readings to the throughput calculators, and CalculateTotalAndDelta
 * accumulates deltas and then calls SetTotal to refresh the snapshots and the device-wide absolute
 * counters. NotSentYet packages what has built up since the last MarkAllAsSent, which rebases
 * every snapshot so the next report starts empty. ToFile and FromFile persist this state in one
 * fixed field order, alongside averages of latency, link speed and RSSI.
 */
package com.bratenor.behave;

import com.bratenor.engine.statistics.TrafficCounterData;
import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.logger.WfLog;

import java.io.IOException;
import java.util.Map;

import wefi.cl.CellSubTechData;

public class LayerTwoConn {
	
	private static final String module = "BehaviorMgr";

	/**
	 * Pairs a captured stack trace with caller text; the throwable is transient, so default Java
	 * serialization skips it.
	 */
	public static class SenselessTraffic {
		
		public SenselessTraffic(Throwable throwable, String info) {
			this.throwable = throwable;
			this.info = info;
		}
		
		public transient Throwable throwable;
		public String info;
	}
	
	public boolean mLastTrafficZeroIgnored = false;
	
	private long mLastTrafficUpdate;
	
	/**
	 * Set by SetTrafficMakesSense on a false verdict and handed out once by
	 * GetAndResetSenselessTraffic.
	 */
	private SenselessTraffic senselessTraffic;
	
    private TSessionTrafficStatus mSessionTrafficStatus = TSessionTrafficStatus.STS_NO_TRAFFIC;
    
    /**
     * mEndAbsTraffic is refreshed from the device-wide counters on every SetTotal, and
     * MarkAllAsSent copies it into mStartAbsTraffic, so the pair brackets the current reporting
     * period.
     */
    private Traffic mStartAbsTraffic = new Traffic();
    private Traffic mEndAbsTraffic = new Traffic();
	
	/**
	 * Last accepted reading; readings with a negative rx or tx never reach it.
	 */
	private Traffic				mLastTraffic = new Traffic();
	private Traffic 			mPositiveDelta = new Traffic();
	private Traffic 			mNegativeDelta = new Traffic();
	/**
	 * Last and first readings since the last send at which both counters strictly rose; their
	 * difference is the reported increase.
	 */
	private Traffic 			mLastIncreaseTraffic = new Traffic();
	private Traffic 			mStartIncreaseTraffic = new Traffic();
	/**
	 * Traffic from closed segments between drops, plus where the open segment began.
	 */
	private Traffic 			mIgnoreGlitchDelta = new Traffic();
	private Traffic 			mFirstTrafficAfterGlitch = new Traffic();
	private ThroughputCalculator mSessionThroughput;
	private CellSubTechThroughput mCellSubtechThroughput;
	private LongValuesAverageCalculator mAverageLinkSpeed;
	private LongValuesAverageCalculator mAverageLatency;
	private LongValuesAverageCalculator mAverageRssi;
	private boolean 			mCalculateCellSubTechThroughput;
	private String				mCallerName;
	/**
	 * One bit per usedApi value seen since the last send.
	 */
	private int 				mUsedApiBitflag;
	
	/**
	 * Example: bit 3 with bitflag 1 gives 1 | 8 = 9. Java uses only the low five bits of the shift
	 * count, so bit 33 sets the same bit as 1.
	 */
	public static int setBit(int bit, int bitflag)
	{
		int mask = 1 << bit;  
		return bitflag | mask;
	}
	
	public void AddLatencyToAverage(long latency)
	{
		mAverageLatency.AddValue(latency);
	}
	
	public void AddLinkSpeedToAverage(long linkSpeed)
	{
		mAverageLinkSpeed.AddValue(linkSpeed);
	}

	public void AddRssiToAverage(int rssi)
	{
		mAverageRssi.AddValue(rssi);
	}

	public long AverageLatency() {
		return mAverageLatency.GetAverage();
	}

	public long  AverageLinkSpeed() {
		return mAverageLinkSpeed.GetAverage();
	}

	public long AverageRssi() {
		return mAverageRssi.GetAverage();
	}

	public void ClearAverageLatency() {
		mAverageLatency.Clear();
	}

	public void ClearAverageLinkSpeed() {
		mAverageLinkSpeed.Clear();
	}

	public void ClearAverageRssi() {
		mAverageRssi.Clear();
	}
	
	public void 				ClearThroughput()
	{
		mSessionThroughput.ClearThroughput();	
		mCellSubtechThroughput.ClearThroughput();	
	}
	
	public void CopyResultsToCellSubTechDataMap(Map<Integer,CellSubTechData> map)
	{
		mCellSubtechThroughput.CopyResultsToCellSubTechDataMap(map);
	}
	
	/**
	 * Must read exactly the order ToFile writes; any mismatch shifts every later field.
	 */
	public void FromFile(WfBinFileReader reader) throws IOException
	{
		TrafficFromFile(mStartAbsTraffic, reader);
		TrafficFromFile(mEndAbsTraffic, reader);

		TrafficFromFile(mLastTraffic, reader);				
		TrafficFromFile(mPositiveDelta, reader);
		TrafficFromFile(mNegativeDelta, reader);
		TrafficFromFile(mLastIncreaseTraffic, reader);
		TrafficFromFile(mStartIncreaseTraffic, reader);
		TrafficFromFile(mIgnoreGlitchDelta, reader);
		TrafficFromFile(mFirstTrafficAfterGlitch, reader);
		mLastTrafficUpdate = reader.ReadInt64();
		mCalculateCellSubTechThroughput = reader.ReadBoolean();	
		mUsedApiBitflag = reader.ReadInt32();
		mSessionThroughput.FromFile(reader);
		mCellSubtechThroughput.FromFile(reader);
		mAverageLinkSpeed.FromFile(reader);
		mAverageLatency.FromFile(reader);
		mAverageRssi.FromFile(reader);
	}
	
    /**
     * Returns the pending record, or null if none, and clears it so each record is delivered once.
     */
    public LayerTwoConn.SenselessTraffic GetAndResetSenselessTraffic() {
    	LayerTwoConn.SenselessTraffic st = senselessTraffic; 
    	senselessTraffic = null;
		return st;
	}

    public int													GetCellSubTech() { return mCellSubtechThroughput.GetCellSubTech(); }
    
	public final Traffic 				GetLastIncreaseTraffic() { 
		return new Traffic(mLastIncreaseTraffic); 
	}
	public long 				GetLastUpdate() { return mLastTrafficUpdate; }
	public TSessionTrafficStatus 		GetSessionTrafficStatus() { return mSessionTrafficStatus; }
	public final Traffic GetStartIncreaseTraffic() { 
		return new Traffic(mStartIncreaseTraffic); 
	}
	public final Traffic GetTotal() { 
		return new Traffic(mLastTraffic);
	}
	
	/**
	 * Because MarkAllAsSent follows SetTotal, a NotSentYet call right after this reports zero
	 * deltas, increase and glitch traffic.
	 */
	public void InitTraffic(long timeMilli, Traffic pair)
	{
		mLastTrafficUpdate = timeMilli;
		SetTotal(timeMilli, pair);
		MarkAllAsSent();
	}
	
	public void InitTrafficAndStartMeasuringThroughput(long timeMilli, Traffic pair)
	{
		// Throughput measurement starts before the baseline is set; the cell sub-technology
		// calculator starts only when enabled at construction.
		mSessionThroughput.StartMeasuringThroughput();
		if (mCalculateCellSubTechThroughput) {
			mCellSubtechThroughput.StartMeasuringThroughput();	
		}
		InitTraffic(timeMilli, pair);
	}

	/**
	 * Rebases rather than zeroes the snapshots: the glitch segment restarts at the last reading
	 * and the increase span at the last increase, so later differences count only new traffic.
	 */
	public void MarkAllAsSent()
	{
		mPositiveDelta.Zero();
		mNegativeDelta.Zero();
		mIgnoreGlitchDelta.Zero();
		mStartAbsTraffic.Copy(mEndAbsTraffic);
		mFirstTrafficAfterGlitch.Copy(mLastTraffic);	
		mStartIncreaseTraffic.Copy(mLastIncreaseTraffic);
		mUsedApiBitflag = 0;	
	}
	
	public WfTotalTrafficHolder NotSentYet()
	{
		// Closed segments plus the open one. Example: 200 already accumulated, segment began at
		// 1000, last reading 1500 gives 200 + 500 = 700.
		long ignoreGlitchesRx = mIgnoreGlitchDelta.mRx + (mLastTraffic.mRx - mFirstTrafficAfterGlitch.mRx);
		long ignoreGlitchesTx = mIgnoreGlitchDelta.mTx + (mLastTraffic.mTx - mFirstTrafficAfterGlitch.mTx);
		// Example: first rising reading 100 and last rising reading 450 since the send give an
		// increase of 350.
		long increaseRx = mLastIncreaseTraffic.mRx - mStartIncreaseTraffic.mRx;
		long increaseTx = mLastIncreaseTraffic.mTx - mStartIncreaseTraffic.mTx;
		Traffic ignoreGlitchesTraffic = new Traffic(ignoreGlitchesRx, ignoreGlitchesTx, 0);
		Traffic positiveTraffic = new Traffic(mPositiveDelta);
		Traffic negativeTraffic = new Traffic(mNegativeDelta);
		Traffic increaseTraffic = new Traffic(increaseRx, increaseTx, 0);
		Traffic startAbsTraffic = new Traffic(mStartAbsTraffic);
		Traffic endAbsTraffic = new Traffic(mEndAbsTraffic);
		
		WfLog.Debug(module, "LayerTwoConn.NotSentYet ("+mCallerName+"): " + "ignoreGlitchesTraffic=("+ignoreGlitchesTraffic.mRx+","+ignoreGlitchesTraffic.mTx +"), positiveTraffic=(" + positiveTraffic.mRx + "," + positiveTraffic.mTx + "), negativeTraffic=(" + negativeTraffic.mRx + "," + negativeTraffic.mTx + "), increaseTraffic=(" + increaseTraffic.mRx + "," + increaseTraffic.mTx + "), startAbsTraffic=(" + startAbsTraffic.mRx + "," + startAbsTraffic.mTx + "), endAbsTraffic=(" + endAbsTraffic.mRx + "," + endAbsTraffic.mTx + "), usedApiBitflag=" + mUsedApiBitflag);
		
		return WfTotalTrafficHolder.Create(ignoreGlitchesTraffic, positiveTraffic, negativeTraffic, increaseTraffic, startAbsTraffic, endAbsTraffic, mUsedApiBitflag);
	}
	
	public long SessionMaxRxThrpt()
	{
		return mSessionThroughput.MaxRxThrpt();
	}
	
	public long SessionMaxRxThrptBytes()
	{
		return mSessionThroughput.MaxRxThrptBytes();
	}
	
	public long SessionMaxTxThrpt()
	{
		return mSessionThroughput.MaxTxThrpt();
	}
	
	public long SessionMaxTxThrptBytes()
	{
		return mSessionThroughput.MaxTxThrptBytes();
	}
	
	public long SessionThrptTimeMilli()
	{
		return mSessionThroughput.ThrptTimeMilli();
	}
	
	public long SessionWAvgRxThrpt()
	{
		return mSessionThroughput.WAvgRxThrpt();		
	}
	
	public long SessionWAvgTxThrpt()
	{
		return mSessionThroughput.WAvgTxThrpt();
	}
	
	public void													SetCellSubtech(int cellSubTech, int rxThrpt, long rxBytes)
	{
		mCellSubtechThroughput.SetCellSubTech(cellSubTech, rxThrpt, rxBytes);
	}
	
	public void SetTotal(long timeMilli, Traffic pair)
	{
		SetTotal(timeMilli, pair.mRx, pair.mTx, pair.mUsedApi);
	}
	
	/**
	 * Returns only the no-increase reject bits. A negative rx or tx skips the reading and increase
	 * update, but the absolute counters and API bit are still refreshed.
	 */
	private int SetTotal(long timeMilli, long rx, long tx, int usedApi/*only used to be stored again for next send*/)
	{
		int res = 0;
		
		if ((rx >= 0) && (tx >= 0))
		{
			mLastTrafficUpdate = timeMilli;
			mLastTraffic.mRx = rx;
			mLastTraffic.mTx = tx;
			
			// The test uses <=, so an equal value counts as no increase; both counters must rise
			// for the increase snapshots to move.
			if (rx <= mLastIncreaseTraffic.mRx)
			{
				res = setBit(ERejectBits.RX_NO_INCREASE, res);
			}
			if (tx <= mLastIncreaseTraffic.mTx)
			{
				res = setBit(ERejectBits.TX_NO_INCREASE, res);
			}
			
			if (res == 0) // no counter added a reject bit, so it's an increase
			{
		    	// The start is taken only while still zero, i.e. after construction or Zero();
		    	// after MarkAllAsSent it already holds the last increase.
		    	if (mStartIncreaseTraffic.IsZero()) {
		    		mStartIncreaseTraffic.mRx = rx;
		    		mStartIncreaseTraffic.mTx = tx;
		    	}			

		    	mLastIncreaseTraffic.mRx = rx;
		    	mLastIncreaseTraffic.mTx = tx;		    	
			}
		} // if ((rx >= 0) && (tx >= 0))
		
    	// The name "Cell" selects the mobile counters; any other name selects Wi-Fi.
    	if (mCallerName.equals("Cell")) {
    		mEndAbsTraffic.mRx  = TrafficCounterData.getInstance().getTrafficMobile().getRxBytes();
    		mEndAbsTraffic.mTx  = TrafficCounterData.getInstance().getTrafficMobile().getTxBytes();	
    	}
    	else {
    		mEndAbsTraffic.mRx  = TrafficCounterData.getInstance().getTrafficWifi().getRxBytes();
    		mEndAbsTraffic.mTx  = TrafficCounterData.getInstance().getTrafficWifi().getTxBytes();
    	}
		
    	// usedApi is a bit index, not a mask.
    	mUsedApiBitflag = setBit(usedApi, mUsedApiBitflag);
		
		return res;
	}	
	
	/**
	 * Must run before SetTotal, which overwrites mLastTraffic that the deltas and glitch segment
	 * are measured against.
	 */
	private int CalculateTotalAndDelta(long msecNow, long rx, long tx, int usedApi)
	{		
		long deltaRx = rx - mLastTraffic.mRx;
		long deltaTx = tx - mLastTraffic.mTx;	
		boolean NegativeRx = (deltaRx < 0);
		boolean NegativeTx = (deltaTx < 0);
		int res = 0;
		
		if (NegativeRx)
		{
			res = setBit(ERejectBits.RX_NEGATIVE_DELTA, res);
		}
		if (NegativeTx)
		{
			res = setBit(ERejectBits.TX_NEGATIVE_DELTA, res);
		}
		
		// Each direction is classified separately; a zero delta counts as positive.
		if (NegativeRx)
		{
			mNegativeDelta.mRx += deltaRx;
		}
		else
		{
			mPositiveDelta.mRx += deltaRx;
		}
		if (NegativeTx)
		{
			mNegativeDelta.mTx += deltaTx;
		}
		else
		{
			mPositiveDelta.mTx += deltaTx;
		}
		
		// On a drop, closes the open segment up to the last good reading and starts a new one at
		// the current reading, so the drop itself is never counted. Example: segment began at
		// 1000, last 1500, new 200: 500 is added and the new segment begins at 200.
		if (res != 0)
		{
			mIgnoreGlitchDelta.mRx = mIgnoreGlitchDelta.mRx + (mLastTraffic.mRx - mFirstTrafficAfterGlitch.mRx);
			mIgnoreGlitchDelta.mTx = mIgnoreGlitchDelta.mTx + (mLastTraffic.mTx - mFirstTrafficAfterGlitch.mTx);
		}
		
		if (res != 0) {
			mFirstTrafficAfterGlitch.mRx = rx;
			mFirstTrafficAfterGlitch.mTx = tx;			
		}
		
		WfLog.Debug(module, "LayerTwoConn.CalculateTotalAndDelta ("+mCallerName +"): newTime="+msecNow+", NewTraffic=["+rx+","+tx+"], LastTraffic=["+mLastTraffic.mRx+","+mLastTraffic.mTx+"], mStartAbsTraffic=["+mStartAbsTraffic.mRx+","+mStartAbsTraffic.mTx+"], mEndAbsTraffic=["+mEndAbsTraffic.mRx+","+mEndAbsTraffic.mTx+"], mIgnoreGlitchDelta=["+mIgnoreGlitchDelta.mRx+","+mIgnoreGlitchDelta.mTx+"], mFirstTrafficAfterGlitch=["+mFirstTrafficAfterGlitch.mRx+","+mFirstTrafficAfterGlitch.mTx+"], mPositiveDelta=["+mPositiveDelta.mRx+","+mPositiveDelta.mTx+"], mNegativeDelta=["+mNegativeDelta.mRx+","+mNegativeDelta.mTx+"], mStartIncreaseTraffic=["+mStartIncreaseTraffic.mRx+","+mStartIncreaseTraffic.mTx+"], mLastIncreaseTraffic=["+mLastIncreaseTraffic.mRx+","+mLastIncreaseTraffic.mTx+"]");
		// Set Total as is, and update the increase traffic information
		int res2 = SetTotal(msecNow, rx, tx, usedApi);
		// Example: an rx drop sets bit 0 here and, if rx is also at or below the last increase,
		// bit 6 from SetTotal, giving 1 | 64 = 65.
		res = res | res2;
		return res;
	}	

	public int SetTotalAndThroughput(long msecNow, long rx, long tx, int usedApi)
	{
		// The previous reading and time are captured first because CalculateTotalAndDelta
		// overwrites them; the session calculator runs after it with these saved values.
		long lastRx = mLastTraffic.mRx;
		long lastTx = mLastTraffic.mTx;
		long lastUpdate = mLastTrafficUpdate;
		if (mCalculateCellSubTechThroughput) {
			mCellSubtechThroughput.SetThroughput(msecNow, rx, tx, lastUpdate, lastRx, lastTx);
		}
		int res = CalculateTotalAndDelta(msecNow, rx, tx, usedApi);
		mSessionThroughput.SetThroughput(msecNow, rx, tx, lastUpdate, lastRx, lastTx);
		return res;
	}
	
	public static LayerTwoConn Create(boolean calculateCellSubTechThroughput, String callerName)
	{
		return new LayerTwoConn(calculateCellSubTechThroughput,callerName);
	}
	
	/**
	 * Private; instances come from Create.
	 */
	private LayerTwoConn(boolean calculateCellSubTechThroughput,String callerName)
	{
		mSessionThroughput = ThroughputCalculator.Create(callerName);
		mCellSubtechThroughput = CellSubTechThroughput.Create();	
		mAverageLinkSpeed = LongValuesAverageCalculator.Create();
		mAverageLatency = LongValuesAverageCalculator.Create();
		mAverageRssi = LongValuesAverageCalculator.Create();
		mCalculateCellSubTechThroughput = calculateCellSubTechThroughput;
		mCallerName = callerName;
		mUsedApiBitflag = 0;
	}
	
	private void TrafficFromFile(Traffic traffic, WfBinFileReader reader) throws IOException
	{
		long rx = reader.ReadInt64();
		long tx = reader.ReadInt64();
		traffic.mRx = rx;
		traffic.mTx = tx;
	}
	
	private void TrafficToFile(Traffic traffic, WfBinFileWriter writer) throws IOException
	{
		writer.WriteInt64(traffic.mRx);
		writer.WriteInt64(traffic.mTx);
	}

	/**
	 * The session status, pending senseless record and caller name are not written, so they are
	 * not restored by FromFile.
	 */
	public void ToFile(WfBinFileWriter writer) throws IOException
	{
		TrafficToFile(mStartAbsTraffic, writer);
		TrafficToFile(mEndAbsTraffic, writer);
		TrafficToFile(mLastTraffic, writer);				
		TrafficToFile(mPositiveDelta, writer);
		TrafficToFile(mNegativeDelta, writer);
		TrafficToFile(mLastIncreaseTraffic, writer);
		TrafficToFile(mStartIncreaseTraffic, writer);
		TrafficToFile(mIgnoreGlitchDelta, writer);
		TrafficToFile(mFirstTrafficAfterGlitch, writer);
		writer.WriteInt64(mLastTrafficUpdate);
	    writer.WriteBoolean(mCalculateCellSubTechThroughput);		
	    writer.WriteInt32(mUsedApiBitflag);
	    mSessionThroughput.ToFile(writer);
	    mCellSubtechThroughput.ToFile(writer);
	    mAverageLinkSpeed.ToFile(writer);
	    mAverageLatency.ToFile(writer);
	    mAverageRssi.ToFile(writer);
	}
	
	/**
	 * Both counters must be strictly positive; a new or zeroed connection yields false.
	 */
	public boolean TrafficMakesSense()
	{
		return mLastTraffic.mRx > 0 && mLastTraffic.mTx > 0;
	}
	
	/**
	 * The status is always replaced. A false verdict creates a record carrying the current
	 * thread's stack, overwriting any unconsumed one; true leaves an existing record in place.
	 */
	public void SetTrafficMakesSense(boolean makesSense, TSessionTrafficStatus sts, String info) {
		TSessionTrafficStatus prevStatus = mSessionTrafficStatus;
		if (prevStatus != sts) {
			WfLog.Debug(module, "Session traffic status changed from " + prevStatus + " to " + sts);
		}
		
		mSessionTrafficStatus = sts;
		if (!makesSense) {
			Throwable trc = new Exception("Senseless Traffic Exception");
			trc.setStackTrace(Thread.currentThread().getStackTrace());
			senselessTraffic = new SenselessTraffic(trc, info);
		}
	}
	
	/**
	 * Resets only the traffic snapshots, time and API bits; throughput calculators, averages,
	 * status and any pending senseless record keep their values.
	 */
	public void Zero()
	{
		mLastTraffic.Zero();
		mStartAbsTraffic.Zero();
		mEndAbsTraffic.Zero();
		mPositiveDelta.Zero();
		mNegativeDelta.Zero();
		mStartIncreaseTraffic.Zero();
		mLastIncreaseTraffic.Zero();
		mFirstTrafficAfterGlitch.Zero();
		mIgnoreGlitchDelta.Zero();
		mLastTrafficUpdate = 0;
		mUsedApiBitflag = 0;
	}
	
	/**
	 * Bit positions in the reject mask: masks 1 and 64 for rx, 8 and 128 for tx.
	 */
	class ERejectBits
	{
		public static final short RX_NEGATIVE_DELTA  = 0;
		public static final short 	RX_NO_INCREASE = 6;
		public static final short TX_NEGATIVE_DELTA  = 3;
		public static final short TX_NO_INCREASE   = 7;
	}

	/**
	 * Returns the live field, unlike the copying getters, so caller changes alter the accumulated
	 * delta.
	 */
	public Traffic getmPositiveDelta() {
		return mPositiveDelta;
	}


	
}
