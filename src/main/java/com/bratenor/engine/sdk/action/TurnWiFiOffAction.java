/*
 * Delayed action under the WIFI_ON_OFF key that switches WiFi off through the service commands,
 * then sets the WiFi switch suspend minutes setting to 15.
 */
package com.bratenor.engine.sdk.action;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.RequiredDelayActions;
import com.bratenor.engine.sdk.RequiredDelayActionsMap;
import com.bratenor.engine.sdk.RequiredDelayRunnable;
import com.bratenor.infra.SingleWeFiApp;

public class TurnWiFiOffAction	extends RequiredDelayRunnable
{
	/**
	 * Number of minutes written as the suspend setting each time this action turns WiFi off.
	 */
	private final int SUSPENDED_MINUTES_TRIGGER = 15;
	
	public TurnWiFiOffAction(RequiredDelayActionsMap map){
		super(map, RequiredDelayActions.WIFI_ON_OFF);
	}
	
	@Override
	public void innerRun()
	{
		SingleServiceContext.getInstance().cmds().setWiFi(false);
		SingleWeFiApp.settingChanger().setWfSwitchWiFiSuspendMinutes(SUSPENDED_MINUTES_TRIGGER);
	}
}
