/*
 * Declares the read side of one reported mobile cell. It covers identity and radio values for
 * CDMA, GSM, LTE and NR, plus the APN, subscriber id, network type and an attached operator. Every
 * member is a getter except SetOpn, so the operator is the only value this interface lets a caller
 * change.
 */
package com.bratenor.types;

import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.types.hes.TCellNetworkType;
import com.bratenor.types.hes.TCellTech;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.opn.WfOpnCellItf;

/**
 * A cell of the mobile network, as the cell data supplier reports it.
 */
public interface WfCellItf extends WfUnknownItf
{
	Wf3rdPartyInfoItf Get3rdPartyInfo();
	String GetApn();
	int GetCdmaBsid();
	int GetCdmaLat();
	int GetCdmaLong();
	int GetCdmaNid();
	int GetCdmaSid();
	int[] GetCellBandwidths();
	TConnType GetConnType();
	int GetGsmArfcn();
	int GetGsmBsic();
	int GetGsmCid();
	int GetGsmLac();
	int GetGsmMcc();
	String GetGsmMccString();
	int GetGsmMnc();
	String GetGsmMncString();
	int GetGsmPlmn();
	int GetGsmPsc();
	int[] GetLteBands();
	int GetLteBandwidth();
	int GetLteCid();
	int GetLteEarfcn();
	int GetLteMcc();
	int GetLteMnc();
	int GetLtePci();
	int GetLtePlmn();
	int GetLteRsrp();
	int GetLteRsrq();
	int GetLteRssnr();
	int GetLteTac();
	String GetName();
	TCellNetworkType GetNetworkType();
	int GetNrArfcn();
	int[] GetNrBands();
	int GetNumReselectRecommendations();
	WfOpnCellItf GetOpn();
	int GetPriorityGrade();
	int GetPriorityIndex();
	int GetRssi_dBm();
	int GetSubTech();
	String GetSubscriberId();
	TCellTech GetTech();
	int GetTelephonyDisplayInfo();
	boolean IsCellAround();
	boolean IsDataAvailable();
	/**
	 * Takes another operator object; WfOpnCellItf.Clone returns this same interface type, so a
	 * caller can pass a copy without a cast.
	 */
	void SetOpn(WfOpnCellItf other);
}

