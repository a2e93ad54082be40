/*
 * Declares a source, which is also a WfUnknownItf, that reports the connected access point and
 * cell, whether a cell or WiFi IP connection exists, and a list of OpaRecord entries.
 */
package com.bratenor.core.impl;

import com.bratenor.types.WfCellItf;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.util.lang.lang.WfUnknownItf;

import java.util.ArrayList;

import opadata.OpaRecord;

public interface WfOpaDataSupplierItf extends WfUnknownItf
{
	AccessPointItf OPA_GetConnectedAccessPoint ();
	
	WfCellItf OPA_GetConnectedCell ();
	
	boolean OPA_IsCellConnected ();
	
	boolean OPA_HasWiFiIpConnection ();
	
	ArrayList<OpaRecord> OPA_GetOpaRecordsList ();

}
