/*
 * Reads the engine's measurements as a JSON string from the app-wide command object and hands it
 * to an SDK client's onGetSessions callback, matching clients by the onGetTechInfo flag.
 */
package com.bratenor.engine.sdk.callback;

import android.os.RemoteException;

import com.bratenor.engine.ServiceCmds;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

/**
 * Sessions (measurements) query reply
 */
public class GetSessionsAction extends BroadcastRunnable {

    public GetSessionsAction(SdkClientsSmartCollection clntsColl) {
        super(clntsColl);
    }

    @Override
    public void activate(SdkClient cs, WeFiSdkClientIdentity clntIdent) throws RemoteException {

        String jsonStr = null;

        // Measurements are fetched anew on each activate call, so each client receives the JSON as
        // it stands at its own delivery; a RemoteException from the callback propagates.
        ServiceCmds cmds = ((ServiceCmds)SingleWeFiApp.getInstance().cmds());
        jsonStr = cmds.getMeasurementsAsJson();
        cs.callback().onGetSessions(jsonStr);
    }

    @Override
    public boolean nullCallbackAllowed() {
        return false;
    }

    @Override
    // this will be activated on each client that is registered for this callback
    public WeFiCallbackBitFlags matchingCallback() {
        return WeFiCallbackBitFlags.onGetTechInfo;
    }
}
