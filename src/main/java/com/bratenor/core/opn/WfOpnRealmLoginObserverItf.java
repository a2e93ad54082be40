/*
 * Callback that reports a realm's login result, where failed tells whether the credentials were
 * rejected; it may throw WfException.
 */
package com.bratenor.core.opn;

import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

public interface WfOpnRealmLoginObserverItf extends WfUnknownItf
{
	void OpnRealmLogin_OnWrongCredentials(String realmId, boolean failed) throws WfException;
}
