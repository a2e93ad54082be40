package com.bratenor.core;

import com.bratenor.behave.Traffic;
import com.bratenor.types.WfCellDataSupplierItf;
import com.bratenor.types.WfCellItf;

public interface WfCellMgrItf extends WfCellDataSupplierItf
{
	/**
	 * SetCellConnected notifies the Platform about this WeFi device's improved connectivity due to a good cellular connection. 
	 * @param cell
	 * @param traffic
	 */
	public abstract void SetCellConnected(WfCellItf cell, Traffic traffic);

	/**
	 * SetCellDisconnected notifies the Platform about this WeFi device's degraded connectivity (it lost its
	 * cellular connection). 
	 */
	public abstract void SetCellDisconnected();

	public void NotifyCellAroundChanged(long cnr, WfCellItf cell);

	public void NotifyCellProviderChanged(long cnr, WfCellItf cell, boolean registered);

	/**
	 * Watch the argument order: here newId comes before oldId, while NotifyCellIdChanged takes
	 * oldId first. Swapping them reverses the reported change.
	 */
	public void NotifyCellTechChanged(long cnr, WfCellItf cell, long newId, long oldId, int MccMnc);

	public void NotifyCellIdChanged(long cnr, WfCellItf cell, long oldId, long newId);

	/**
	 * valid is an int, not a boolean.
	 */
	public void NotifyRssiChanged(long cnr, WfCellItf cell, int rssi, int valid);

	public void DecidedToStayConnected();
}
