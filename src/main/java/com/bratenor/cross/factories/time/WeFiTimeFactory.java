/*
 * Serves time utilities through the shared instance that unq() returns: polling observers, timers,
 * calendars, GMT, local and UTC times, random delays and formatted local times.
 * AddTimePollingThreadObserver replaces the observer array with a copy one slot longer.
 * callPollingThreadObservers passes a timestamp to each observer in the order they were added.
 * TimeString first shifts a local time to GMT, then formats it.
 */
package com.bratenor.cross.factories.time;

import android.util.Log;

import com.bratenor.time.TimeFactoryItf;
import com.bratenor.time.WfCalendarItf;
import com.bratenor.time.WfTimePollingThreadObserverItf;
import com.bratenor.time.WfTimerItf;
import com.bratenor.util.base.WeFiTimeType;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

public class WeFiTimeFactory implements TimeFactoryItf {
	
	
	private WfTimePollingThreadObserverItf s_Obsrvrs[];
	private Random m_random;
	private static WeFiTimeFactory s_unq;
	private static final String TAG = "WeFiTimeFactory";

	public static WeFiTimeFactory unq()
	{
		if(s_unq == null)
		{
			s_unq = new WeFiTimeFactory();
		}
		return s_unq;
	}
	
	private WeFiTimeFactory()
	{
		m_random = new Random();
	}
	
	/**
	 * Duplicates are not checked, so an observer added twice is polled twice. The returned value
	 * is the registration time.
	 */
	public long AddTimePollingThreadObserver(WfTimePollingThreadObserverItf arg_obsrvr)
	{
		WfTimePollingThreadObserverItf[] temps;
		int obsLength = 0;
		int counter = 0;
		if(s_Obsrvrs != null)
		{
			obsLength = s_Obsrvrs.length + 1;
			temps = new WfTimePollingThreadObserverItf[obsLength];
			for(counter = 0;counter<s_Obsrvrs.length;counter++)
			{
				temps[counter] = s_Obsrvrs[counter];
			}
		}
		else
		{
			temps = new WfTimePollingThreadObserverItf[1];
			obsLength = 1;
		}
		
		temps[obsLength - 1] = arg_obsrvr;
		s_Obsrvrs = temps;
		
		return WeFiTimeType.currentTimeMillis();
	}
	
	public WfTimerItf CreateTimer()
	{
		return new WeFiTimer();
	}
	
	public WfCalendarItf GetCalendar()
	{
		return new WeFiCalendar();
	}
		
	/**
	 * nextDouble lies in [0,1), so for a positive range the truncated result runs from 0 to
	 * range-1. For example, range 1000 and a draw of 0.4567 give 456.
	 */
	public long GetRandomTimeWithinMilli(long arg_rangeMilli)
	{
		return (long)(m_random.nextDouble() * (double)arg_rangeMilli);
	}
	
	public long GmtTime()
	{
		return WeFiTimeType.currentTimeMillis();
	}
	
	public long LocalTime()	{
		return WeFiTimeType.localTimeInMillis();
	
	}
	
	public long LocalUtcTime() {
		return WeFiTimeType.utcTimeInMillis();
	}
	
	public long TimeInMillis(String str) throws java.text.ParseException {
		return WeFiTimeType.Y_MONTH_DAY_TIME.timeStrToMillis(str);
	}
	
	/**
	 * Takes the zone offset for the current date and adds the DST savings when the time falls in
	 * daylight time. For example, 7,200,000 + 3,600,000 = 10,800,000 ms.
	 */
	private static long localMinusGmt(long timeInMillis) {
	    Calendar c = Calendar.getInstance();
	    c.setTime(WeFiTimeType.getCurrentDate());
	    long gmtOffsetMs = c.get(Calendar.ZONE_OFFSET);
		TimeZone tz = TimeZone.getDefault();
		long daylightShiftMs = localTimeNeedsDstShift(tz,timeInMillis,gmtOffsetMs) ? tz.getDSTSavings() : 0;
		return (gmtOffsetMs + daylightShiftMs);
	}
	
	private static boolean localTimeNeedsDstShift(TimeZone tz, long timeInMillis,long gmtOffsetMs) {
		// Subtracting the standard offset turns the local reading into an instant that
		// inDaylightTime can test.
		Date localtimeDate = new Date(timeInMillis-gmtOffsetMs);
		return (tz.inDaylightTime(localtimeDate));
	}

	private static long localToGmt(long localTimeInMillis) {
		return (localTimeInMillis - localMinusGmt(localTimeInMillis));
	}

	public String TimeString(long timeInMillis) {
		long gmtTime = localToGmt(timeInMillis);
		return WeFiTimeType.Y_MONTH_DAY_TIME_MS.localTimeFromUtcMillis(gmtTime);
	}
	
	/**
	 * Returns true only after at least one observer was added, because the array stays null until
	 * then.
	 */
	public boolean callPollingThreadObservers(long now)
	{
	     Log.d(TAG, "callPollingThreadObservers start");
		boolean ret = false;

			if(s_Obsrvrs != null) {
			    int counter = 0;
				for(counter = 0;counter<s_Obsrvrs.length;counter++) {
				     Log.d(TAG, "callPollingThreadObservers " + s_Obsrvrs[counter].getClass().getSimpleName());
					s_Obsrvrs[counter].TimePollingThread_OnPolling(now);
				}
				ret = true;
			}

		return ret;
	}

}
