/*
 * Tracks two failure counters, one for internet tests and one for association-plus-DHCP attempts,
 * both starting at zero. Callers bump them with the Increase methods, read them with the getters,
 * zero both together with ResetFailures, and take independent snapshots with Clone.
 */
package com.bratenor.core.impl;

public class WfApBehaviorMgrData
{
    //------------------------------------ data ----------------------------------
    
    private int mInternetTestFailures = 0;
    private int mAssociateAndDhcpFailures = 0;
    
    //--------------------------------- public interface----------------------------------------
    
    public int GetAssociateAndDhcpFailures()
    {
        return mAssociateAndDhcpFailures;
    }
    
    public int GetInternetTestFailures()
    {
        return mInternetTestFailures;
    }
    
    public int IncreaseAssociateAndDhcpFailures()
    {
        // Pre-increment returns the count after adding one, so the first call on a fresh object
        // returns 1.
        return ++mAssociateAndDhcpFailures;
    }
    
    public int IncreaseInternetTestFailures()
    {
        return ++mInternetTestFailures;
    }
    
    public void ResetFailures()
    {
        mAssociateAndDhcpFailures = 0;
        mInternetTestFailures = 0;
    }
    
    //--------------------------------- factories--------------------------------------
    
    private WfApBehaviorMgrData()
    {
    
    }
    
    /**
     * Parameter order is internet-test count first, then association/DHCP count; Clone relies on
     * this order.
     */
    private WfApBehaviorMgrData(int internetTestFailures, int associateAndDhcpFailures)
    {
        mInternetTestFailures = internetTestFailures;
        mAssociateAndDhcpFailures = associateAndDhcpFailures;
    }
    
    public static WfApBehaviorMgrData Clone(WfApBehaviorMgrData other)
    {
        // A null source returns null instead of throwing.
        if (other == null)
            return null;
        
        return new WfApBehaviorMgrData(other.mInternetTestFailures, other.mAssociateAndDhcpFailures);
    }
    
    public static WfApBehaviorMgrData Create()
    {
        return new WfApBehaviorMgrData();
    }
}
