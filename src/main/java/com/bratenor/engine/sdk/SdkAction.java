package com.bratenor.engine.sdk;

import android.os.RemoteException;

import com.bratenor.sdk.common.WeFiSdkClientIdentity;

/**
 * Work done for one SDK client: run directly for the asking client, or broadcast to each client
 * whose callbacks match.
 */
public interface SdkAction
{
	void activate(SdkClient client, WeFiSdkClientIdentity clntId) throws RemoteException;

	/** Whether the action may run for a client that registered no callback. */
	boolean nullCallbackAllowed();
}
