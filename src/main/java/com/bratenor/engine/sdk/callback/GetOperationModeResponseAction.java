/*
 * Builds an operation-mode reply for one SDK client and delivers it through that client's
 * onGetOperationModeResponse callback. The reported mode is the one last requested through the
 * API, or the service's monitor mode when that request is DONT_CARE. The reply combines this
 * engine's app info, group ids from EnginePrefs, the automatic Wi-Fi-on setting, the last cache
 * update time, the device and policy ids from the state given at construction, and the name and
 * version of a connection-manager app taken from the service's app info map. Clients are matched
 * by the onOperationModeResponse flag.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.ServiceCmds;
import com.bratenor.engine.logic.EnginePrefs;
import com.bratenor.engine.logic.MultipleInstancesHelper;
import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.engine.sdk.SdkService;
import com.bratenor.sdk.common.ProvisionClientMode;
import com.bratenor.sdk.common.ZennoViaOperationModeResponse;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiEngineAppInfo;
import com.bratenor.sdk.common.WeFiExtendedState;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

import java.util.Map;

/**
 * Client operation mode reply (includes SDK provisioning)
 */
public class GetOperationModeResponseAction extends BroadcastRunnable {

    /**
     * May be null, in which case the device id and policy id are sent as 0.
     */
    private WeFiExtendedState m_state;

    public GetOperationModeResponseAction(SdkClientsSmartCollection clntsColl, WeFiExtendedState state) {
        super(clntsColl);
        m_state = state;
    }

    @Override
    public void activate(SdkClient cs, WeFiSdkClientIdentity clntIdent) throws RemoteException {

        // Supplies the domain id, service version and connection-manager flag of this engine
        // instance.
        WeFiEngineAppInfo engineAppInfo = MultipleInstancesHelper.getCurrentEngineAppInfo(SingleServiceContext.getInstance().App());

        // SDK provisioning - check if the last api requested a client mode and use it, otherwise use the service/app choice
        ProvisionClientMode currMode = SingleServiceContext.settingChanger().getLastClientModeRequestedByApi();
        if (currMode == ProvisionClientMode.DONT_CARE)
        {
            currMode = SingleServiceContext.getInstance().monitorMode();
        }

        String ssType = engineAppInfo.getDomainId();
        boolean isConnectionMgr = engineAppInfo.isConnectionManager();
        EnginePrefs prefs = EnginePrefs.getInstance();
        String wfGroupIds = prefs.getWfGroupIds();
        boolean wfAutomaticWiFiOnEnabled = SingleServiceContext.settingChanger().getWfAutomaticWiFiOnEnabled();
        // The cast requires cmds() to return a ServiceCmds; any other type throws
        // ClassCastException out of activate.
        long lastCacheUpdateTime = ((ServiceCmds) SingleServiceContext.getInstance().cmds()).getLastCacheUpdateTime();
        long weFiDeviceId = 0;
        int policyId = 0;

        if (m_state != null) {
            weFiDeviceId = m_state.getWeFiDeviceId();
            policyId = m_state.getPolicyId();
        }

        Map<String, WeFiEngineAppInfo> appInfLst = SingleServiceContext.getInstance().getAppInfLst();
        String cmAppName = null;
        String cmAppVer = null;
        // Takes the first non-null connection-manager entry that the map's iteration yields; if
        // the map is null or holds no such entry, both name and version stay null.
        if (appInfLst != null) {
            for (WeFiEngineAppInfo engineAppInf : appInfLst.values()) {
                if (engineAppInf != null && engineAppInf.isConnectionManager()) {
                    cmAppName = engineAppInf.getDomainId();
                    cmAppVer = engineAppInf.getServiceVersion();
                    break;
                }
            }
        }

        // Null when the client's other-party version is unknown, otherwise that version's name().
        String sdkVer = cs.otherPartyVer() != null ? cs.otherPartyVer().name() : null;

        // Argument order must match the ZennoViaOperationModeResponse constructor. Several
        // neighbouring arguments share a type, so a swap would still compile.
        ZennoViaOperationModeResponse response = new ZennoViaOperationModeResponse(currMode,
                engineAppInfo.getServiceVersion(),
                lastCacheUpdateTime,
                weFiDeviceId,
                policyId,
                wfGroupIds,
                wfAutomaticWiFiOnEnabled,
                ssType,
                sdkVer,
                cmAppName,
                cmAppVer,
                isConnectionMgr);

        SdkService.LOG.d("GetOperationModeResponseAction -response: " + response);

        // A RemoteException from the client's callback propagates to the caller of activate.
        cs.callback().onGetOperationModeResponse(response);
    }

    @Override
    public boolean nullCallbackAllowed() {
        return false;
    }

    @Override
    // this will be activated on each client that is registered for this callback
    public WeFiCallbackBitFlags matchingCallback() {
        return WeFiCallbackBitFlags.onOperationModeResponse;
    }
}
