/*
 * Captures the date WeFiTimeType.getCurrentDate() returns when the object is built in a Gregorian
 * calendar, and reads day, month and week fields from that fixed snapshot without ever refreshing
 * it.
 */
package com.bratenor.cross.factories.time;

import com.bratenor.time.WfCalendarItf;
import com.bratenor.util.base.WeFiTimeType;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Provides WeFi Calendar methods.
 */	
public class WeFiCalendar implements WfCalendarItf
	{
		private Calendar mCalendar ;
		
		public WeFiCalendar() {
			mCalendar = new GregorianCalendar();
			mCalendar.setTime(WeFiTimeType.getCurrentDate()) ;
		}
			
		@Override
		public int GetDayOfMonth()
			{
				return mCalendar.get(Calendar.DAY_OF_MONTH);
			}

		@Override
		public int GetDayOfYear()
			{
				return mCalendar.get(Calendar.DAY_OF_YEAR);
			}

		@Override
		public int GetMonth()
			{
				// Calendar months count from zero, so January gives 0.
				return mCalendar.get(Calendar.MONTH);
			}

		@Override
		public int GetWeekOfYear()
			{
				return mCalendar.get(Calendar.WEEK_OF_YEAR);
			}

	}
