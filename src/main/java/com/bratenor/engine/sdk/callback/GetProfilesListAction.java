/*
 * Sends a stored list of detailed Wi-Fi configurations to an SDK client through its
 * onGetProfileList callback, wrapped in a WeFiWifiConfiguration, and matches clients by the
 * onGetProfileListResponse flag.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiDetailedWiFiConf;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;
import com.bratenor.sdk.common.WeFiWifiConfiguration;

import java.util.List;

/**
 * Profiles list query reply
 */
public class GetProfilesListAction extends BroadcastRunnable {

    /**
     * Kept as passed in; each activate call wraps this same list reference in a new
     * WeFiWifiConfiguration.
     */
    private List<WeFiDetailedWiFiConf> m_profilesList;

    public GetProfilesListAction(SdkClientsSmartCollection clntsColl, List<WeFiDetailedWiFiConf> profilesList) {
        super(clntsColl);
        m_profilesList = profilesList;
    }

    @Override
    public void activate(SdkClient cs, WeFiSdkClientIdentity clntIdent) throws RemoteException {
        cs.callback().onGetProfileList(new WeFiWifiConfiguration(m_profilesList));
    }

    @Override
    public boolean nullCallbackAllowed() {
        return false;
    }

    @Override
    // this will be activated on each client that is registered for this callback
    public WeFiCallbackBitFlags matchingCallback() {
        return WeFiCallbackBitFlags.onGetProfileListResponse;
    }
}
