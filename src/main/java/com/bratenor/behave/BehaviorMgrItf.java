package com.bratenor.behave;

import com.bratenor.behave.notif.BaseNotif;
import com.bratenor.types.BeaconItf;
import com.bratenor.util.lang.lang.WfUnknownItf;

import app.uxt.ValueSource;
import app.uxt.UxtConfigBase;

import wefi.cl.ReqBehaviorV10;

/**
 * Public face of the behavior manager. Setup and supplier wiring live in BehaviorMgrInternalItf.
 */
public interface BehaviorMgrItf extends WfUnknownItf
{
	/**
	 * notify observer
	 */
	public void Notify(final BaseNotif notif);

	public void NotifyConnected(final BeaconItf connectedBeacon);

	/**
	 * Id of the current connection.
	 */
	public long GetConnectionId();

	public void UpdateCnc(final long connectTime);

	public boolean HasReport();

	/**
	 * The threshold is the percentage returned by GetAlmostFullPercent.
	 */
	public boolean IsAlmostFull();

	/**
	 * Read together with GetMaxItems to judge how full the report is.
	 */
	public int  GetNumItems();

	void Activate();

	/**
	 * @return MaxNumberOfItems
	 */
	public int  GetMaxItems();

	/**
	 * @param updateReq behavior report request
	 */
	public int BehaviorReport(ReqBehaviorV10 updateReq);

	/**
	 * @return maximum session duration in minutes
	 * */
	public int GetMaxSessionDurationMinutes();

	/**
	 * To get the ueid hash code
	 * */
	public int GetUeidHash();

	/**
	 * To get the Uuid hash code
	 * */
	public int GetUuidHash();

	/**
	 * To get the percentage when considered almost full
	 * */
	public int GetAlmostFullPercent();
	
	public UxtConfigBase GetUxtParamsObject();
	
	public ValueSource GetUxtReadOnly();
}
