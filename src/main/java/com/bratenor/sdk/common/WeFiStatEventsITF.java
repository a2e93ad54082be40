package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the statistic events that a client sends to the service. An event crosses the process
 * boundary as a WeFiParcelable, so CREATOR rebuilds whichever event class was written.
 */
public abstract class WeFiStatEventsITF extends WeFiParcelable {

	public abstract WeFiStatisticsEventType getType();

	public static final Parcelable.Creator<WeFiStatEventsITF> CREATOR = new Parcelable.Creator<WeFiStatEventsITF>() {
		@Override
		public WeFiStatEventsITF createFromParcel(Parcel in) {
			return (WeFiStatEventsITF) WeFiParcelable.readParcel(in);
		}

		@Override
		public WeFiStatEventsITF[] newArray(int size) {
			return new WeFiStatEventsITF[size];
		}
	};
}
