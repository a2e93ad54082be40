/*
 * Delayed action that switches WiFi on through the service commands. It uses the same WIFI_ON_OFF
 * key as the turn-off action in the delay map.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.RequiredDelayActions;
import com.bratenor.engine.sdk.RequiredDelayActionsMap;
import com.bratenor.engine.sdk.RequiredDelayRunnable;

public class TurnWiFiOnAction	extends RequiredDelayRunnable
{

	public TurnWiFiOnAction(RequiredDelayActionsMap map){
		super(map, RequiredDelayActions.WIFI_ON_OFF);
	}
	
	@Override
	public void innerRun()
	{
		SingleServiceContext.getInstance().cmds().setWiFi(true);
	}

}
