/*
 * Records the last Wi-Fi switch: whether it was manual, two timing values, and an optional
 * location with its accuracy. It has no public setters. Create builds the object through the
 * constructor and then sets the location and accuracy, the only fields the constructor does not
 * set.
 */
package com.bratenor.core.sys;

import com.bratenor.types.loc.WfCoordinates;

public class WfWiFiLastSwitch implements WfWiFiLastSwitchItf {

	private long mMillisecondsSince;
	private long mSuspendMilliseconds;
	private boolean mWasManual;
	private WfCoordinates mLocation;
	private int mAccuracyMeters;

	// Construction methods

	private WfWiFiLastSwitch(boolean wasManual,  long millisecondsSince,
			long suspendMilliseconds) {
		mWasManual = wasManual;
		mLocation = null; // Location is set afterwards by SetLocation()
		mMillisecondsSince = millisecondsSince;
		mSuspendMilliseconds = suspendMilliseconds;
	}

	public static WfWiFiLastSwitch Create(boolean wasManual, WfCoordinates loc, int accuracyMeters,
			long millisecondsSince, long suspendMilliseconds) {
		WfWiFiLastSwitch result = new WfWiFiLastSwitch(wasManual, millisecondsSince, suspendMilliseconds);
		result.SetLocation(loc,accuracyMeters);
		return result;
	}

	// Private

	private void SetLocation(WfCoordinates loc, int accuracyMeters) {
		// A null location forces accuracy to 0; for example, Create(true, null, 25, ...) gives
		// AccuracyMeters() of 0.
		if (loc == null) {
			mLocation = null;
			mAccuracyMeters = 0;
		} else {
			// Stores the result of loc.Clone() rather than the caller's object; Location() returns
			// this stored instance.
			mLocation = loc.Clone();
			mAccuracyMeters = accuracyMeters;
		}
	}

	// Interface implementation

	@Override
	public int AccuracyMeters() {
		return mAccuracyMeters;
	}

	@Override
	public WfCoordinates Location() {
		return mLocation;
	}

	@Override
	public long MillisecondsSince() {
		return mMillisecondsSince;
	}

	@Override
	public long SuspendMilliseconds() {
		return mSuspendMilliseconds;
	}

	@Override
	public boolean WasManual() {
		return mWasManual;
	}

}
