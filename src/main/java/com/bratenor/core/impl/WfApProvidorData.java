/*
 * Carries a snapshot of access-point data for behavior logic: candidate counts and grades, the
 * connection filter, the connected network's cost figures, network id and beacon, the scanned AP
 * list, the best scan entry and the last WiFi scan time. All twelve values are fixed at
 * construction through Create and afterwards only read via the BehaviorApProviderDataItf getters;
 * no setters exist.
 */
package com.bratenor.core.impl;

import com.bratenor.behave.BehaviorApProviderDataItf;
import com.bratenor.types.BeaconItf;
import com.bratenor.types.hes.TConnFilter;

import java.util.ArrayList;

import wefi.cl.CnrScan;

public class WfApProvidorData implements BehaviorApProviderDataItf
{
    private int mNumWiFiCandidates;
    private int mTotalApAround;
    private int mBestCandidateGrade;
    private int mConnectedGrade;
    
    private TConnFilter mConnFilter;
    private float mConnectedCapex;
    private float mConnectedOpex;
    private int mConnectedOpnNetworkId;
    private BeaconItf mConnectedBeacon;
    
    /**
     * Stored as the caller's list reference, not a copy, so later changes to that list show
     * through GetApList.
     */
    private ArrayList<CnrScan> mApList;
    /**
     * Filled from the constructor's cnr argument and returned by GetBest.
     */
    private CnrScan mBestCnr;
    
    private long mLastWifiScanTime;
    
    /**
     * Private; Create is the only way in, and it forwards its arguments in this same order.
     */
    private WfApProvidorData(int numWiFiCandidates, int totalApAround, int bestCandidateGrade, int connectedGrade,
            TConnFilter connFilter, float connectedCapex, float connectedOpex, int connectedOpnNetworkId,
            BeaconItf connectedBeacon, ArrayList<CnrScan> apList, CnrScan cnr, long lastWifiScanTime)
    {
        mNumWiFiCandidates = numWiFiCandidates;
        mTotalApAround = totalApAround;
        mBestCandidateGrade = bestCandidateGrade;
        mConnectedGrade = connectedGrade;
        mConnFilter = connFilter;
        mConnectedCapex = connectedCapex;
        mConnectedOpex = connectedOpex;
        mConnectedOpnNetworkId = connectedOpnNetworkId;
        mConnectedBeacon = connectedBeacon;
        mApList = apList;
        mBestCnr = cnr;
        mLastWifiScanTime = lastWifiScanTime;
    }
    
    //------------------------------ public interface -------------------------------------
    
    @Override
    public ArrayList<CnrScan> GetApList()
    {
        // Returns the stored list itself, so a caller that modifies it changes what every other
        // holder of this object sees.
        return mApList;
    }
    
    @Override
    public CnrScan GetBest()
    {
        return mBestCnr;
    }
    
    @Override
    public int GetBestCandidateGrade()
    {
        return mBestCandidateGrade;
    }
    
    @Override
    public TConnFilter GetConnFilter()
    {
        return mConnFilter;
    }
    
    @Override
    public BeaconItf GetConnectedBeacon()
    {
        return mConnectedBeacon;
    }
    
    @Override
    public float GetConnectedCapex()
    {
        return mConnectedCapex;
    }
    
    @Override
    public int GetConnectedGrade()
    {
        return mConnectedGrade;
    }
    
    @Override
    public float GetConnectedOpex()
    {
        return mConnectedOpex;
    }
    
    @Override
    public int GetConnectedOpnNetworkId()
    {
        return mConnectedOpnNetworkId;
    }
    
    @Override
    public long GetLastWifiScanTime()
    {
        return mLastWifiScanTime;
    }
    
    @Override
    public int GetNumWiFiCandidates()
    {
        return mNumWiFiCandidates;
    }
    
    @Override
    public int GetTotalApAround()
    {
        return mTotalApAround;
    }
    
    //---------------------------------- factories ----------------------------------------
    
    public static WfApProvidorData Create(int numWiFiCandidates, int totalApAround, int bestCandidateGrade,
            int connectedGrade, TConnFilter connFilter, float connectedCapex, float connectedOpex,
            int connectedOpnNetworkId, BeaconItf connectedBeacon, ArrayList<CnrScan> apList, CnrScan cnr,
            long lastWifiScanTime)
    {
        // Arguments pass by position; the four leading ints and the two floats are adjacent values
        // of the same type, so a swapped pair would compile and store values in the wrong fields.
        return new WfApProvidorData(numWiFiCandidates, totalApAround, bestCandidateGrade, connectedGrade, connFilter,
                connectedCapex, connectedOpex, connectedOpnNetworkId, connectedBeacon, apList, cnr, lastWifiScanTime);
    }
}
