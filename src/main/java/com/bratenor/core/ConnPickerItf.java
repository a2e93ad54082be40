package com.bratenor.core;

import com.bratenor.types.TConnMode;
import com.bratenor.types.TConnModeReason;
import com.bratenor.types.TStayConnectedEvent;
import com.bratenor.types.TVoipCallEvent;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.types.hes.TConnFilter;
import com.bratenor.util.lang.lang.WfUnknownItf;

/**
 * ConnPickerItf: WeFi's connection picker interface.
 */
public interface ConnPickerItf extends WfUnknownItf
{
	/** Notify the connection picker of a change in the connection mode.
	 */
	public void SetConnectionMode(TConnMode connMode, TConnModeReason reason, AccessPointItf connectedAp);
	
	/** Get the current selected connection mode.
	 */
	public TConnMode GetConnectionMode();
	
	/** Get the current connection filter.
	 */
	public TConnFilter GetConnFilter();
	
	/** Notify the WeFi core that a stay connected event has occurred.
	 */
	public void NotifyStayConnectedEvent(TStayConnectedEvent event);
	
	/** Notify the WeFi core that a VoIP call event has occurred.
	 */
	public void NotifyVoipCallEvent(TVoipCallEvent event);	
}
