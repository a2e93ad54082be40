package com.bratenor.infra.os.factories.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import k6.c_2;
import k6.g_2;

import q5.p_2;

/**
 * Location source built on a fused location client. It has no connect step and reports itself
 * enabled whenever that client exists.
 */
public class WeFiLocationProviderClient implements WeFiLocationClientItf
{

	private static final long FASTEST_UPDATE_INTERVAL = 50;
	private static final long UPDATE_INTERVAL = 75;
	private LocationListener  mLocationListener;
	private c_2 mFusedLocationClient;
	private LocationRequest   mLocationRequest;
	private g_2 mLocationCallback;
	
	public WeFiLocationProviderClient(Context ctx)
	{
		mFusedLocationClient = new c_2(ctx);
		createLocationRequest();
		createLocationCallback();
	}
	
	
	private void createLocationRequest() 
	{
		mLocationRequest = LocationRequest.j();
		mLocationRequest.n(UPDATE_INTERVAL);
		// fastest update interval
		LocationRequest.w(FASTEST_UPDATE_INTERVAL);
		mLocationRequest.d = true;
		mLocationRequest.c = FASTEST_UPDATE_INTERVAL;
		mLocationRequest.u(102);
	}


	@Override
	public Location getLastLocation() 
	{
		if(mFusedLocationClient != null)
		{
			// read call for the last known location
			p_2.a_2 builder = new p_2.a_2<>();
			builder.a = new ja.c_2(mFusedLocationClient, 4);
			builder.d = 2414;
			v6.g_2 task = mFusedLocationClient.b(0, builder.a());
			if(task.q())
			{
				if(task.m() != null)
					return (Location) task.m();
			}
		}
		return null;
	}

	@Override
	public void removeUpdates(PendingIntent intent) 
	{
		if(mFusedLocationClient != null)
		{
			// write call removing the updates sent to the intent
			p_2.a_2 builder = new p_2.a_2<>();
			builder.a = new ja.c_2(intent, 3);
			builder.d = 2418;
			mFusedLocationClient.b(1, builder.a());
		}
	}

	private void createLocationCallback()
	{
		mLocationCallback = new g_2()
		{
			@Override
			public void onLocationResult(LocationResult result)
			{
				super.onLocationResult(result);
				// Only the location taken from the result is forwarded.
				onLocationChanged(result.j());
			}
		};
	}
	
	
	private void onLocationChanged(Location location) 
	{
		// Updates that arrive while no listener is stored are dropped.
		if(mLocationListener != null)
			mLocationListener.onLocationChanged(location);
	}


	@Override
	public boolean isEnabled() 
	{
		return mFusedLocationClient != null;
	}


	@Override
	public void removeUpdates() 
	{
		// One callback serves every listener request, so this stops updates for whichever listener
		// was set last.
		if(mFusedLocationClient != null)
			mFusedLocationClient.d(mLocationCallback);
	}


	@Override
	public void requestLocationUpdates(PendingIntent intent) 
	{
		if(mFusedLocationClient != null)
			mFusedLocationClient.e(mLocationRequest, intent);
	}

	@Override
	public void requestLocationUpdates(LocationListener listener) 
	{
		// The listener replaces any earlier one and is stored even without a fused client.
		mLocationListener = listener;
		if(mFusedLocationClient != null)
			mFusedLocationClient.f(mLocationRequest, mLocationCallback, Looper.myLooper());
	}


	@Override
	public void requestLocationUpdates(LocationListener listener, Looper looper)
	{
		mLocationListener = listener;
		if(mFusedLocationClient != null)
			mFusedLocationClient.f(mLocationRequest, mLocationCallback, looper);
	}

}
