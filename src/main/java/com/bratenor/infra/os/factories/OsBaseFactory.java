/*
 * Supplies the platform service wrappers and device identifiers that the rest of the code reaches
 * through OsObjects.factory(). Each service wrapper is built lazily on first request from the
 * application object held by SingleWeFiApp and is cached in a field; a caller can replace it at
 * any time through the matching setter. The identifier methods read raw values from the cell
 * commands of the registered factory, may normalise them, and return them hashed with
 * Global.sha256. The advertising id is cached in EnginePrefs and refreshed on a background thread,
 * throttled by static state shared by all instances. userId combines identifiers that depend on
 * the phone type with the device serial or the cached advertising id. Concrete subclasses still
 * have to supply wifiCmds and getPartialDataCollection.
 */
package com.bratenor.infra.os.factories;

import app.dotsindicator.StringFormatter;

import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.bratenor.datapolling.factories.advertising.AdvertisingInfo;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.infra.os.factories.location.LocationManagerItf;
import com.bratenor.infra.os.factories.location.WeFiLocationMgr;
import com.bratenor.sdk.common.WeFiCellPhoneType;
import com.bratenor.support.cell_identity.WfCellSupportImpl;
import com.bratenor.support.cell_identity.WfCellSupportItf;
import com.bratenor.support.cell_identity.WfDeviceSupportImpl;
import com.bratenor.support.cell_identity.WfDeviceSupportItf;
import com.bratenor.util.infra.Global;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.Logger;
import com.bratenor.util.infra.log.LoggerWrapper;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Executors;

public abstract class OsBaseFactory implements OsObjectsItf {

    /**
     * Static, so all instances and outside callers share one logger through getLog.
     */
    private static LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.INFRA);
    private ActivityManagerItf m_activityMgr;
    private CellCommands m_cellCmds;
    private ConnectivityMngrItf m_connectivityMgr;
    private LayoutInflaterItf m_layoutInflaterMgr;
    private LocationManagerItf m_locationMgr;
    private NotificationManagerItf m_notifMgr;
    private SubscriptionMgrItf m_subscriptionMgr;
    private TelephonyMngrItf m_telephonyMgr;
    private WiFiObserverMethods m_wifiObsrvr;
    private WindowManagerItf m_windowMgr;

    public static LoggerWrapper getLog() {
        return LOG;
    }

    /**
     * Makes the number start with 1 and keeps a leading plus. A plus-prefixed input first loses
     * every non-digit, so "+44 20" becomes "+14420". "5550100" becomes "15550100", "" becomes "1",
     * and null is returned unchanged.
     */
    private String addInterPrefixIfNeeded(String data) {
        String result = data;
        if (result != null) {
            boolean startsWithPlus = result.startsWith("+");
            if (startsWithPlus) {
                data = replaceAllNotDigits(data);
            }
            if (!data.startsWith("1")) {

                data = "1".concat(data);
            }
            result = data;
            if (startsWithPlus) {
                result = StringFormatter.concat("+", result);
            }
        }
        return result;
    }

    /**
     * Reports only whether a value is present, never the value itself. It returns "null" for null,
     * "empty" when toString gives "", and "Exist" otherwise.
     */
    private String getParamStatus(Object x) {
        String data = x != null ? x.toString() : null;

        if (data == null) {
            return "null";
        } else if ("".equals(data)) {
            return "empty";
        } else {
            return "Exist";
        }
    }

    /**
     * Strips every trailing f or F, not just one. So "8901F" and "8901ff" both become "8901", and
     * "fff" becomes "". Null and empty input come back unchanged.
     */
    private String removeFSuffix(String data) {

        String result = data;
        //End with Letter F
        if (data != null && data.length() != 0) {
            // The length check ends the loop once an all-f string has been cut to empty, before
            // charAt could go out of range.
            while (data.length() != 0
                    && "f".equals(Character.toString(Character.toLowerCase(data.charAt(data.length() - 1))))) {
                data = data.substring(0, data.length() - 1);
            }
            result = data;
        }
        return result;
    }

    private String replaceAllNotDigits(String data) {
        String result = data;
        //remove every non-digit character to use only digits
        if (data != null && data.length() != 0) {
            // \D+ matches runs of non-digits, so "+1 (555) 010-0000" becomes "15550100000".
            result = data.replaceAll("\\D+", "");
        }
        return result;
    }

    /**
     * Null and empty values are returned as they are rather than hashed, so a missing identifier
     * stays missing. If hashing throws, the result stays null and only a warning is logged.
     */
    private String sha256(String data, String logTag) {

        String result = null;
        if (TextUtils.isEmpty(data)) {
            LOG.d("Hash ", logTag, ": empty value - \"", data, "\"");
            result = data;
        } else {
            try {
                result = Global.sha256(data);
                LOG.d("Hash ", logTag, ": ", data, " --> ", result);
            } catch (Throwable t) {
                LOG.w("failed to hash ", logTag, " - sending null");
            }
        }
        return result;
    }

    @Override
    public ActivityManagerItf activityManager() {
        // Built on first request and cached, or taken from whatever setActivityManager stored
        // last. The other lazy service getters in this class follow the same pattern.
        if (m_activityMgr == null) {
            m_activityMgr = new WeFiActivityServiceMgr(SingleWeFiApp.getInstance().App());
        }
        return m_activityMgr;
    }

    @Override
    public CellCommands cellCmds() {
        if (m_cellCmds == null) {
            m_cellCmds = new CellCmdsImpl();
        }
        return m_cellCmds;
    }

    @Override
    public ConnectivityMngrItf connectivityMngr() {
        if (m_connectivityMgr == null) {
            m_connectivityMgr = new WeFiConnectivityMgr(SingleWeFiApp.getInstance().App());
        }
        return m_connectivityMgr;
    }

    @Override
    public String deviceId() {
        // Only logs and returns null here. userId returns this value directly when partial data
        // collection is on.
        LOG.d("deviceId()");
        return null;
    }

    @Override
    public String getAdvertisingId(String SDK_VER) {
        // A cached value is returned without querying again, including the empty string stored
        // when limit ad tracking is on.
        String advertisingId_str = EnginePrefs.getInstance().getAdvertisingId();
        if (advertisingId_str == null) {
            try {
                boolean isLimitAdTrackingEnabled = AdvertisingInfo.isLimitAdTrackingEnabled(SingleWeFiApp.getInstance().App());
                LOG.d("isLimitAdTrackingEnabled: ", isLimitAdTrackingEnabled);
                if (isLimitAdTrackingEnabled) {
                    advertisingId_str = "";
                    EnginePrefs.getInstance().setAdvertisingId(advertisingId_str);
                } else {
                    // This rereads the preference, which only a background fetch fills. So the
                    // first call usually returns null, and a later call sees the id stored by
                    // updateAdvertisingId.
                    advertisingId_str = EnginePrefs.getInstance().getAdvertisingId();
                    updateAdvertisingId();
                }
            } catch (Exception e) {
                // Any failure of the tracking check is logged, and the result stays null.
                LOG.e("getAdvertisingId: ",e.getMessage(),e);

            }
        }
        LOG.d("getAdvertisingId: ", advertisingId_str);
        return advertisingId_str;
    }

    @Override
    public WfDeviceSupportItf getDeviceSupport() {
        // Created once and kept in deviceSupportItf for later calls.
        if (deviceSupportItf == null) {
            LOG.d("OsBaseFactory ,Support Device created");
            deviceSupportItf = new WfDeviceSupportImpl();
        }

        return deviceSupportItf;
    }

    @Override
    public String getImeiSha256() {
        // Reads through the factory registered in OsObjects, not through this instance's cellCmds,
        // so OsObjects.init must have run. The other hash getters and userId rely on this too.
        return sha256(OsObjects.factory().cellCmds().getDeviceId(), "Imei");
    }

    @Override
    public String getImsiSha256() {
        return sha256(OsObjects.factory().cellCmds().getSubscriberId(), "Imsi");
    }

    @Override
    public String getMdnDigitsOnlySha256() {
        // Hashes digits only, so "+1 555-0100" is hashed as "15550100". A null number stays null,
        // and sha256 passes it through.
        String mobileNumber = replaceAllNotDigits(OsObjects.factory().cellCmds().getLine1Number());

        // the result is not used; the digits-only number is hashed as is
        addInterPrefixIfNeeded(mobileNumber);
        return sha256(mobileNumber, "MdnDigitsOnly");

    }

    @Override
    public String getMobileDirectoryNumberSha256() {
        // Unlike the digits-only variant, this hashes the raw number with any plus sign, spaces or
        // dashes. So the two hashes differ for a formatted number.
        String mobileNumber = OsObjects.factory().cellCmds().getLine1Number();

        // the result is not used; the number is hashed as is
        addInterPrefixIfNeeded(mobileNumber);
        return sha256(mobileNumber, "MDN");

    }

    @Override
    public String getSimSerialNumberSha256() {
        return sha256(OsObjects.factory().cellCmds().getSimSerialNumber(), "SimSerialNumber");
    }

    @Override
    public String getSimSerialWithoutSuffixSha256() {
        // Trailing f characters are removed first, so the serials "8901F" and "8901" produce the
        // same hash.
        String sim_ser_no = removeFSuffix(OsObjects.factory().cellCmds().getSimSerialNumber());
        return sha256(sim_ser_no, "SimSerialWithoutSuffix");
    }

    @Override
    public WfCellSupportItf getSupportCellIdentity() {
        if (cellIdentityItf == null) {
            LOG.d("OsBaseFactory ,Support CellIdentity created");
            cellIdentityItf = new WfCellSupportImpl();
        }

        return cellIdentityItf;
    }

    @Override
    public String getUUID() {
        // Returns a new random UUID on each call without storing it. It is null only if generation
        // throws.
        String uuid = null;
        try {
            uuid =UUID.randomUUID().toString();
        }catch (Exception e){
            LOG.ex(e);
        }
        return uuid;
    }

    @Override
    public LayoutInflaterItf layoutInflaterMgr() {
        if (m_layoutInflaterMgr == null) {
            m_layoutInflaterMgr = new WeFiLayoutInflaterMgr(SingleWeFiApp.getInstance().App());
        }
        return m_layoutInflaterMgr;
    }

    @Override
    public LocationManagerItf locationManager() {
        if (m_locationMgr == null) {
            m_locationMgr = new WeFiLocationMgr(SingleWeFiApp.getInstance().App());
        }
        return m_locationMgr;
    }

    @Override
    public NotificationManagerItf notificationMgr() {
        if (m_notifMgr == null) {
            m_notifMgr = new WeFiNotificationMgr(SingleWeFiApp.getInstance().App());
        }
        return m_notifMgr;
    }

    @Override
    public String persistentDeviceId() {
        // Delegates to Global.getAndroidID with the application object, unlike deviceId, which
        // returns null here.
        return Global.getAndroidID(SingleWeFiApp.getInstance().App());
    }

    @Override
    public void setActivityManager(ActivityManagerItf activityMgr) {
        // Replaces the cached manager. Passing null makes the next activityManager call build a
        // fresh default. The other setters work the same way for their getters.
        m_activityMgr = activityMgr;
    }

    @Override
    public void setConnectivityMngr(ConnectivityMngrItf conMgr) {
        m_connectivityMgr = conMgr;
    }

    @Override
    public void setLayoutInflaterMngr(LayoutInflaterItf layoutInflaterMgr) {
        m_layoutInflaterMgr = layoutInflaterMgr;
    }

    @Override
    public void setLocationManager(LocationManagerItf locationMgr) {
        m_locationMgr = locationMgr;
    }

    @Override
    public void setNotifMgr(NotificationManagerItf notifMgr) {
        m_notifMgr = notifMgr;
    }

    @Override
    public void setTelephonyMgr(TelephonyMngrItf telephonyMgr) {
        m_telephonyMgr = telephonyMgr;
    }

    @Override
    public SubscriptionMgrItf subscriptionMgr() {

        if (this.m_subscriptionMgr == null) {
            LOG.d("OsBaseFactory ,Subscription mgr created");
            m_subscriptionMgr = new WeFiSubscriptionMgr(SingleWeFiApp.getInstance().App());
        }
        return m_subscriptionMgr;
    }

    @Override
    public TelephonyMngrItf telephonyMgr() {
        if (this.m_telephonyMgr == null) {
            LOG.d("OsBaseFactory ,Telephony mgr created");
            m_telephonyMgr = new WeFiTelephonyMgr(SingleWeFiApp.getInstance().App());
        }
        return m_telephonyMgr;
    }

    public void updateAdvertisingId() {
        LOG.ds("In ");
        // Fetches are throttled using static state shared by all instances. With lastFetchTime
        // 1000 and the 60-second window, a call at 1060 does nothing and a call at 1061 starts a
        // fetch.
        long currentTimeInSeconds = System.currentTimeMillis() / 1000;
        if ((lastFetchTime + secondsBetweenFetches) < currentTimeInSeconds) {

            // getAdvertisingIdInfo blocks while it talks to Google Play services, so it runs off
            // the caller's thread. The id reaches callers only through EnginePrefs.
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info adInfo = null;
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SingleWeFiApp.getInstance().App());
                        EnginePrefs.getInstance().setAdvertisingId(adInfo.getId());
                        LOG.d("updateAdvertisingId: ", adInfo.getId());
                    } catch (IOException e) {
                        // Unrecoverable error connecting to Google Play services
                        e.printStackTrace();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        // Google Play services is not available entirely.
                        e.printStackTrace();

                    } catch (GooglePlayServicesRepairableException e) {
                        // Encountered a recoverable error connecting to Google Play services.
                        e.printStackTrace();

                    }
                }
            });
            // The time is recorded when the fetch starts, not when it succeeds, so a failed fetch
            // still blocks new attempts for the whole window.
            lastFetchTime = currentTimeInSeconds;
        }
    }

    @Override
    public String userId() {

        // With partial data collection on, the id comes straight from deviceId and none of the
        // phone identifiers below are read.
        boolean partialDataCollection = getPartialDataCollection();
        LOG.d("calculateUniqueUserId start, getPartialData=", partialDataCollection);
        if (partialDataCollection) {
            return deviceId();
        }

        //Get data
        String leftParameter = null;
        String rightParameter = null;
        String accountParameter = null;
        String user;
        //Collect data for user id
        WeFiCellPhoneType phoneType = null;
        CellCommands cellCmds = OsObjects.factory().cellCmds();
        if (cellCmds != null) {
            // CDMA phones use the device id and line number, and GSM phones use the subscriber id
            // and SIM serial. Any other type, including the NONE default, leaves both parts null
            // for the fallbacks below.
            phoneType = cellCmds.getPhoneType(WeFiCellPhoneType.NONE);
            switch (phoneType) {
                case CDMA:
                    leftParameter = cellCmds.getDeviceId();
                    rightParameter = cellCmds.getLine1Number();
                    break;
                case GSM:
                    leftParameter = cellCmds.getSubscriberId();
                    rightParameter = cellCmds.getSimSerialNumber();
                    break;
                default:
                    LOG.d("DravaNoDataSupplierImpl.calculateUniqueId: no state found, default called");
                    break;
            }
        }
        //Build out user id
        try {

            // Build.getSerial throws SecurityException without the required permission. Either
            // branch fills only empty parts, so values read above are kept. For a GSM phone with
            // IMSI "X", no SIM serial and serial "S", the parts become "X" and "S".
            String serial = Build.getSerial();
            accountParameter = serial != null ? serial : "";
            //If device id not exist replace the value with serial number
            leftParameter = !TextUtils.isEmpty(leftParameter) ? leftParameter : accountParameter;
            //If SIM is not active so take the serial as right parameter
            rightParameter = !TextUtils.isEmpty(rightParameter) ? rightParameter : accountParameter;

        } catch (SecurityException e) {
            // In case we got err while building.serial
            accountParameter = EnginePrefs.getInstance().getAdvertisingId();
            // Without the serial, a missing left part becomes the cached advertising id or "", and
            // a missing right part stays "".
            accountParameter = accountParameter != null ? accountParameter : "";
            //If device id not exist replace the value with the advertising id
            leftParameter = !TextUtils.isEmpty(leftParameter) ? leftParameter : accountParameter;
            //If SIM is not active leave the right parameter empty
            rightParameter = !TextUtils.isEmpty(rightParameter) ? rightParameter : "";

        }
        LOG.d(StringFormatter.concat("Account = " , accountParameter));
        // The two parts are combined into the id. An empty result triggers an error report that
        // carries only the presence status of each part.
        user = BaseUtilExt.buildStr(leftParameter, rightParameter);

        //If user id is empty build out debug string and report this state
        if (TextUtils.isEmpty(user)) {

            String debugStr = BaseUtilExt.buildStr(
                    "calculateUniqueUserId returns null, phoneType=", phoneType,
                    ", leftParameterStatus->", getParamStatus(leftParameter),
                    " rightParameterStatus->", getParamStatus(rightParameter),
                    " accountParameterStatus=", getParamStatus(accountParameter));

            Object[] extra = new Object[1];
            extra[0] = debugStr;
            ErrorReportsMngr.errorReport(new UnknownError("Error while calculating user id, received empty result"), extra);

        }
        // The hash is computed only when the logger's minimum level lets this debug line through.
        // A hashing failure leaves the placeholder text.
        if (Logger.getMinLogLevel() <= 3) {
            String userIdHash = "unknown hash";
            try {
                userIdHash = Global.sha256(user);
            } catch (Throwable thr) {
            }
            LOG.d("calculateUniqueUserId received:", userIdHash);
        }

        return user;
    }

    @Override
    public WiFiObserverMethods wifiObsrvr() {
        if (m_wifiObsrvr == null) {
            m_wifiObsrvr = new WeFiWiFiObserver(SingleWeFiApp.getInstance().App());
        }
        return m_wifiObsrvr;
    }

    @Override
    public WindowManagerItf windowMgr() {
        if (m_windowMgr == null) {
            m_windowMgr = new WeFiWindowManagerMgr(SingleWeFiApp.getInstance().App());
        }
        return m_windowMgr;
    }

    /**
     * Epoch seconds of the last fetch that was started. Starting at zero lets the first call
     * fetch, and secondsBetweenFetches below sets the window length.
     */
    private static long lastFetchTime = 0;
    private static int secondsBetweenFetches = 60;

    /**
     * Filled lazily by getDeviceSupport. cellIdentityItf below is filled the same way by
     * getSupportCellIdentity.
     */
    private WfDeviceSupportItf deviceSupportItf;

    private WfCellSupportItf cellIdentityItf;
}
