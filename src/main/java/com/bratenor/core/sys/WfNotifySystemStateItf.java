/*
 * Lets a captured system-state change be delivered later by handing it an observer to call.
 */
package com.bratenor.core.sys;

import com.bratenor.types.sys.WfSystemStateMgrObserverItf;
import com.bratenor.util.lang.lang.WfUnknownItf;

interface WfNotifySystemStateItf extends WfUnknownItf
{
	public void TellObserver(WfSystemStateMgrObserverItf observer );
}
