/*
 * Contract of the factory kept by OsObjects. It pairs setters with getters for platform service
 * wrappers, so a caller can replace what a getter would otherwise build, and it exposes device and
 * subscriber identifiers, several only as hashes.
 */
package com.bratenor.infra.os.factories;

import com.bratenor.infra.os.factories.location.LocationManagerItf;
import com.bratenor.support.cell_identity.WfCellSupportItf;
import com.bratenor.support.cell_identity.WfDeviceSupportItf;

public interface OsObjectsItf {
    public void setActivityManager(ActivityManagerItf mngr);
    public ActivityManagerItf activityManager();

    public void setNotifMgr(NotificationManagerItf mngr);
    public NotificationManagerItf notificationMgr();

    public void setConnectivityMngr(ConnectivityMngrItf mngr);
    public ConnectivityMngrItf connectivityMngr();

    public void setTelephonyMgr(TelephonyMngrItf mngr);
    public TelephonyMngrItf telephonyMgr();
    public SubscriptionMgrItf subscriptionMgr();

    public void setLocationManager(LocationManagerItf mngr);
    public LocationManagerItf locationManager();

    public void setLayoutInflaterMngr(LayoutInflaterItf mngr);
    public LayoutInflaterItf layoutInflaterMgr();

    /**
     * OsBaseFactory leaves this unimplemented, so concrete factories provide it.
     */
    public WiFiCommands wifiCmds();
    public WiFiObserverMethods wifiObsrvr();
    public WindowManagerItf     windowMgr();
    public CellCommands cellCmds();

    public String deviceId();
    public String persistentDeviceId();
    public String userId();

    public String getAdvertisingId(String SDK_VER);

    /**
     * Also left to concrete factories. When true, OsBaseFactory.userId returns deviceId instead of
     * building an id from phone identifiers.
     */
    public  boolean getPartialDataCollection();

    public String getMobileDirectoryNumberSha256();
    public String getMdnDigitsOnlySha256();
    public String getSimSerialNumberSha256();
    public String getImeiSha256();
    public String getImsiSha256();
    public String getSimSerialWithoutSuffixSha256();

    public WfDeviceSupportItf getDeviceSupport();
    public WfCellSupportItf getSupportCellIdentity();

    public String getUUID();
}
