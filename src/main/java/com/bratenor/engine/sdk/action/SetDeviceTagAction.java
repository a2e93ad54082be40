/*
 * Task on the SDK pool that encodes a device tag with Encryption.enc and reports the encoded form
 * through the AP manager.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.core.CoreFactory;
import com.bratenor.engine.sdk.Encryption;
import com.bratenor.util.infra.PoolExecutor;
import com.bratenor.util.infra.WeFiRunnable;

public class SetDeviceTagAction	extends WeFiRunnable
{
	private String m_tag;

	public SetDeviceTagAction(String tag){
		super(PoolExecutor.SDK_TASKS, "SetDeviceTagAction");
		m_tag = tag;
	}
	
	@Override
	public void onRun()
	{
		// If there is no AP manager, the tag is dropped silently.
		if (CoreFactory.GetApMgr() == null)
		{
			return;
		}
		
		Encryption encryption = new Encryption();
		String encodedTag = encryption.enc(m_tag);
		CoreFactory.GetApMgr().ReportTag(encodedTag);
	}
}
