/*
 * Each method returns an int Android resource id, so each build can supply its own texts and
 * icons. The implementation is installed through WeFiNotifResFactory.
 */
package com.bratenor.notifications;

public interface WeFiNotifResItf 
{
	int connectingToWifi();
	
	int defaultWeFiNoInternetNotifContent();
	int defaultWeFiNotifTitle();
	int wifiAvailableNotifTitle();
	int checkingInternetAnim();
	int usernamePasswordRequired();
	int wrongUsernamePassword();
	int opnWrongCredsNotifTitle();
	int spocNotifTitle();
	int wisprOpnNotifContent();
	int manualConnectedNoInternetContent();
	int connect2cpNotifContent();
	int cpOpenBrowserContent();
	int cpManulConnect();
	int failToConnectToastNotif();
	int openBrowserButtonString();
	int manualConnectedToWifiTitle();
	int manuallyCaptiveConnectedNoInternet();
	int tryNextButtoneString();
	int openWiFiNotifTitle();
	int checkingInternetOnWifi();
	int connectedToWifi();
	int connectedToCellularNetwork();
	int connectedTo4G();
	int wisprOpnNotifTitleStart();
	int wisprOpnNotifTitleEnd();
	int failedOpenWeFi();
	int ugmPublic();
	int ugmWork();
	int ugmHome();
	int unknownSsid();
	int defaultUGMTitle();
	int defaultUGMContent();
	int openWiFiNotifContent();
	int icStatNotifyConnected();
    int icStatNotifyOpa();
    int icStatNotifyUpdate();
    int notificationUpdateTitle();
    int notificationUpdateDescription();
    int icStatActionRequired();
    int icStatActionRecommended();
    int wakeUpWifiIsDisabledNotifContent();
    int wakeUpWifiIsDisabledNotifTitle();
    /**
     * NotificationIntentExecuter resolves this with getString, so it must be a string resource id.
     */
    int wakeUpWifiIsEnabledToast();
    
    int icMenuGlobe();
    int icMenuFf();
}
