/*
 * Extends the public access point manager interface with operations used inside the core. These
 * are scan and connection queries, topology and connect-response handling, and lookups of groups
 * and the strongest BSSID. It also converts public access point handles to their internal form and
 * provides setters that force captive or verified state for tests.
 */
package com.bratenor.core.impl;

import com.bratenor.core.ApMgrItf;
import com.bratenor.types.Bssid;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.hes.TConnType;

import java.util.ArrayList;

import wefi.cl.ApRes;
import wefi.cl.PublicInfoRes;

public interface ApMgrInternalItf extends ApMgrItf {

    public boolean AtLeastOneInfrastructureAccessPointSeen();

    public AccessPointInternalItf CastToInternal(AccessPointItf ap);

    public ArrayList<AccessPointItf> GetAccessPointsIncludingShadowed();

    public String GetGroups();

    public void HandleTopologyResponse(ArrayList<ApRes> topoApq);

    public boolean HasWiFiIpConnection();

    public boolean IsAnyAccessPointInScan();

    public boolean IsBssidInScan(Bssid candidateBssid);

    public boolean IsConnectedToAdHoc();

    public void OnConnectResponse(TConnType connectionType, long past, PublicInfoRes publicInfo, String captiveErrorMsg);

    public boolean SetCaptiveForTestsOnly(Bssid bssid, boolean captive);

    public boolean SetVerifiedForTestsOnly(Bssid bssid, boolean verified);

    public Bssid StrongestBssid();

}
