/*
 * Source of time services: creates timers and calendars, reports current times as longs, converts
 * between time strings and milliseconds, and registers polling observers.
 */
package com.bratenor.time;

import com.bratenor.util.lang.lang.WfUnknownItf;

import java.text.ParseException;

public interface TimeFactoryItf extends WfUnknownItf {
    WfTimerItf CreateTimer();

    long LocalTime();

    long GmtTime();

    long LocalUtcTime();

    String TimeString(long time);

    long TimeInMillis(String timeString) throws ParseException;

    WfCalendarItf GetCalendar();

    public long AddTimePollingThreadObserver(WfTimePollingThreadObserverItf iobserver);

    public long GetRandomTimeWithinMilli(long timeFrameMilli);
}
