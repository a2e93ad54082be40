/*
 * Singly linked node holding one traffic sample: cumulative Rx and Tx counters and a timestamp.
 * WfSampleList chains these through SetNext and reads only Rx and the timestamp; Tx is stored but
 * only exposed through GetTx.
 */
package com.bratenor.behave.sample;

public class WfTrafficSample {
	/**
	 * Null marks the newest sample in a WfSampleList chain.
	 */
	private WfTrafficSample mNext;
	private long mRx;
	private long mTx;
	private long mTimeStamp;

	private WfTrafficSample(long rx, long tx, long timeStamp) {
		mNext = null;
		mRx = rx;
		mTx = tx;
		mTimeStamp = timeStamp;
	}

	public static WfTrafficSample Create(long rx, long tx, long timeStamp) {
		return new WfTrafficSample(rx, tx, timeStamp);
	}

	public WfTrafficSample GetNext() {
		return mNext;
	}

	public long GetRx() {
		return mRx;
	}

	public long GetTimeStamp() {
		return mTimeStamp;
	}

	public long GetTx() {
		return mTx;
	}

	public void SetNext(WfTrafficSample next) {
		mNext = next;
	}
}
