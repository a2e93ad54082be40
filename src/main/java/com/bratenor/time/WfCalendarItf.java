package com.bratenor.time;

import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * All fields are 1-based; ISO 8601 weeks mean early January can be week 52 or 53.
 */
public interface WfCalendarItf extends WfUnknownItf
{
    /**
     * Get year date 1 to 366
     * @return int value
     */
    int GetDayOfYear();

    /**
     * Get month date 1 to 12
     * @return int value
     */
    int GetMonth();

    /**
     * Get month date 1 to 31
     * @return int value
     */
    int GetDayOfMonth();

    /**
     *  ISO8601 week no. between 1 and 53
     * @return int value
     */
    int GetWeekOfYear();
}
