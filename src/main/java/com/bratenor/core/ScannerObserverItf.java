package com.bratenor.core;

import com.bratenor.core.type.TScanTrigger;
import com.bratenor.types.BeaconItf;
import com.bratenor.types.WfCellItf;
import com.bratenor.util.lang.lang.WfUnknownItf;

import java.util.ArrayList;

/**
 * Implemented by the client registered through ScannerItf.SetObserver. It is called once per
 * completed scan.
 */
public interface ScannerObserverItf extends WfUnknownItf
{
	/**
	 * Scanner_OnResults is called by the actual Scanner upon completion of a single scanning operation.
	 * @param beacon may be visible networks or still-connected ones.
	 * @param trigger specifies the trigger for this scan
	 * @param cell specifies the device's locus of cell connectivity 
	 */
	public void Scanner_OnResults(TScanTrigger trigger, ArrayList<BeaconItf> beacon, WfCellItf cell);
}
