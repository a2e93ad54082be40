/*
 * Most commands here forward to a single collaborator and add little logic of their own. The
 * exceptions are the JSON snapshots, the file copying and listing, the user plan type kept in a
 * private preferences file, and the advertising id check. Turning Wi-Fi on or off, disconnecting
 * and forgetting a network skip the switcher and go straight to the OS Wi-Fi commands. The class's
 * own state is just the initialised flag, which stays false until the engine calls setInitialized.
 */
package com.bratenor.engine;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;

import cache.bravero.WfBraveRoException;

import com.google.android.gms.location.DetectedActivity;
import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.behave.notif.CustomCounterOperation;
import com.bratenor.core.CoreFactory;
import com.bratenor.core.impl.WfDetectedActivity;
import com.bratenor.core.impl.WfMotionActivity;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.logic.EngineService;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkEventsHandler;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.engine.sdk.callback.GetSpeedTestDownloadResults;
import com.bratenor.engine.sdk.callback.GetSpeedTestPingResults;
import com.bratenor.engine.sdk.callback.GetSpeedTestResults;
import com.bratenor.engine.sdk.callback.GetSpeedTestUploadResults;
import com.bratenor.engine.util.CrossConversion;
import com.bratenor.engine.util.General;
import com.bratenor.infra.os.factories.OsObjects;
import com.bratenor.sdk.common.IWefiSettingChanger;
import com.bratenor.sdk.common.NotificationPref;
import com.bratenor.sdk.common.RemoveProfilesType;
import com.bratenor.sdk.common.SettingsProperties;
import com.bratenor.sdk.common.UgmDialogType;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiAppChange;
import com.bratenor.sdk.common.WeFiLocation;
import com.bratenor.sdk.common.WeFiMotionType;
import com.bratenor.sdk.common.WeFiSettingsData;
import com.bratenor.sdk.common.WeFiSpocButton;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiStatEventsITF;
import com.bratenor.sdk.common.WeFiStayConnectedEvent;
import com.bratenor.sdk.common.WeFiVoipCallEvent;
import com.bratenor.sdk.common.ZennoViaCounterOperation;
import com.bratenor.sdk.common.ZennoViaNetworkInfo;
import com.bratenor.sdk.common.ZennoViaSearchFilter;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.ZennoViaUgmCategory;
import com.bratenor.sdk.common.ZennoViaWifiInfoRequest;
import com.bratenor.types.Bssid;
import com.bratenor.types.core.AccessPointItf;
import com.bratenor.util.base.WeFiTimeType;
import com.bratenor.util.infra.log.LogSection;
import com.bratenor.util.infra.log.LoggerWrapper;
import com.bratenor.util.lang.xcpt.WfException;
import com.bratenor.util.types.Ssid;

import org.json.JSONException;
import org.json.JSONObject;

import welbefen.database.entity.BeaconEntity;
import welbefen.viewModels.other.OtherViewModelsHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The engine's commands (the service's {@link SingleServiceContext#cmds()}): the SDK actions,
 * notifications and receivers call them, and each one goes to the part of the engine that does it:
 * the connection switcher (connect, scan, realms, preferences, modes, motion), the engine context
 * (access point list, UGM, sensors), the cross-platform bridge (the core), the OS Wi-Fi commands,
 * the engine service (foreground notification) and the engine settings.
 */
public class ServiceCmdsImpl implements ServiceCmds
{
	private static final LoggerWrapper LOG = LoggerWrapper.getLogger(LogSection.Engine);
	/**
	 * Name of a private SharedPreferences file, separate from EnginePrefs, which this class uses
	 * only for the user's plan type under PLAN_TYPE_KEY.
	 */
	private static final String PLAN_PREFS = "wefi_user_plan";
	private static final String PLAN_TYPE_KEY = "plan_type";

	private final Context m_app;
	private final EngineService m_service;
	/**
	 * Held as the concrete WeFiEngineContext rather than EngineContext because enableSensorManager
	 * is called on it, and the EngineContext interface has no such method.
	 */
	private final WeFiEngineContext m_engnCtx;
	private final ConnectionSwitcher m_connSwitcher;
	/**
	 * False from construction until setInitialized is called; isInitialized returns it, and
	 * getWeFiTechStateAsJson includes it.
	 */
	private boolean m_initialized;

	public ServiceCmdsImpl(Context app, EngineService service, WeFiEngineContext engnCtx, ConnectionSwitcher connSwitcher)
	{
		m_app = app;
		m_service = service;
		m_engnCtx = engnCtx;
		m_connSwitcher = connSwitcher;
	}

	/** Called by the engine once its context and switcher are initialised. */
	void setInitialized()
	{
		m_initialized = true;
	}

	@Override
	public boolean isInitialized()
	{
		return m_initialized;
	}

	@Override
	public void setWiFi(boolean enabled)
	{
		// Turns Wi-Fi on or off directly through the OS Wi-Fi commands, without passing through
		// the connection switcher.
		LOG.i("setWiFi ", enabled);
		if (enabled)
			OsObjects.factory().wifiCmds().turnOn();
		else
			OsObjects.factory().wifiCmds().turnOff();
	}

	@Override
	public void sendLogMail()
	{
		// Sends the same debug info as sendDebugInfo; the two commands differ only in name.
		m_engnCtx.cpBridge().sendDebugInfo();
	}

	@Override
	public void sendDebugInfo()
	{
		m_engnCtx.cpBridge().sendDebugInfo();
	}

	@Override
	public void doInternetTest()
	{
		m_engnCtx.cpBridge().doInternetTest();
	}

	/**
	 * The OS forgets the network's saved configuration; the profiles tracker hears of it through
	 * the profile-change broadcast.
	 */
	@Override
	public void forgetAP(WeFiAPInfo info)
	{
		// Converts the SDK's SSID string and encryption type to the engine's own types before the
		// OS removes the profile.
		OsObjects.factory().wifiCmds().removeProfile("forgetAP", Ssid.FromString(info.getSSID()),
				CrossConversion.fromZennoViaEncryptionType(info.getEncType()), true);
	}

	@Override
	public void getPreferncesList()
	{
		m_connSwitcher.getPreferncesList();
	}

	@Override
	public void getProfilesList()
	{
		m_connSwitcher.getProfilesList();
	}

	@Override
	public void refreshScan()
	{
		m_connSwitcher.refreshScanByUser();
	}

	@Override
	public void connect(WeFiAPInfo info, String optional, boolean calculate)
	{
		m_connSwitcher.onConnectRequest(info, optional, calculate);
	}

	@Override
	public void disconnect()
	{
		// Disables the current network and disconnects at the OS level; the switcher is not
		// called.
		OsObjects.factory().wifiCmds().disableNetworkAndDisconnect();
	}

	@Override
	public void requestRealmsList()
	{
		m_connSwitcher.requestRealmsList();
	}

	@Override
	public void saveRealmCredentials(String realmName, String username, String password, boolean rememberMe)
	{
		m_connSwitcher.saveRealmCredentials(realmName, username, password, rememberMe);
	}

	private SdkEventsHandler sdkHandler()
	{
		// Looks up the SDK events handler through the service on every call rather than once, so
		// each speed test gets the handler that exists at that moment.
		return SdkService.getSdkHandler(EngineService.getSdkService(m_service));
	}

	@Override
	public void doSpeedTest()
	{
		// The test runs on the thread pool and reports to the SDK handler, so this call returns at
		// once with no result. The download, upload and ping commands below work the same way.
		new GetSpeedTestResults(sdkHandler()).submitOnThreadPool();
	}

	@Override
	public void doSpeedTestDownload()
	{
		new GetSpeedTestDownloadResults(sdkHandler()).submitOnThreadPool();
	}

	@Override
	public void doSpeedTestUpload()
	{
		new GetSpeedTestUploadResults(sdkHandler()).submitOnThreadPool();
	}

	@Override
	public void doSpeedTestPing()
	{
		new GetSpeedTestPingResults(sdkHandler()).submitOnThreadPool();
	}

	@Override
	public void requestLocation()
	{
		m_connSwitcher.onLocationRequest();
	}

	@Override
	public void quitWeFi()
	{
		m_connSwitcher.onWeFiQuit();
	}

	/** Google's activity types have the same numbers as the engine's motion types. */
	@Override
	public void setMotionActivity(DetectedActivity activity, List<DetectedActivity> detections)
	{
		// Each detection keeps only its type and confidence. An empty detections list gives an
		// empty list, and the most likely activity is wrapped together with it.
		List<WfDetectedActivity> list = new ArrayList<>();
		for (DetectedActivity d : detections)
			list.add(new WfDetectedActivity(d.getType(), d.getConfidence()));
		m_connSwitcher.setMotionActivity(new WfMotionActivity(activity.getType(), activity.getConfidence(), list));
	}

	@Override
	public void setMotionType(int type, int confidence)
	{
		// The caller's raw int becomes a WeFiMotionType through fromInt before it reaches the
		// switcher.
		m_connSwitcher.setMotionType(WeFiMotionType.fromInt(type), confidence);
	}

	@Override
	public void ForceWisprLogin()
	{
		m_engnCtx.cpBridge().ForceWisprLogin();
	}

	@Override
	public void ForceBandwidthTest()
	{
		m_engnCtx.cpBridge().ForceBandwidthTest();
	}

	@Override
	public void ForceServerTalk()
	{
		m_engnCtx.cpBridge().ForceServerTalk();
	}

	@Override
	public void setBarPressure(int pressure)
	{
		m_connSwitcher.setBarPressure(pressure);
	}

	@Override
	public void setDcLevel(int type)
	{
		EnginePrefs.getInstance().setDcLevel(type);
	}

	/**
	 * On: the automatic mode of the screen-on state; off: the engine only watches (monitor mode)
	 * and connects nowhere by itself.
	 */
	@Override
	public void setAutoMode(boolean autoMode)
	{
		// Turning auto on lets the switcher choose the mode. Turning it off sets a new
		// MonitorConnectionMode as the context's next mode without going through the switcher.
		if (autoMode)
			m_connSwitcher.setNewConnectionMode(true);
		else
			m_engnCtx.setNextConnMode(new MonitorConnectionMode(m_engnCtx));
	}

	@Override
	public void setUserPreference(WeFiSpotPreference preference)
	{
		m_connSwitcher.onSetUserPreference(preference);
	}

	private SharedPreferences planPrefs()
	{
		// Opened on each call; MODE_PRIVATE keeps the file readable only by this app.
		return m_app.getSharedPreferences(PLAN_PREFS, Context.MODE_PRIVATE);
	}

	@Override
	public String getUserPlanType()
	{
		// Null until setUserPlanType has stored a value.
		return planPrefs().getString(PLAN_TYPE_KEY, null);
	}

	@Override
	public void setUserPlanType(String planType)
	{
		// apply() updates the in-memory preferences at once and writes them to disk in the
		// background, so a following getUserPlanType already sees the new value.
		planPrefs().edit().putString(PLAN_TYPE_KEY, planType).apply();
	}

	@Override
	public void setFilterScanList(List<WeFiAPInfo> filteredScan)
	{
		m_engnCtx.apMan().setFilterScanList(filteredScan);
	}

	@Override
	public void startForegroundService(Notification notification)
	{
		m_service.startForegroundService(notification);
	}

	@Override
	public void stopForegroundService()
	{
		m_service.stopForegroundService();
	}

	@Override
	public void notifySpocDisplayed()
	{
		m_engnCtx.cpBridge().SpocDisplayed();
	}

	@Override
	public void notifySpocClicked(WeFiSpocButton button)
	{
		m_engnCtx.cpBridge().SpocClicked(button);
	}

	@Override
	public void notifyStayConnectedEvent(WeFiStayConnectedEvent event)
	{
		m_engnCtx.cpBridge().notifyStayConnectedEvent(event);
	}

	@Override
	public void notifyStayConnectedEvent(boolean allow)
	{
		// true maps to SCE_START and false to SCE_END, and the event then goes the same way as one
		// passed in directly.
		notifyStayConnectedEvent(allow ? WeFiStayConnectedEvent.SCE_START : WeFiStayConnectedEvent.SCE_END);
	}

	@Override
	public void notifyNotificationCleared()
	{
		m_engnCtx.cpBridge().notifyNotificationCleared();
	}

	@Override
	public void notifyVoipCallEvent(WeFiVoipCallEvent voipCallEvent)
	{
		m_engnCtx.cpBridge().notifyVoipCallEvent(voipCallEvent);
	}

	@Override
	public void setAdId(String adId)
	{
		EnginePrefs.getInstance().setAdvertisingId(adId);
	}

	@Override
	public boolean checkAdvertisingId(boolean read)
	{
		// The stored advertising id goes to the OS factory, which returns the id to use, or null.
		// With read true, a non-null result is saved back to EnginePrefs; with read false, nothing
		// is stored. Either way the method returns whether an id exists, so a null id gives false.
		String adId = OsObjects.factory().getAdvertisingId(EnginePrefs.getInstance().getAdvertisingId());
		if (read && adId != null)
			EnginePrefs.getInstance().setAdvertisingId(adId);
		return adId != null;
	}

	@Override
	public void setIsCollectEncrypted(boolean isCollect)
	{
		EnginePrefs.getInstance().setIsCollectEncrypted(isCollect);
	}

	@Override
	public boolean checkCollectEncrypted(boolean read)
	{
		return EnginePrefs.getInstance().getIsCollectEncrypted();
	}

	@Override
	public void launchUxtFileCreation()
	{
		m_engnCtx.cpBridge().launchUxtFileCreation();
	}

	@Override
	public void uploadAllUxtFiles()
	{
		m_engnCtx.cpBridge().uploadAllUxtFiles();
	}

	@Override
	public void setAcceptTermsAutoLogin(String apInfoGUID, boolean acceptTerms)
	{
		m_connSwitcher.setAcceptTermsAutoLogin(apInfoGUID, acceptTerms);
	}

	/** The notification preference goes back to its default (always show). */
	@Override
	public void setDefaultNotifSettings()
	{
		EnginePrefs.getInstance().setNotifPref(NotificationPref.ALWAYS_SHOW);
	}

	@Override
	public IWefiSettingChanger getSettingChanger()
	{
		return SingleServiceContext.settingChanger();
	}

	@Override
	public void removeProfiles(RemoveProfilesType removeProfilesType)
	{
		m_connSwitcher.removeProfiles(removeProfilesType);
	}

	@Override
	public void killWeFiProcess()
	{
		LOG.i("killWeFiProcess");
		// Kills this app's own process by its pid; nothing after this call runs, so the log line
		// above is the last trace.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * The request names the access point by BSSID; the core's record of it is what the UGM
	 * manager updates, and the switcher hears when the update ends.
	 */
	@Override
	public void ugmVenueWebUpdate(ZennoViaWifiInfoRequest request, WeFiApAffinity weFiApAffinity,
			ZennoViaUgmCategory category, UgmDialogType dialogType)
	{
		// The BSSID arrives as a string in the request and is parsed before the core's access
		// point manager is asked for the matching record.
		AccessPointItf ap = CoreFactory.GetApMgr().GetAccessPointByBssid(Bssid.FromString(request.getBSSIDAsString()));
		// An unknown BSSID ends the call with a warning: no UGM update starts, and the switcher
		// passed below gets no finish callback.
		if (ap == null)
		{
			LOG.w("ugmVenueWebUpdate: unknown access point ", request.getSSID());
			return;
		}
		m_engnCtx.ugmMngr().ugmVenueWebUpdate(General.cloneAccessPointItf(ap), weFiApAffinity, dialogType, category, m_connSwitcher);
	}

	@Override
	public void sendStatisticsEvent(WeFiStatEventsITF weFiStatEvents)
	{
		m_connSwitcher.sendStatisticsEvent(weFiStatEvents);
	}

	/** The beacon waits in the beacon store until the beacon worker sends it. */
	@Override
	public void addBeacon(String macAddress, String nonce)
	{
		// BeaconEntity takes the nonce first and the MAC address second, the reverse of this
		// method's parameter order.
		OtherViewModelsHolder.INSTANCE.getBeaconViewModel().addEntity(new BeaconEntity(nonce, macAddress));
	}

	@Override
	public void onOpaNotifRemoved()
	{
		m_connSwitcher.onOpaNotifRemoved();
	}

	@Override
	public void setMockCellLocation(WeFiLocation loc)
	{
		// Hands the given location to the bridge's location-detected notification.
		m_engnCtx.cpBridge().notifyLocationDetected(loc);
	}

	/** The measurement times and connection state of the engine, as JSON. */
	@Override
	public String getMeasurementsAsJson()
	{
		// A JSONException stops the filling: the fields already put stay, the rest are missing,
		// and the partial object is still returned. A missing connection mode is written by
		// String.valueOf as the string "null".
		JSONObject json = new JSONObject();
		try
		{
			json.put("lastMeasurementCall", m_engnCtx.lastMeasurementCall());
			json.put("lastAppMeasurementCall", m_engnCtx.lastAppMeasurementCall());
			json.put("lastConnectedTime", m_engnCtx.getLastConnectedTime());
			json.put("connectionMode", String.valueOf(m_engnCtx.currConnMode() == null ? null : m_engnCtx.currConnMode().type()));
			json.put("time", WeFiTimeType.currentTimeMillis());
		}
		catch (JSONException e)
		{
			LOG.e("getMeasurementsAsJson: ", e.getMessage());
		}
		return json.toString();
	}

	/**
	 * The counter change (the calling app's key, the counter, the operation and its value, as the
	 * SDK action and the counter receiver pass them) goes to the behaviour manager (the UXT data);
	 * the value is returned.
	 */
	@Override
	public long updateCustomCounter(String organizationKey, String counterName, ZennoViaCounterOperation operation, long value)
	{
		BehaviorMgrItf behaviorMgr = m_engnCtx.cpBridge().behaviorMgr();
		// Without a behaviour manager the change is dropped without a log entry, yet the value is
		// still returned. That value is the one passed in, not a counter total, and the time stamp
		// uses local time.
		if (behaviorMgr != null)
			behaviorMgr.Notify(new CustomCounterOperation(WeFiTimeType.localTimeInMillis(), organizationKey, counterName,
					CrossConversion.fromZennoViaCounterOperation(operation), value));
		return value;
	}

	@Override
	public void saveAPstoOfflineCache()
	{
		m_engnCtx.cpBridge().saveAPstoOfflineCache();
	}

	@Override
	public void clearReportedApList()
	{
		m_engnCtx.cpBridge().clearReportedApList();
	}

	@Override
	public long getLastCacheUpdateTime()
	{
		return m_engnCtx.cpBridge().getLastCacheUpdateTime();
	}

	@Override
	public void cleanOfflineCache()
	{
		m_engnCtx.cpBridge().cleanOfflineCache();
	}

	@Override
	public ZennoViaSearchResponse retrieveNetworkInfo(ZennoViaWifiInfoRequest request)
	{
		return m_engnCtx.cpBridge().retrieveNetworkInfo(request);
	}

	@Override
	public List<ZennoViaNetworkInfo> prioritizeNetworks(List<ZennoViaNetworkInfo> networks)
	{
		return m_engnCtx.cpBridge().prioritizeNetworks(networks);
	}

	@Override
	public void onAppChangeAction(WeFiAppChange ca, String pkgName, String timeStamp)
	{
		m_connSwitcher.onAppChangeAction(ca, pkgName, timeStamp);
	}

	@Override
	public void braveRo(ZennoViaSearchFilter filter, SdkClient sdkClient, boolean notifySearchCompleted) throws WfBraveRoException
	{
		m_engnCtx.cpBridge().braveRo(filter, sdkClient, notifySearchCompleted);
	}

	@Override
	public void notifyConnectionModeStatus()
	{
		// Reads currConnMode().type() without a null check, so a current connection mode must
		// already be set when this is called.
		m_engnCtx.cpBridge().notifyConnectionModeStatus(m_engnCtx.currConnMode().type(), m_engnCtx.apMan().activeAp());
	}

	/** A file of the engine's home folder is copied to the shared storage (and deleted when asked). */
	@Override
	public void openFile(String fileName, boolean delete)
	{
		// Source and copy share the file name: the source lies in the engine's home folder, and
		// the copy goes to the app's external files folder, replacing any file of that name there.
		File src = new File(SingleServiceContext.getInstance().getHomeDir(), fileName);
		File dst = new File(m_app.getExternalFilesDir(null), fileName);
		try (java.io.InputStream in = new java.io.FileInputStream(src);
			 java.io.OutputStream out = new java.io.FileOutputStream(dst))
		{
			byte[] buf = new byte[8192];
			int n;
			// Copies in 8 KB chunks until read returns -1 at the end of the file;
			// try-with-resources closes both streams on normal and failed exit.
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
		}
		catch (Exception e)
		{
			LOG.e("openFile ", fileName, " failed: ", e.getMessage());
			// Any failure, including a missing source file, returns before the delete step, so the
			// source is removed only after a full copy.
			return;
		}
		if (delete && !src.delete())
			LOG.w("openFile: could not delete ", fileName);
	}

	/** The names of the files in the engine's home folder. */
	@Override
	public List<String> getFileList()
	{
		List<String> names = new ArrayList<String>();
		// File.list() returns null when the home path is not a readable folder, and that case
		// gives an empty list here.
		String[] files = new File(SingleServiceContext.getInstance().getHomeDir()).list();
		if (files != null)
			for (String f : files)
				names.add(f);
		return names;
	}

	@Override
	public void enableSensorManager(boolean enable)
	{
		m_engnCtx.enableSensorManager(enable);
	}

	/**
	 * The shared changer is cast to SettingChanger, the class that has setProperty; any other
	 * IWefiSettingChanger held there would throw ClassCastException.
	 */
	@Override
	public void setProperty(SettingsProperties prop, WeFiSettingsData data)
	{
		((com.bratenor.engine.logic.SettingChanger) SingleServiceContext.settingChanger()).setProperty(prop, data);
	}

	/** The engine's technical state: its mode, Wi-Fi and cell state, as JSON. */
	@Override
	public String getWeFiTechStateAsJson()
	{
		// Handles a JSONException the same way as getMeasurementsAsJson. A null mode, OS state or
		// access point manager shows as the string "null" instead of causing a failure.
		JSONObject json = new JSONObject();
		try
		{
			json.put("initialized", m_initialized);
			json.put("connectionMode", String.valueOf(m_engnCtx.currConnMode() == null ? null : m_engnCtx.currConnMode().type()));
			json.put("wifiState", String.valueOf(m_engnCtx.osState() == null ? null : m_engnCtx.osState().wifiState()));
			json.put("activeAp", String.valueOf(m_engnCtx.apMan() == null ? null : m_engnCtx.apMan().activeAp()));
			json.put("floodgate", m_engnCtx.cpBridge().getFloodgateDebugString());
		}
		catch (JSONException e)
		{
			LOG.e("getWeFiTechStateAsJson: ", e.getMessage());
		}
		return json.toString();
	}
}
