/*
 * Holds a pair of received and transmitted counters (mRx, mTx) plus an mUsedApi int, with
 * arithmetic that changes the object in place and returns it so calls can chain. Add, Subtract and
 * Zero touch only mRx and mTx, while the constructors and Copy carry all three fields. Several
 * paths log a stack trace when the value involved has mRx zero.
 */
package com.bratenor.behave;

import android.util.Log;

import com.bratenor.util.infra.WeFiUtil;

public class Traffic
{
	private static final String TAG = "TrafficLog";
	public long mRx;

	public Traffic()
	{
		// Every default construction logs the caller's stack trace.
		Log.d(TAG, "Constructor Traffic() " + WeFiUtil.getStackTraceStr());
		mRx = 0;
		mTx = 0;
		mUsedApi = 0;
	}

	public Traffic(long Rx, long Tx, int usedApi)
	{
		mRx = Rx;
		mTx = Tx;
		mUsedApi = usedApi;
	}

	public Traffic(final Traffic src)
	{
		// A zero mRx in the source only triggers a log; all fields are still copied.
		if (src.mRx == 0)
		{
			Log.d(TAG, "Constructor Traffic(final Traffic src) " + WeFiUtil.getStackTraceStr());
		}

		mRx = src.mRx;
		mTx = src.mTx;
		mUsedApi = src.mUsedApi;
	}

	public long mTx;

	public int mUsedApi;

	/**
	 * Shared mutable instance: calling Add, Subtract, Copy or Zero on it changes the value every
	 * user of it sees.
	 */
	public static Traffic zeroTraffic = new Traffic(0, 0, 0);

	/**
	 * mUsedApi is left as is; e.g. (mRx 10, mTx 5) plus (3, 2) gives (13, 7).
	 */
	public Traffic Add(final Traffic what)
	{
		mRx += what.mRx;
		mTx += what.mTx;
		return this;
	}

	public Traffic Copy(final Traffic what)
	{
		if (what.mRx == 0)
		{
			Log.d(TAG, "Copy " + WeFiUtil.getStackTraceStr());
		}
		mRx = what.mRx;
		mTx = what.mTx;
		mUsedApi = what.mUsedApi;
		return this;
	}

	public boolean IsZero()
	{
		// mUsedApi is not considered.
		return (mRx == 0 && mTx == 0);
	}

	public Traffic SafeCopy(final Traffic what)
	{
		if (what.mRx == 0)
		{
			Log.d(TAG, "SaveCopy " + WeFiUtil.getStackTraceStr());
		}

		// Goes through Copy, so a zero mRx source is logged twice.
		return Copy(what);
	}

	public Traffic Subtract(final Traffic what)
	{
		mRx -= what.mRx;
		mTx -= what.mTx;
		return this;
	}

	public void Zero()
	{
		if (mRx == 0)
		{
			Log.d(TAG, "Zero " + WeFiUtil.getStackTraceStr());
		}
		mRx = 0;
		mTx = 0;
	}

	@Override
	public boolean equals(Object o)
	{
		final Traffic other = (Traffic) o;

		if (mRx != other.mRx)
		{
			return false;
		}
		if (mTx != other.mTx)
		{
			return false;
		}
		if (mUsedApi != other.mUsedApi)
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;

		// Folds each 64-bit counter into 32 bits by XOR of its high and low halves; mUsedApi is
		// left out, which still keeps equal objects with equal hashes.
		result = prime * result + (int) (mRx ^ (mRx >>> 32));
		result = prime * result + (int) (mTx ^ (mTx >>> 32));
		return result;
	}
}
