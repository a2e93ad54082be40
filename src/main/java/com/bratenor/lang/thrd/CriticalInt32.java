/*
 * Integer counter where increments, decrements and reads each synchronize on its own
 * CriticalLocker, so calls from several threads don't interleave. Instances are made only through
 * Create, and Increment and Decrement return the updated value.
 */
package com.bratenor.lang.thrd;

public class CriticalInt32 
{
	private CriticalLocker mCriticalObject = CriticalLocker.Create();
	private int mValue;
	

	public int Decrement() {
		return Decrement(1);
	}

	public int Increment() {
		return Increment(1);
	}

	private int Decrement(int d) {
		synchronized (mCriticalObject) {
			mValue -= d;
			return mValue;
		}
	}

	private int Increment(int d) {
		synchronized (mCriticalObject) {
			mValue += d;
			return mValue;
		}
	}

	private CriticalInt32(int val) {
		// Store the input value.
		mValue= val;
	}

	public static CriticalInt32 Create(int val) {
		return new CriticalInt32(val); 
	}

	public int GetValue() {
		synchronized (mCriticalObject) {
			return mValue;
		}
	}

}
