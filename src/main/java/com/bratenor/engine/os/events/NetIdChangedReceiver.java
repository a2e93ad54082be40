package com.bratenor.engine.os.events;

import android.content.Context;
import android.content.Intent;

import com.bratenor.infra.BroadcastExtraData;
import com.bratenor.infra.BroadcastLogData;
import com.bratenor.util.infra.PoolExecutor;

/*
 * NetIdChangedReceiver
 * The networks with net ids changed. Marks the profiles as changed to enforce profile read.
 */
class NetIdChangedReceiver extends EventReceiver
{

	/**
	 * Receiver for the NETWORK_IDS_CHANGED_ACTION broadcast
	 * @param a_os_ctx OS context
	 * @param a_str_name broadcast action name
	 */
	public NetIdChangedReceiver(OsContext a_os_ctx, String a_str_name)
	{
		super(a_os_ctx, a_str_name, PoolExecutor.ENGINE_CORE);
	}

	/**
	 * The profiles-changed flag is raised here because inReceive does nothing. It stays true until
	 * profilesReadDone clears it.
	 */
	@Override
	public BroadcastExtraData getExtraData( Context context, Intent intent) 
	{
				// Trigger profile read.
				m_osCtx.setProfilesChanged( true);
				//
				return new BroadcastLogData( "<NetId> NETWORK_IDS_CHANGED_ACTION event");		
	}

	 @Override
	 public void inReceive( Context context, Intent intent, BroadcastExtraData extra)
	 { 
	 }
}
