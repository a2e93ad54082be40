/*
 * Keeps a sliding window of cumulative traffic samples for one connection type and derives an
 * average receive rate from its oldest and newest entries. HandleTraffic is the only entry point
 * that feeds data: it resets the list when the connection type changes, appends the sample, then
 * trims old samples and decides whether the window is long enough. The list fields and the
 * availability flag are shared state, guarded by the object's monitor in HandleTraffic,
 * GetAverageRxBps and Reset.
 */
package com.bratenor.behave.sample;

import com.bratenor.logger.WfLog;
import com.bratenor.types.hes.TConnType;


public class WfSampleList {
	private static final String module = "SampleList";
	private static final int MIN_INTERVAL_BETWEEN_RX_SAMPLES = (30 * 1000); // Take
																			// 30
																			// seconds
																			// into
																			// account
																			// when
																			// Rx
																			// average
																			// calculated
	private WfTrafficSample mFirst;
	/**
	 * mLast is null exactly when mFirst is null; RemoveFirst and Reset clear both together so
	 * IsEmpty stays consistent.
	 */
	private WfTrafficSample mLast;
	private TConnType mConnType;
	/**
	 * True only after ManageRxThresholdList finds a window of at least
	 * MIN_INTERVAL_BETWEEN_RX_SAMPLES, which also guarantees a non-zero divisor in
	 * CalculateAveragedRxBps.
	 */
	private boolean mAverageAvailable;

	private WfSampleList() {
		mFirst = null;
		mLast = null;
		mConnType = TConnType.CNT_NONE;
		mAverageAvailable = false;
	}

	private void Add(WfTrafficSample item) {
		if (!IsEmpty()) {
			mLast.SetNext(item);
			item = mLast.GetNext();
		} else
			mFirst = item;
		mLast = item;
	}

	/**
	 * Computes the difference in Rx, times 8, times 1000, divided by the time span. Example: Rx
	 * going from 1000 to 5000 over timestamps 0 and 40000 gives 4000*8*1000/40000 = 800. It is
	 * called only while mAverageAvailable is true, so the span is at least 30000.
	 */
	private long CalculateAveragedRxBps() {
		long lastRx = mLast.GetRx();
		long firstRx = mFirst.GetRx();
		long lastTime = mLast.GetTimeStamp();
		long firstTime = mFirst.GetTimeStamp();
		StringBuilder s = new StringBuilder().append("Average Rx calc: ")
				.append("lastRx= ").append(lastRx).append(", firstRx=")
				.append(firstRx);
		s.append(", lastTime= ").append(lastTime).append(", firstTime= ");
		WfLog.Noise(module, s.append(firstTime));
		long duraion = (lastTime - firstTime);
		long delta = (lastRx - firstRx) * 8;
		delta *= 1000;
		delta /= duraion;
		return delta;
	}

	public static WfSampleList Create() {
		return new WfSampleList();
	}

	private boolean IsEmpty() {
		return (mFirst == null);
	}

	private boolean IsGapBigEnough(WfTrafficSample first,
			WfTrafficSample second) {
		long gap = second.GetTimeStamp() - first.GetTimeStamp();
		return (gap >= MIN_INTERVAL_BETWEEN_RX_SAMPLES);

	}

	/**
	 * Returns true only if the first-to-last gap reaches the minimum interval. It then drops the
	 * oldest samples while the second one still spans it. Example: samples at 0, 10000, 20000 and
	 * 45000 remove 0 (10000 to 45000 is 35000) and stop at 10000 (20000 to 45000 is 25000).
	 * end.GetNext() cannot be null in the loop, because end always spans the interval to mLast and
	 * so is never mLast itself.
	 */
	private boolean ManageRxThresholdList() {
		WfTrafficSample end = mFirst;
		WfTrafficSample next = mLast;

		boolean bGapBigEnough = IsGapBigEnough(end, next);

		boolean bFound = false;
		if (bGapBigEnough) {
			// Drop the oldest samples while the remaining span still covers the interval
			while (bFound == false) {
				if (IsGapBigEnough(end.GetNext(), next)) {
					RemoveFirst();
					end = mFirst;
				} else {
					bFound = true;
				}
			}
		}
		return bFound;
	}

	private void RemoveFirst() {
		WfTrafficSample second;
		if (mFirst.GetNext() == null) {
			second = null;
			mLast = null;
		} else {
			second = mFirst.GetNext();
		}
		mFirst = second;
	}

	/**
	 * The reset happens before the new sample is added, so samples from different connection types
	 * never share a window. The initial type CNT_NONE causes no reset.
	 */
	private void SetConnType(TConnType connType) {
		if (mConnType != connType) {
			Reset();
			mConnType = connType;
		}
	}

	/**
	 * Returns -1 while no window of sufficient length exists.
	 */
	public long GetAverageRxBps() {
		synchronized (this) {
			if (mAverageAvailable)
				return CalculateAveragedRxBps();
			else
				return -1;
		}
	}

	public void HandleTraffic(TConnType connType, long Rx, long Tx,
			long timeStamp) {
		// Reset is called inside this block through SetConnType; Java monitors are reentrant, so
		// the nested synchronized does not block.
		synchronized (this) {
			WfTrafficSample item = WfTrafficSample.Create(Rx, Tx, timeStamp);

			StringBuilder s = new StringBuilder().append("Handle traffic: ")
					.append("Rx= ").append(Rx).append(", Tx= ").append(Tx)
					.append(", timestamp= ").append(timeStamp);
			WfLog.Noise(module, s);

			SetConnType(connType);
			Add(item);
			mAverageAvailable = ManageRxThresholdList();
		}
	}

	public boolean HasConnectionChanged(TConnType connType) {
		return (connType != mConnType);
	}

	public void Reset() {
		synchronized (this) {
			mFirst = null;
			mLast = null;
			mAverageAvailable = false;
			
			WfLog.Noise(module, "Traffic sample list was reset");
		}
	}
}
