/*
 * Holds a single location fix, with optional speed, bearing and altitude kept as nullable boxes.
 * TellObserver replays the fix into one observer's callback, turning each absent value into a
 * false flag.
 */
package com.bratenor.core.loc;

import com.bratenor.types.loc.TLocationSource;
import com.bratenor.types.loc.WfLocationMgrObserverItf;

public class WfLocationNotification {
    private long mTimestamp;
    private double mLatitude = 0;
    private double mLongitude = 0;
    private int mAccuracyMeters = -1;
    private TLocationSource mSource = TLocationSource.LSC_GPS;
    private Float mBearing;
    private boolean hasBearing() { return mBearing != null; }
    private Float mSpeed;
    private Double mAltitude;

    /**
     * Each flag decides whether its value is kept or replaced by null, so absence survives even
     * when the float is 0.
     */
    private WfLocationNotification(long locTime, double latitude, double longitude, int accuracyMeters,
                                   TLocationSource source, boolean has_speed, float speedMPS, boolean hasBearing, float bearing,
                                   boolean hasAltitude, double altitudeMeters) {
        mTimestamp = locTime;
        mLatitude = latitude;
        mLongitude = longitude;
        mAccuracyMeters = accuracyMeters;
        mSource = source;
        mSpeed = has_speed ? speedMPS : null;
        mBearing = hasBearing ? bearing : null;
        mAltitude = hasAltitude ? altitudeMeters : null;
    }

    public static WfLocationNotification Create(long locTime, double latitude, double longitude, int accuracyMeters,
                                                TLocationSource source, boolean has_speed, float speedMPS, boolean has_bearing, float bearing,
                                                boolean hasAltitude, double altitudeMeters)
    {
        return new WfLocationNotification(locTime, latitude, longitude, accuracyMeters, source, has_speed, speedMPS, has_bearing, bearing, hasAltitude, altitudeMeters);
    }

    /**
     * Calls a single observer
     * @param obs Observer that must have this update
     */
    public void TellObserver(WfLocationMgrObserverItf obs) {
        // An absent bearing or speed is sent as 0f with its flag false; the timestamp is the local
        // time captured when the fix was reported.
        obs.LocationMgr_OnLocationReportReceived(
                mTimestamp,
                mLatitude,
                mLongitude,
                mAccuracyMeters,
                mSource,
                hasBearing(),
                mBearing != null ? mBearing : 0f,
                mSpeed != null,
                mSpeed != null ? mSpeed : 0f,
                mAltitude != null,
                mAltitude);
    }
}
