/*
 * Both the public (Parcel, int) constructor and the CREATOR end in the private constructor, which
 * fills the fields through the inherited readFromParcel; the flags argument is ignored.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Statistic event that carries only its event type.
 */
public class WeFiBaseStatisticEvent extends WeFiStatEventsITF {

	private WeFiStatisticsEventType m_type;

	@Override
	public WeFiStatisticsEventType getType() {
		return m_type;
	}

    public WeFiBaseStatisticEvent(Parcel source, int flags) {
        this(source);
    }

    /**
     * Leaves m_type null, since readFromParcel is not called on this path.
     */
    public WeFiBaseStatisticEvent() {
    }

    public WeFiBaseStatisticEvent(WeFiStatisticsEventType type) {
        m_type = type;
    }

	public static final Parcelable.Creator<WeFiBaseStatisticEvent> CREATOR = new Creator<WeFiBaseStatisticEvent>() {

		@Override
		public WeFiBaseStatisticEvent[] newArray(int size) {
			return new WeFiBaseStatisticEvent[size];
		}

		@Override
		public WeFiBaseStatisticEvent createFromParcel(Parcel source) {
			// Every parcel read passes flags 0 through the two-argument constructor.
			return new WeFiBaseStatisticEvent(source, 0);
		}
	};

	/**
	 * Reads the member fields from a Parcel
	 */
	private WeFiBaseStatisticEvent(Parcel source) {
		readFromParcel(source);
	}
}
