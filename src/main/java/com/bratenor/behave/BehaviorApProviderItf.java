package com.bratenor.behave;

import com.bratenor.types.BeaconItf;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.hes.TConnFilter;
import com.bratenor.util.lang.lang.WfUnknownItf;

import java.util.ArrayList;

/**
 * Source of access point data for the behavior manager, installed through SetApProvider.
 * GetAllData aggregates every value into one BehaviorApProviderDataItf.
 */
public interface BehaviorApProviderItf extends WfUnknownItf
{
	/**
	 * 
	 *	@return a list of access points
	 * */
	ArrayList<AccessPointItf> BehaviorApProvider_GetApList();

	/**
	 * 
	 *	@return the grade of the best candidate</br>
	 */
	int BehaviorApProvider_GetBestCandidateGrade();

	/**
	 *	@return the grade of the connected access point</br>
	 */
	int BehaviorApProvider_GetConnectedGrade();

	TConnFilter BehaviorApProvider_GetConnFilter();

	/**
	 *
	 *	@return current connected beacon
	 * */
	BeaconItf BehaviorApProvider_GetConnectedBeacon();

	/**
	 * Capex and opex refer to the currently connected access point.
	 */
	float BehaviorApProvider_GetConnectedCapex();

	float BehaviorApProvider_GetConnectedOpex();
	
	/**
	 * @return connected OPN network id
	 * */
	int BehaviorApProvider_GetConnectedOpnNetworkId();

	/**
	 * Aggregates all AP provider data.
	 */
	BehaviorApProviderDataItf BehaviorApProvider_GetAllData(boolean force);


}
