/*
 * Callback interface telling an implementer that the connection or its credentials changed;
 * neither method passes any details.
 */
package com.bratenor.core;

import com.bratenor.util.lang.lang.WfUnknownItf;

public interface WfConnectionChangeNotifierItf extends WfUnknownItf
{
	public void ConnectionChange_OnConnectionChange();
	public void ConnectionChange_OnCredentialsChanged();
}
