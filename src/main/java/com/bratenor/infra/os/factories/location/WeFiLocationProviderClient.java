/*
 * Adapts the Google Play services fused location client to the WeFiLocationClientItf interface.
 * The constructor builds the client, one location request and one callback, and every later call
 * reuses them. Updates go either to a PendingIntent or through the shared callback, which forwards
 * each fix to the most recently registered LocationListener. getLastLocation returns a ready
 * result when there is one, otherwise a cached fix that a pending lookup may fill in later.
 */
package com.bratenor.infra.os.factories.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class WeFiLocationProviderClient implements WeFiLocationClientItf
{

	private static final long FASTEST_UPDATE_INTERVAL = 50;
	private static final long UPDATE_INTERVAL = 75;
	private LocationListener  mLocationListener;
	private FusedLocationProviderClient mFusedLocationClient;
	private LocationRequest   mLocationRequest;
	private LocationCallback mLocationCallback;
	/**
	 * Filled by the success listener in getLastLocation and read by later calls, so it may be null
	 * or stale.
	 */
	private volatile Location mLastLocation;
	
	public WeFiLocationProviderClient(Context ctx)
	{
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(ctx);
		createLocationRequest();
		createLocationCallback();
	}
	
	
	private void createLocationRequest() 
	{
		mLocationRequest = LocationRequest.create();
		// Intervals are in milliseconds: updates are wanted every 75 ms but accepted as often as
		// every 50 ms.
		mLocationRequest.setInterval(UPDATE_INTERVAL);
		// fastest update interval
		mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
	}


	@Override
	public Location getLastLocation() 
	{
		if(mFusedLocationClient != null)
		{
			// read call for the last known location
			Task<Location> task = mFusedLocationClient.getLastLocation();
			// A finished task with a non-null fix is returned at once; a null result or a failed
			// task falls through to the cached value.
			if(task.isSuccessful())
			{
				if(task.getResult() != null)
					return task.getResult();
			}
			else if(!task.isComplete())
			{
				// A pending task isn't waited on, so this call returns the older cache and the
				// listener stores the fix for a later call.
				task.addOnSuccessListener(new OnSuccessListener<Location>()
				{
					@Override
					public void onSuccess(Location location)
					{
						if(location != null)
							mLastLocation = location;
					}
				});
			}
		}
		return mLastLocation;
	}

	@Override
	public void removeUpdates(PendingIntent intent) 
	{
		if(mFusedLocationClient != null)
		{
			// write call removing the updates sent to the intent
			mFusedLocationClient.removeLocationUpdates(intent);
		}
	}

	private void createLocationCallback()
	{
		mLocationCallback = new LocationCallback()
		{
			@Override
			public void onLocationResult(LocationResult result)
			{
				super.onLocationResult(result);
				// When a batch holds several fixes, only the newest is forwarded.
				onLocationChanged(result.getLastLocation());
			}
		};
	}
	
	
	private void onLocationChanged(Location location) 
	{
		if(mLocationListener != null)
			mLocationListener.onLocationChanged(location);
	}


	@Override
	public boolean isEnabled() 
	{
		// True whenever the client was obtained; this doesn't check whether location is switched
		// on.
		return mFusedLocationClient != null;
	}


	@Override
	public void removeUpdates() 
	{
		// Stops only callback-based updates; PendingIntent updates are stopped by the other
		// overload.
		if(mFusedLocationClient != null)
			mFusedLocationClient.removeLocationUpdates(mLocationCallback);
	}


	@Override
	public void requestLocationUpdates(PendingIntent intent) 
	{
		if(mFusedLocationClient != null)
			mFusedLocationClient.requestLocationUpdates(mLocationRequest, intent);
	}

	@Override
	public void requestLocationUpdates(LocationListener listener) 
	{
		// Replaces any earlier listener, since the single callback forwards only to the last one
		// set; callbacks run on the calling thread's looper.
		mLocationListener = listener;
		if(mFusedLocationClient != null)
			mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
	}


	@Override
	public void requestLocationUpdates(LocationListener listener, Looper looper)
	{
		mLocationListener = listener;
		if(mFusedLocationClient != null)
			mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, looper);
	}

}
