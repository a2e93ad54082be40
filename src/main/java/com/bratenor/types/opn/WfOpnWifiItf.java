package com.bratenor.types.opn;

import com.bratenor.types.enc.TWpaAuthType;

import java.util.ArrayList;

/***************************************************************************
 * interface WfOpnWifiItf (WiFi based operator)
 *
 * This interface defines the functional part of an operator object.
 ***************************************************************************/

public interface WfOpnWifiItf extends WfOpnBaseItf {
	public String GetDisplayName();			// UI visible name
	public String GetRealmId();				// realm Id
	/**
	 * Realms accepted in addition to GetRealmId.
	 */
	public ArrayList<String> GetOtherAcceptedRealms();
	public boolean IsAcceptTermsRequired();
	public boolean IsAutoConnect();
	public boolean IsWisprAutoLogin();
	public TWpaAuthType GetWpaAuthType();
	/**
	 * Returns the Wi-Fi interface type, so callers need no cast after cloning.
	 */
	public WfOpnWifiItf Clone();

}
