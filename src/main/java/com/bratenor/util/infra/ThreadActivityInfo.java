/*
 * Holds a single last-activity timestamp, where -1 means no activity is recorded, and reports how
 * long ago that activity was by the current clock.
 */
package com.bratenor.util.infra;

import com.bratenor.util.base.WeFiTimeType;

public class ThreadActivityInfo {
    private long m_lastActivityTime;

    public ThreadActivityInfo() {
        m_lastActivityTime = -1;
    }

    public ThreadActivityInfo(long i_lastActivityTime) {
        m_lastActivityTime = i_lastActivityTime;
    }

    /**
     * Elapsed milliseconds are now minus the stored time, e.g. stored 1000 and now 4500 give 3500;
     * it returns -1 while no time is recorded.
     */
    public long getInactiveTimeMillis() {
        if (getLastActivityTimeExists()) {
            return WeFiTimeType.currentTimeMillis() - m_lastActivityTime;
        }
        else
            return -1;
    }

    public boolean getLastActivityTimeExists() {
        return m_lastActivityTime != -1;
    }

    public void setLastActivityTime(long i_activityTime) {
        m_lastActivityTime = i_activityTime;
    }
}
