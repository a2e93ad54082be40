/*
 * Interface that supplies the current Wi-Fi connection as a WiFiData.
 */
package com.bratenor.util.infra.os.factories;

import com.bratenor.util.infra.wifi.WiFiData;

public interface WiFiObserverMethods
{
	WiFiData getConnectionInfo();
}
