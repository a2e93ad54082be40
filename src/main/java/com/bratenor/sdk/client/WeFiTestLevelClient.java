/*
 * Acts as a test-level, in-process client layered on the low-level client. Outgoing commands are
 * wrapped in callable objects and handed to executeRemoteRequest. Engine callbacks arrive through
 * the notify methods and are passed on to the observer in m_lowObsrvr. Most commands keep one
 * cached callable per kind: it is built on first use and reset with fresh arguments on later
 * calls, while a few commands build a new callable every time. Many methods cast m_lowObsrvr to
 * IWeFiTestLevelObserver, so the observer must implement that interface or those calls throw
 * ClassCastException. The static initializer widens the shared callback mask so the engine reports
 * the callbacks this level handles.
 */
package com.bratenor.sdk.client;

import android.content.Context;
import android.util.Log;

import com.bratenor.datapolling.permissions.PermissionType;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.infra.prefs.WeFiPrefsDefaults;
import com.bratenor.sdk.common.CommCacheState;
import com.bratenor.sdk.common.IWefiSettingChanger;
import com.bratenor.sdk.common.RemoveProfilesType;
import com.bratenor.sdk.common.SpeedTestData;
import com.bratenor.sdk.common.UgmDialogType;
import com.bratenor.sdk.common.ZennoViaSearchFilter;
import com.bratenor.sdk.common.ZennoViaSearchResponse;
import com.bratenor.sdk.common.ZennoViaUgmCategory;
import com.bratenor.sdk.common.ZennoViaWifiInfoRequest;
import com.bratenor.sdk.common.WeFiAPInfo;
import com.bratenor.sdk.common.WeFiApAffinity;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiInternalCmds;
import com.bratenor.sdk.common.WeFiLocation;
import com.bratenor.sdk.common.WeFiOpnRealmInfo;
import com.bratenor.sdk.common.WeFiSdkStateChangedEvents;
import com.bratenor.sdk.common.WeFiSpocButton;
import com.bratenor.sdk.common.WeFiSpotPreference;
import com.bratenor.sdk.common.WeFiStatEventsITF;
import com.bratenor.sdk.common.WeFiWifiConfiguration;

import java.util.List;

/**
 * 
 * <p>Title: WeFiTestLevelClient.</p>
 * <p>Description: Implements TestLevel Client in process API </p>
 */
public class WeFiTestLevelClient extends WeFiLowLevelClient implements WeFiBraveRoClient
{
	/**
	 * Cached callables, one per command kind, each null until its command is first sent;
	 * afterwards the same instance is reset and resubmitted instead of being reallocated.
	 */
	private RemoveProfilesCallable 				 m_removeProfilesClbl        = null;
	private ForgetApCallable              	     m_forgetApClbl              = null;
	private KillWeFiProcessCallable              m_KillWeFiProcessClbl       = null;
	private FilterWeFiScanListCallable           m_filterWeFiScanListClbl    = null;
	private ResetCacheCallable                   m_resetCacheClbl            = null;
	private SaveCredentialsCallable              m_saveCredentialsClbl       = null;
	private SetAcceptTermsAutoLoginCallable      m_setAcceptTermsAutoLoginClbl = null;
	private SendLogFileCallable                  m_sendLogFileClbl           = null;
	private UgmVenueWebUpdateCallable            m_ugmWebUpdate              = null;
	private OpenFileCallable                     m_openFileClbl              = null;
    private SendAllErrorsCallable                m_sendAllErrorsClbl         = null;
    private SetMockCellLocationCallable          m_setMockCellLocClbl        = null;
    private SetUserPreferenceCallable            m_setUserPreferenceClbl     = null;
    private NotifySpocClickedCallable            m_notifySpocClickedClbl     = null;

    // Flags for low level callbacks, specific for this level
    static
    {
    	// Runs once when the class loads and replaces the shared static mask with the widened one;
    	// updateCallbackFlags can later OR in more bits but never clears any.
    	WeFiLowLevelClient.LowLevelCallbackFlags = initFlags();
    }
    
    /**
     * Builds the mask by OR-ing the parent's flags with this level's callback bits, so every
     * parent bit stays set; for instance, a parent mask 0b0011 OR-ed with a bit 0b1000 yields
     * 0b1011.
     */
    public static Long initFlags()
    {
    	return (WeFiLowLevelClient.initFlags() |
    			WeFiCallbackBitFlags.onFilterScanList.getValue()       |
                WeFiCallbackBitFlags.onServerStateChanged.getValue()   |
                WeFiCallbackBitFlags.onCommCacheStateChanged.getValue() |
                WeFiCallbackBitFlags.onCommCacheFileDownloaded.getValue() |
                WeFiCallbackBitFlags.onRealmListUpdate.getValue()		  |
                WeFiCallbackBitFlags.onGetProfileListResponse.getValue() |
                WeFiCallbackBitFlags.onExtendedStateChanged.getValue() |
                WeFiCallbackBitFlags.onZennoViaSearchResponse.getValue() |
                WeFiCallbackBitFlags.onGetFileListResponse.getValue() |
                WeFiCallbackBitFlags.onSpeedtestDone.getValue()
    			);
    }

    public void SendStatisticsEvent(WeFiStatEventsITF statEvent)
    {
    	// Builds a new callable on every call rather than caching one, and passes the observer
    	// cast to the test-level type.
    	executeRemoteRequest(new SendStatisticsEventCallable(this, (IWeFiTestLevelObserver)m_lowObsrvr,statEvent));    	
    }
    
    public void addBeacon(String strBeaconUuid, String strHtml)
    {
    	// No observer is given to this callable, so this path reports nothing back through
    	// m_lowObsrvr.
    	executeRemoteRequest(new AddBeaconCallable(this, strBeaconUuid, strHtml));
    }

    public void filterScanList(List<WeFiAPInfo> scanList)
    {
    	// Lazy create-or-reset: the first call allocates the callable, and later calls rebind it
    	// to this client, the current observer and the new scan list before executing.
    	if(m_filterWeFiScanListClbl == null)
    		m_filterWeFiScanListClbl = new FilterWeFiScanListCallable(this, (IWeFiTestLevelObserver)m_lowObsrvr, scanList);
    	else
    		m_filterWeFiScanListClbl.reset(this, (IWeFiTestLevelObserver)m_lowObsrvr, scanList);
    	executeRemoteRequest(m_filterWeFiScanListClbl);
    }
    
    public void forgetAp(WeFiAPInfo ap)
    {
    	// Same create-or-reset pattern as filterScanList, carrying the access point to forget.
    	if(m_forgetApClbl == null)
    		m_forgetApClbl = new ForgetApCallable(this, (IWeFiTestLevelObserver)m_lowObsrvr, ap);
    	else
    		m_forgetApClbl.reset(this, (IWeFiTestLevelObserver)m_lowObsrvr, ap);
    	executeRemoteRequest(m_forgetApClbl);
    }
    
    public void killWeFiProcess()
    {
    	// The callable carries no arguments beyond the client and observer, so reset only rebinds
    	// those two.
    	if(m_KillWeFiProcessClbl == null)
    		m_KillWeFiProcessClbl = new KillWeFiProcessCallable(this, (IWeFiTestLevelObserver)m_lowObsrvr);
    	else
    		m_KillWeFiProcessClbl.reset(this, (IWeFiTestLevelObserver)m_lowObsrvr);
    	executeRemoteRequest(m_KillWeFiProcessClbl);
    }
    
    @Override
    public void notifyBehaviourRequestSent(String requestId)
    {
    	// Forwards directly with no null check, so m_lowObsrvr must already be set when the engine
    	// delivers this callback, or a NullPointerException results; the same holds for the other
    	// notify methods.
    	m_lowObsrvr.OnBehaviourRequestSent(requestId);
    }
    
    @Override
    public void notifyOnCommCacheFileDownloaded(String requestId, String filename, String path)
    {
    	m_lowObsrvr.OnCommCacheFileDownloaded(requestId, filename, path);
    }

    @Override
    public void notifyOnCommCacheStateChanged(CommCacheState state)
    {
    	m_lowObsrvr.OnCommCacheStateChanged(state);
    }
    
    @Override
    public void notifyOnExtendedStateChanged(WeFiExtendedState state, WeFiSdkStateChangedEvents wifiStateChangedEv)
    {
    	m_lowObsrvr.OnExtendedStateChanged(state,wifiStateChangedEv);
    }

    @Override
    public void notifyOnGetFileListResponse(List<String> fileList)
    {
    	// Relays the engine's file list unchanged to the observer's onGetFileList.
    	m_lowObsrvr.onGetFileList(fileList);
    }
    
    @Override
    public void notifyOnGetProfileListResponse(WeFiWifiConfiguration config)
    {
    	m_lowObsrvr.onGetprofileList(config);
    }
    
    @Override
    public void notifyOnGetSessionsResponse(String sessionId)
    {
   		m_lowObsrvr.onGetSessions(sessionId);
    }
    
    @Override
    public void notifyOnGetWeFiTechStateResponse(String state)
    {
    	m_lowObsrvr.onGetWeFiTechState(state);
    }

	@Override
	public void notifyOnOnSpeedTestDone(SpeedTestData speedTestData)
	{
		// speedTestData must be non-null, because getLastRx is read for the debug log before the
		// data is forwarded.
		Log.d("tester!!", "speedTest:"+speedTestData.getLastRx());
		((IWeFiTestLevelObserver)m_lowObsrvr).onSpeedTestResponse(speedTestData);
	}
	
    @Override
    public void notifyOnOnSpeedTestDownloadDone(SpeedTestData speedTestData)
    {
    	((IWeFiTestLevelObserver)m_lowObsrvr).onSpeedTestDownloadResponse(speedTestData);
    }
    
    @Override
    public void notifyOnOnSpeedTestPingDone(SpeedTestData speedTestData)
    {
    	((IWeFiTestLevelObserver)m_lowObsrvr).onSpeedTestPingResponse(speedTestData);
    }
    
    @Override
    public void notifyOnOnSpeedTestUploadDone(SpeedTestData speedTestData)
    {
    	((IWeFiTestLevelObserver)m_lowObsrvr).onSpeedTestUploadResponse(speedTestData);
    }
    
	@Override
	public void notifyOnPrefListUpdate(List<WeFiSpotPreference> prefList)
	{
		m_lowObsrvr.OnPrefListUpdate(prefList);
	}
    
    @Override
	public void notifyOnRealmListUpdate(List<WeFiOpnRealmInfo> OpnRealmList)
	{
		m_lowObsrvr.OnRealmListUpdate(OpnRealmList);
	}

    @Override
    public void notifyOnServerStateChanged(WeFiExtendedState srvrState)
    {
    	m_lowObsrvr.OnServerStateChanged(srvrState);
    }

	@Override
	public void notifyOnUxtFileUploaded(String fileName)
	{
		m_lowObsrvr.onUxtFileUploaded(fileName);
	}

    @Override
    public void notifyOnZennoViaSearchResponse(List<ZennoViaSearchResponse> searchResponseList, boolean hasMoreResponses) 
    {
    	// This is the only callback that checks the observer type first; a plain low-level
    	// observer simply does not receive search results instead of causing a cast failure.
    	if(m_lowObsrvr instanceof IWeFiTestLevelObserver)
    		((IWeFiTestLevelObserver)m_lowObsrvr).onSearchResponse(searchResponseList, hasMoreResponses);
    }

    public void notifySpocClicked(WeFiSpocButton button)
    {
    	if(m_notifySpocClickedClbl == null)
    		m_notifySpocClickedClbl = new NotifySpocClickedCallable(this, (IWeFiTestLevelObserver)m_lowObsrvr, button);
    	else
    		m_notifySpocClickedClbl.reset(this, (IWeFiTestLevelObserver)m_lowObsrvr, button);
    	executeRemoteRequest(m_notifySpocClickedClbl);
    }
    

	public void openFile(String fileName, boolean bAppend)
	{
		// Without the write-storage permission the method returns before building or sending
		// anything, so the caller gets no request and no callback.
		if (PermissionType.WRITE_EXTERNAL_STORAGE.enabled() == false)
		{
			// Missing permission: WRITE_EXTERNAL_STORAGE
			return;
		}
		if(m_openFileClbl == null)
			m_openFileClbl = new OpenFileCallable(this, (IWeFiTestLevelObserver)m_lowObsrvr, fileName, bAppend);
		else
			m_openFileClbl.reset(this, (IWeFiTestLevelObserver)m_lowObsrvr, fileName, bAppend);
		executeRemoteRequest(m_openFileClbl);
	}
    
    public void removeProfiles(RemoveProfilesType rmProfilesType)
    {
    	// The removal type passed in is stored into the cached callable, replacing whatever the
    	// previous call set.
    	if(m_removeProfilesClbl == null)
    		m_removeProfilesClbl = new RemoveProfilesCallable(this, (IWeFiTestLevelObserver)m_lowObsrvr, rmProfilesType);
    	else
    		m_removeProfilesClbl.reset(this, (IWeFiTestLevelObserver)m_lowObsrvr, rmProfilesType);
    	executeRemoteRequest(m_removeProfilesClbl);
    }

    public void resetCache(boolean clearAll)
    {
    	// clearAll travels with the request to the engine, and the cached callable is reused
    	// across calls.
    	if(m_resetCacheClbl == null)
    		m_resetCacheClbl = new ResetCacheCallable(this, (IWeFiTestLevelObserver)m_lowObsrvr, clearAll);
    	else
    		m_resetCacheClbl.reset(this, (IWeFiTestLevelObserver)m_lowObsrvr, clearAll);
    	executeRemoteRequest(m_resetCacheClbl);
    }
    
    public void runWefiWithoutEULA(Context context, String intentName)
    {
    	// The preferences context is set before the engine service starts, and m_pkgName is passed
    	// as stored at that moment; setPackageName is one way to set it, so calling it first
    	// avoids passing a stale or null name.
    	WeFiPrefsDefaults.setContext(context);
    	SingleWeFiApp.startEngineService(true, context, m_pkgName);
    }

    public void saveRealmCredentials(String realm, String userName, String password, boolean acceptTerms)
    {
    	// The credentials and the acceptTerms flag go into the cached callable, which takes no
    	// observer.
    	if(m_saveCredentialsClbl == null)
    		m_saveCredentialsClbl = new SaveCredentialsCallable(this, realm, userName, password, acceptTerms);
    	else
    		m_saveCredentialsClbl.reset(this, realm, userName, password, acceptTerms);
    	executeRemoteRequest(m_saveCredentialsClbl);
    }
    
    @Override
	public void searchNetworksInVicinity(ZennoViaSearchFilter filter)
	{
    	// Builds a fresh callable for each search with the third argument fixed to false; results
    	// come back through notifyOnZennoViaSearchResponse.
    	executeRemoteRequest(new SearchNetworksInVicinityCallable(this, filter,false)); 
	}

    public void sendAllErrors()
    {
    	if(m_sendAllErrorsClbl == null)
    		m_sendAllErrorsClbl = new SendAllErrorsCallable(this, (IWeFiTestLevelObserver)m_lowObsrvr);
    	else
    		m_sendAllErrorsClbl.reset(this, (IWeFiTestLevelObserver)m_lowObsrvr);
    	executeRemoteRequest(m_sendAllErrorsClbl);
    }
    
    public void sendInternalCmds(WeFiInternalCmds cmd)
    {
    	// A new callable is created for each command, so repeated commands do not share state.
    	executeRemoteRequest(new internalCmdsCallable(this, cmd));    	
    }

    public void sendLogMail()
    {
    	// The log-mail callable holds only the client reference, so reset just rebinds it.
    	if(m_sendLogFileClbl == null)
    		m_sendLogFileClbl = new SendLogFileCallable(this);
    	else
    		m_sendLogFileClbl.reset(this);
    	executeRemoteRequest(m_sendLogFileClbl);
    }
    
    public void setAcceptTermsAutoLogin(String realmName, boolean bAutoLogin)
    {
    	// The realm name and auto-login flag are bound into the cached callable, which takes no
    	// observer.
    	if (m_setAcceptTermsAutoLoginClbl == null)
    		m_setAcceptTermsAutoLoginClbl = new SetAcceptTermsAutoLoginCallable(this, realmName, bAutoLogin);
    	else
    		m_setAcceptTermsAutoLoginClbl.reset(this, realmName, bAutoLogin);
    	executeRemoteRequest(m_setAcceptTermsAutoLoginClbl);
    }

    public void setMockCellLocation(WeFiLocation location)
    {
    	// The location is bound into the cached callable along with the test-level observer.
    	if (m_setMockCellLocClbl == null)
    		m_setMockCellLocClbl = new SetMockCellLocationCallable(this, (IWeFiTestLevelObserver)m_lowObsrvr, location);
    	else
    		m_setMockCellLocClbl.reset(this, (IWeFiTestLevelObserver)m_lowObsrvr, location);
    	executeRemoteRequest(m_setMockCellLocClbl);
    }
    
    public void setPackageName(String pkgName)
    {
    	// Stores the package name that runWefiWithoutEULA later hands to
    	// SingleWeFiApp.startEngineService.
    	m_pkgName = pkgName;
    }
    
    public void setServiceName(String srvcName)
    {
    	m_serviceName = srvcName;
    }
    
	public void setUserPreference(WeFiSpotPreference userPref)
	{
		// Same create-or-reset pattern, without an observer argument.
		if(m_setUserPreferenceClbl == null)
			m_setUserPreferenceClbl = new SetUserPreferenceCallable(this, userPref);
		else
			m_setUserPreferenceClbl.reset(this, userPref);
    	executeRemoteRequest(m_setUserPreferenceClbl);
	}
	
	public void updateCallbackFlags(Long clbkflags)
    {
		// Because the mask is static, the added bits affect every client in the process; for
		// example, a mask of 0b0101 updated with 0b0010 becomes 0b0111.
		WeFiLowLevelClient.LowLevelCallbackFlags |= clbkflags;
    }
	
    @Override
    public IWefiSettingChanger settingChanger()
    {
    	// Returns the settings changer held by the parent class, with no new object created.
    	return m_clientSettingChanger;
    }
    
    public void ugmVenueWebUpdate(ZennoViaWifiInfoRequest wifiInfoRequest, WeFiApAffinity affinity, ZennoViaUgmCategory ugmCategory, UgmDialogType dialogType)
    {
    	// Rebinds the cached callable with all four request values before each submission.
    	if (m_ugmWebUpdate == null)
    		m_ugmWebUpdate = new UgmVenueWebUpdateCallable(this, wifiInfoRequest, affinity, ugmCategory, dialogType);
    	else
    		m_ugmWebUpdate.reset(this, wifiInfoRequest, affinity, ugmCategory, dialogType);
    	executeRemoteRequest(m_ugmWebUpdate);
    }
}
