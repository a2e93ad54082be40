/*
 * Connectivity queries that CellCmdsImpl uses for per-type network info, active network info and
 * the mobile data flag.
 */
package com.bratenor.infra.os.factories;

import android.net.NetworkInfo;

import com.bratenor.sdk.common.WeFiDataConnectionType;
import com.bratenor.types.hes.TConnType;

public interface ConnectivityMngrItf {
	NetworkInfo getNetworkInfo(WeFiDataConnectionType caller);

	NetworkInfo    getActiveNetworkInfo();
	TConnType	   getActiveConnectionType();
	NetworkInfo[]  getAllNetworkInfo();
	boolean getMobileDataEnabled();

}
