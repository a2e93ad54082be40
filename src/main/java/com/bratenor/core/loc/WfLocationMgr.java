/*
 * Caches the latest location fix and passes it on to registered observers. SetLocation checks the
 * coordinates and stores the fix under the object lock. It also queues a notification, then calls
 * NotifyObservers, which empties that queue outside the lock and delivers each entry to a snapshot
 * of the observer list. HasFreshLocation answers age queries from the cached report time and can
 * ask the poll interface for a newer time, mapped onto the local clock through the offset recorded
 * at each SetLocation. Objects must come from Create so that Construct allocates both lists.
 */
package com.bratenor.core.loc;

import android.util.Log;

import com.bratenor.cross.factories.logger.CrossDevException;
import com.bratenor.logger.TCrashReportType;
import com.bratenor.logger.WfLog;
import com.bratenor.time.TimeGlobals;
import com.bratenor.types.loc.TLocationSource;
import com.bratenor.types.loc.WfCoordinates;
import com.bratenor.types.loc.WfLocationMgrItf;
import com.bratenor.types.loc.WfLocationMgrObserverItf;
import com.bratenor.types.loc.WfLocationPollItf;
import com.bratenor.util.infra.WeFiUtil;

import java.util.ArrayList;

public class WfLocationMgr implements WfLocationMgrItf
{
    private static final String module = "WfLocationMgr";

    private WfLocationPollItf mLocationPoll;
    /**
     * Source assumed before any report arrives.
     */
    private TLocationSource mLocationSource = TLocationSource.LSC_GPS; // current source
    private double mLatitude = 0;
    private double mLongitude = 0;
    /**
     * Stays -1 until the first SetLocation.
     */
    private int mAccuracyMeters = -1;
    /**
     * False until the first SetLocation; while false, HasFreshLocation returns false without
     * polling.
     */
    private boolean mHasLocation;
    /**
     * Poll clock minus local clock, measured in SetLocation. Example: poll time 5000 at local time
     * 2000 stores 3000, so a later poll of 9000 maps to local time 6000.
     */
    private long mPollTimeMinusLocalTime;
    /**
     * Local-clock time of the latest fix, on the same clock as LocalTime().
     */
    private long mReportTime;
    /**
     * Null when the fix had no speed, so "no speed" stays distinct from 0.
     */
    private Float mSpeed;
    private Float mBearing;
    private Double mAltitude;
    private ArrayList<WfLocationMgrObserverItf> mObserverList;
    /**
     * FIFO queue filled by SetLocation and emptied by NotifyObservers; guarded by this object's
     * monitor.
     */
    private ArrayList<WfLocationNotification> mNotifList;

    /**
     * Private; Create runs Construct right after, so the lists exist before any other call.
     */
    private WfLocationMgr(WfLocationPollItf locationPoll)
    {
        mReportTime = 0;
        mHasLocation = false;
        mLocationPoll = locationPoll;
    }

    private void AddNotification(WfLocationNotification notif) {
        synchronized(this) {
            mNotifList.add(notif);
        }
    }

    /**
     * Must run before AddObserver, RemoveObserver or SetLocation, which all touch these lists.
     */
    private void Construct() {
        mObserverList = CreateObserverList();
        mNotifList = CreateNotificationList();
    }

    public static WfLocationMgr Create(WfLocationPollItf locationPoll) {
        WfLocationMgr newObj = new WfLocationMgr(locationPoll);
        newObj.Construct();
        return newObj;
    }

    private static ArrayList<WfLocationNotification> CreateNotificationList() {
        return new ArrayList<WfLocationNotification>();
    }

    private static ArrayList<WfLocationMgrObserverItf> CreateObserverList() {
        return new ArrayList<WfLocationMgrObserverItf>();
    }

    /**
     * Snapshot taken under the lock, so delivery can loop without holding it, and adds or removes
     * during delivery do not change the current pass.
     */
    private ArrayList<WfLocationMgrObserverItf> DuplicateObserverList() {
        ArrayList<WfLocationMgrObserverItf> res;
        synchronized(this) {
            res = CreateObserverList();
            for (int i = 0, num = mObserverList.size(); i < num; ++i) {
                res.add(mObserverList.get(i));
            }
        }
        return res;
    }

    /**
     * Takes the head of the queue, or returns null when it is empty, which ends the loop in
     * NotifyObservers.
     */
    private WfLocationNotification ExtractNotification() {
        WfLocationNotification res = null;
        synchronized(this) {
            if (mNotifList.size() > 0) {
                res = mNotifList.get(0);
                mNotifList.remove(0);
            }
        }
        return res;
    }

    private static long LocalTime() {
        return TimeGlobals.GetFactory().LocalTime();
    }

    /**
     * Keeps taking notifications until the queue is empty, so entries queued by other SetLocation
     * calls during delivery also go out. Each one reaches every observer in the snapshot, in
     * registration order, with no lock held during the callbacks.
     */
    private void NotifyObservers() {
        ArrayList<WfLocationMgrObserverItf> obsList = DuplicateObserverList();
        WfLocationNotification currNotif;
        while ((currNotif = ExtractNotification()) != null) {
            for (int i = 0, num = obsList.size(); i < num; ++i) {
                WfLocationMgrObserverItf obs = obsList.get(i);
                currNotif.TellObserver(obs);
            }

        }
    }

    @Override
    public void AddObserver(WfLocationMgrObserverItf aObserver)
    {
        // Duplicates are matched by reference; a repeated add only files a developer crash report
        // and leaves the list unchanged.
        synchronized(this) {
            // First make sure not already there
            for (int i = 0, num = mObserverList.size(); i < num; ++i) {
                WfLocationMgrObserverItf obs = mObserverList.get(i);
                if (obs == aObserver) {
                    String errorText = "Same Location Manager observer added twice";
                    CrossDevException ex = new CrossDevException(errorText);
                    WfLog.CreateCrashReport(TCrashReportType.CRT_DEVELOPER, errorText, ex, "");
                    return; // not added!
                }
            }
            // OK not already added
            mObserverList.add(aObserver);
        }
    }

    @Override
    public int GetAccuracyMeters() {
        return mAccuracyMeters;
    }

    @Override
    public float GetBearing() {
        return mBearing;
    }

    @Override
    public double GetLatitude() {
        return mLatitude;
    }

    @Override
    public long GetLocationLocalTime() {
        return mReportTime;
    }

    @Override
    public double GetLongitude() {
        return mLongitude;
    }

    @Override
    public TLocationSource GetSource() {
        return mLocationSource;
    }

    @Override
    public float GetSpeed() {
        return mSpeed == null ? -1.0F : mSpeed; // -1 when there is no speed
    }

    @Override
    public boolean HasFreshLocation(long maxLocationAgeMilli)
    {
        // The current time is read once, before locking, so both age checks compare against the
        // same instant.
        long currentTime = LocalTime();
        // First check without polling
        boolean hasLocation = false;
        synchronized(this) {
            if (mHasLocation) {
                // Example: maxLocationAgeMilli 10000, mReportTime 1000, now 8000 gives 7000 <=
                // 10000, so it returns true without polling.
                if (currentTime - mReportTime <= maxLocationAgeMilli) {
                    return true;
                }
                // Else - need to get a fresher location
                if (mLocationPoll == null) {
                    return false; // no way to poll - nothing to do
                }
            }
            else {
                // No location yet
                return false;
            }
        }
        // Must poll
        long pollTime = mLocationPoll.GetLocationTime();
        // Now update the cached report time (again synchronized...)
        synchronized(this) {
            // Turns the polled time into local time using the stored offset, and overwrites
            // mReportTime even when the result is still too old.
            mReportTime = pollTime - mPollTimeMinusLocalTime;
            if (currentTime - mReportTime <= maxLocationAgeMilli) {
                hasLocation = true;
            }
        }
        return hasLocation;
    }

    @Override
    public void RemoveObserver(WfLocationMgrObserverItf aObserver)
    {
        synchronized(this) {
            // First find it
            for (int i = mObserverList.size(); --i >= 0; ) {
                WfLocationMgrObserverItf obs = mObserverList.get(i);
                if (obs == aObserver) {
                    // Found!
                    mObserverList.remove(i);
                    return;
                }
            }
        }
        // Not found - let be...
    }

    @Override
    public void SetLocation(double latitude, double longitude, int accuracyMeters, TLocationSource locationSource,
                            boolean hasSpeed, float speedMPS, float bearing,
                            boolean hasAltitude, double altitudeMeters) {
        // Logs the fix and the caller's stack trace before validation, so rejected reports are
        // logged too.
        WfLog.Debug(module, "Got location report: lat/lon= " + latitude + "/" + longitude +
                ",hasSpeed/speed=" + hasSpeed + "/" + speedMPS +
                "/,hasAltitude/elevation=" + hasAltitude + ",altitude=" + altitudeMeters +
                ",accuracy=" + accuracyMeters + ",source=" + locationSource +
                ",hasBearing/bearing=" + hasBearing() + "/" + bearing +
                System.lineSeparator() + WeFiUtil.getStackTraceStr(2) + System.lineSeparator() +
                "=================================================================================================================================================================================================================================");
        Log.d(module, "Got location report: lat/lon= " + latitude + "/" + longitude +
                ",hasSpeed/speed=" + hasSpeed + "/" + speedMPS +
                "/,hasAltitude/elevation=" + hasAltitude + ",altitude=" + altitudeMeters +
                ",accuracy=" + accuracyMeters + ",source=" + locationSource +
                ",hasBearing/bearing=" + hasBearing() + "/" + bearing +
                System.lineSeparator() + WeFiUtil.getStackTraceStr(2) + System.lineSeparator() +
                "=================================================================================================================================================================================================================================");

        // Throws on invalid coordinates before any field changes, so a rejected fix is neither
        // cached nor queued.
        WfCoordinates.VerifyValidityOrThrow(latitude, longitude);
        WfLog.Debug(module,"Coordinate make sense");

        long repTime = LocalTime(); // time user reported location
        // The offset is refreshed only when a poll interface exists; the poll is read outside the
        // lock.
        if (mLocationPoll != null) {
            long pollTime = mLocationPoll.GetLocationTime();
            mPollTimeMinusLocalTime = pollTime - repTime;
        }
        // All cached fields and the queued notification change together under the lock, so readers
        // never see half of a fix.
        synchronized(this) {  // everything here is fast, so should be OK
            // Cache location
            mLatitude = latitude;
            mLongitude = longitude;
            mAccuracyMeters = accuracyMeters;
            mLocationSource = locationSource;
            mHasLocation = true;
            mSpeed = hasSpeed ? speedMPS : null; // sorry, need object - not a primitive type...
            // Always boxed to non-null here, so hasBearing() is true from now on.
            mBearing = bearing;
            mAltitude = hasAltitude ? altitudeMeters : null;  // object - not a primitive type...
            mReportTime = repTime;
            // Create a notification so that caller can do the notification even...
            WfLocationNotification brUpdate = WfLocationNotification.Create(repTime, mLatitude, mLongitude, mAccuracyMeters, mLocationSource, hasSpeed(), speedMPS, hasBearing(), mBearing, hasAltitude, altitudeMeters);
            // Only queued inside the lock; delivery to observers happens after the lock is
            // released.
            AddNotification(brUpdate);
        }
        // Now tell observers
        NotifyObservers();
    }

    @Override
    public boolean hasBearing() {
        // False only before the first SetLocation, since that call always assigns a bearing.
        return mBearing != null;
    }

    @Override
    public boolean hasSpeed() {
        return mSpeed != null;
    }

    @Override
    public double getAltitude() { return mAltitude; }

    @Override
    public boolean hasAltitude() { return mAltitude != null; }
}
