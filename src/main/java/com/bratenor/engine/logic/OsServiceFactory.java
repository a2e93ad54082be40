package com.bratenor.engine.logic;

import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.os.factories.OsBaseFactory;
import com.bratenor.infra.os.factories.WiFiCommands;
import com.bratenor.infra.os.factories.WiFiImplBuilder;

class OsServiceFactory extends OsBaseFactory
{
	//WiFi support
	private WiFiCommands m_wifiCmds =null;
	
	public OsServiceFactory()
	{		
		
	}


	@Override
	public boolean getPartialDataCollection() {
		return EnginePrefs.getInstance().getPartialDataCollection(); 
	}

	@Override
	public WiFiCommands wifiCmds()
	{
		if (m_wifiCmds == null)
			m_wifiCmds = SingleWeFiApp.getInstance().WiFiCmds();
		// The app's Wi-Fi commands, built once for this API level, when none were set on the app
		if (m_wifiCmds == null)
			m_wifiCmds = WiFiImplBuilder.getWiFiCommands(SingleWeFiApp.getInstance().App());
		return m_wifiCmds;	
	}

}
