/*
 * Direct SDK action that asks the error report manager to send all its reports. The calling client
 * and identity are ignored, and nothing is reported back to them.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkEventsHandler;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

public class SendAllErrorsAction	extends SdkDirectRunnable
{
	public SendAllErrorsAction(WeFiSdkClientIdentity clntId, SdkEventsHandler sdkEvntsHndlr){
		super(clntId, sdkEvntsHndlr);
	}

	@Override
	public void activate(SdkClient currClient, WeFiSdkClientIdentity clntId)
	{
		ErrorReportsMngr.sendAllReports();
	}

	@Override
	public boolean nullCallbackAllowed() {
		return false;
	}
}
