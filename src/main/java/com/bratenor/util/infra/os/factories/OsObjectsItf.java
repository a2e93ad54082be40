/*
 * Groups the accessors for the Wi-Fi, activity-manager and telephony abstractions behind one
 * factory.
 */
package com.bratenor.util.infra.os.factories;

public interface OsObjectsItf
{
	WiFiObserverMethods wifiObsrvr();
	ActivityManagerItf activityManager();
	TelephonyMngrItf telephonyMgr();
}
