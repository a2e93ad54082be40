/*
 * Captures a TDeviceOperationMode value and delivers it to an observer on demand. The private
 * constructor leaves Create as the only way to build one.
 */
package com.bratenor.core.sys;

import com.bratenor.types.sys.TDeviceOperationMode;
import com.bratenor.types.sys.WfSystemStateMgrObserverItf;

public class WfNotifyDeviceOperationMode implements WfNotifySystemStateItf
{
	
	private TDeviceOperationMode mValue;
	
	private WfNotifyDeviceOperationMode(TDeviceOperationMode value)
	{
		mValue = value;
	}

	
	public static WfNotifyDeviceOperationMode Create(TDeviceOperationMode value)
	{
		return new WfNotifyDeviceOperationMode(value);
	}


	/* (non-Javadoc)
	 * @see com.bratenor.core.sys.WfNotifySystemStateItf#TellObserver(com.bratenor.types.sys.WfSystemStateMgrObserverItf)
	 */
	@Override
	public void TellObserver(WfSystemStateMgrObserverItf observer)
	{
		// The stored value never changes, so the same instance can be told to several observers,
		// and each receives the same mode.
		observer.SystemStateMgr_OnNewDeviceOperatorMode(mValue);
	}

}
