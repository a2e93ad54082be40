/*
 * Package-private hooks that approve open networks and switch the client between service-only mode
 * and the other mode.
 */
package com.bratenor.sdk.client;

interface  ILowSettingChanger 
{

	void setApproveOpenNetwork(boolean set);

	void changeClientMode(boolean isWeFiServiceOnly);
	
}
