/*
 * Contract for a location source that registers observers and exposes the last fix: time,
 * position, accuracy, source, and speed, bearing and altitude paired with has-flags. SetLocation's
 * parameters run aSpeed, aBearing, aHasBearing, unlike the observer callback's aHasBearing,
 * aBearing order.
 */
package com.bratenor.types.loc;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfLocationMgrItf extends WfUnknownItf {
    public void AddObserver (WfLocationMgrObserverItf aObserver);
    public void RemoveObserver (WfLocationMgrObserverItf aObserver);
    
    public long GetLocationLocalTime ();
    public double GetLatitude ();
    public double GetLongitude ();
    public int GetAccuracyMeters ();
    public TLocationSource GetSource ();
    public float GetSpeed ();
    public float GetBearing ();
    public double getAltitude ();
    public boolean hasSpeed ();
    boolean hasAltitude();
    boolean hasBearing();
    public boolean HasFreshLocation (long aTimeLimitMsec);
    public void SetLocation (double aLatitude, double aLongitude, int aAccuracyMeters, TLocationSource aSource, 
    		boolean aHasSpeed, float aSpeed, float aBearing, boolean aHasBearing, double aAltitude);
}
