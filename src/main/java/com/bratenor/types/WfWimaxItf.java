/*
 * A read-only view of a WiMAX connection that exposes its Bsid, Nap, Nsp, signal in dBm and
 * TWimaxState.
 */
package com.bratenor.types;

import com.bratenor.types.hes.TWimaxState;
import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfWimaxItf extends WfUnknownItf
{
	public int GetBsid();
	public int GetNap();
	public int GetNsp();
	public int GetRssi_dBm();
	public TWimaxState GetWimaxState();

}
