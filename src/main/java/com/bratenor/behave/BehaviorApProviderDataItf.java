/*
 * Read-only view of access point data: the scanned list and best scan, the connected beacon with
 * its grade, cost values and network id, candidate counts, the connection filter and the last scan
 * time.
 */
package com.bratenor.behave;

import com.bratenor.types.BeaconItf;
import com.bratenor.types.hes.TConnFilter;
import com.bratenor.util.lang.lang.WfUnknownItf;

import java.util.ArrayList;

import wefi.cl.CnrScan;

public interface BehaviorApProviderDataItf extends WfUnknownItf
{

	ArrayList<CnrScan> GetApList();

    CnrScan GetBest();


	BeaconItf  GetConnectedBeacon();

	int GetConnectedGrade();

	int GetTotalApAround();

	int GetNumWiFiCandidates();

	int GetBestCandidateGrade();

	float GetConnectedCapex();

	float GetConnectedOpex();
	
	/**
	 * @return opn network id</br>
	 * */
	int GetConnectedOpnNetworkId();

	TConnFilter GetConnFilter();
	
	long GetLastWifiScanTime();
	
}
