/*
 * Statistics event reporting that an activity was opened, with an optional activity type. CREATOR
 * rebuilds instances from a Parcel through the private constructor and the inherited
 * readFromParcel. getType reports ACTIVITY_OPENED whatever type is stored.
 */
package com.bratenor.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityOpenedEvent extends WeFiStatEventsITF
{
   private WeFiActivityType m_activityType;

    public static final Parcelable.Creator<ActivityOpenedEvent> CREATOR = new Parcelable.Creator<ActivityOpenedEvent>() {
        @Override
        public ActivityOpenedEvent createFromParcel(final Parcel in) {
            return new ActivityOpenedEvent(in);
        }

        @Override
        public ActivityOpenedEvent[] newArray(final int size) {
            return new ActivityOpenedEvent[size];
        }
    };

    /**
     * Leaves the activity type null. The Parcel path fills state through readFromParcel instead.
     */
    public ActivityOpenedEvent()
    {
    }
    public ActivityOpenedEvent(WeFiActivityType activityType)
    {
        m_activityType = activityType;
    }

    private ActivityOpenedEvent(final Parcel in) {
        readFromParcel(in);
    }


    public WeFiActivityType getActivityType()
    {
        return m_activityType;
    }

    @Override
    public WeFiStatisticsEventType getType() {
        // Constant result, so every instance of this class falls into the same statistics
        // category.
        return WeFiStatisticsEventType.ACTIVITY_OPENED;
    }
}
