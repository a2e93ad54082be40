/*
 * Callback contract for observers registered with WfCellMgr.AddObserver. The manager calls each
 * method on a snapshot of its observer list after releasing its lock, so implementations may call
 * back into the manager.
 */
package com.bratenor.core.impl;

import com.bratenor.types.hes.TCellNetworkType;
import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfCellMgrObserverItf extends WfUnknownItf {
	// ////////////////////////////////////////////////////////////////////////
	// INTERFACE
	// ////////////////////////////////////////////////////////////////////////

	void CellMgr_OnNetworkTypeChanged(TCellNetworkType aOldType,
			TCellNetworkType aNewType);

	void CellMgr_OnDecidedToStayConnected();

	void CellMgr_OnCellConnected();

	void CellMgr_OnCellNetworkDisconnected();

	void CellMgr_OnDataChangedOutOfScan();
}
