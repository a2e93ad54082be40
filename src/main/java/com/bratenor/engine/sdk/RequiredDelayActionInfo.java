package com.bratenor.engine.sdk;

import android.os.SystemClock;

import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;

/**
 * RequiredDelayActionInfo holds information for the 
 * Data structure used for the policy that requires sleep 
 * before executing a caller's action 
 */
class RequiredDelayActionInfo {

    private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.SDK);

    private long m_minimumTimeAllowed;
    private long m_lastActivationMillis;
    
    /**
     * c'tor
     */
    public RequiredDelayActionInfo() {
    }
    
    /**
     * returns last timestamp in which the action was called
     * @return
     */
    public long getLastActivationMillis() {
        return m_lastActivationMillis;
    }
    
    /**
     * returns minimum time allowed between calls to the same action from the same service
     * @return
     */
    public long getMinimumTimeAllowed() {
        return m_minimumTimeAllowed;
    }
    
    /**
     * set current time in which action is called
     * @param currTime
     */
    public void setLastActivationMillis(long currTime) {
        m_lastActivationMillis = currTime;
    }
    
    /**
     * sets minimum time between calls allowed between actions
     * @param allowedTime
     */
    public void setMinimumTimeAllowed(long allowedTime) {
        m_minimumTimeAllowed = allowedTime;
    }
    
    /**
     * checks if needs to sleep in order to comply with minimum delay between calls from the same service
     * @return true if needs to sleep before doing operation
     */
    public boolean sleepNeeded() {
        long currtime = SystemClock.uptimeMillis();

        long diff = currtime - m_lastActivationMillis; // from last time since this call
        return (diff <= m_minimumTimeAllowed); // need to sleep if occurred too soon
    }
    
    /**
     * caller is responsible to first call sleepNeeded to know if sleep is needed
     */
    public void sleepRequiredTime() {
        long currtime = SystemClock.uptimeMillis();

        long diff = currtime - m_lastActivationMillis; // from last time since this call
        if (diff <= m_minimumTimeAllowed) { // need to sleep
            // sleep
            diff = m_minimumTimeAllowed - diff;
            try {
                LOG.i("Sleeping " + diff + " before action");
                Thread.sleep(diff);
            } catch (Exception ex) {
                LOG.i("Sleep interrupted");
            }
        }
        
        // update
        m_lastActivationMillis = SystemClock.uptimeMillis();
    }


}
