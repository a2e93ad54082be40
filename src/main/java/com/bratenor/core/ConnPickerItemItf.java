package com.bratenor.core;

import com.bratenor.core.type.TConnPickerItemType;
import com.bratenor.core.type.TReconnectReason;
import com.bratenor.types.WfCellItf;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * ConnPickerItemItf. Represents one item in the connection picker's prioritized list.
 */
public interface ConnPickerItemItf extends WfUnknownItf
{
	public AccessPointItf GetAccessPoint(); // do not use if this a cellular object
	public WfCellItf GetCellular(); // do not use if this a wifi item
	/**
	 * GetType tells which of GetAccessPoint and GetCellular applies to this item. Check it before
	 * calling either one.
	 */
	public TConnPickerItemType GetType();
	
	public void SetReconnectReason(TReconnectReason reconnectReason);
	public TReconnectReason GetReconnectReason();
	public String toString();
}
