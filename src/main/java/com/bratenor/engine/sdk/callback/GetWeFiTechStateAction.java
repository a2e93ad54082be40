/*
 * Reads the engine's tech state as a JSON string from the app-wide command object and passes it to
 * an SDK client's onGetWeFiTechState callback, matching clients by the onGetTechInfo flag.
 */
package com.bratenor.engine.sdk.callback;

import com.bratenor.engine.ServiceCmds;
import com.bratenor.engine.sdk.SdkClient;
import com.bratenor.engine.sdk.SdkClientsSmartCollection;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.sdk.common.WeFiCallbackBitFlags;
import com.bratenor.sdk.common.WeFiSdkClientIdentity;

/**
 * Tech info(s) request
 */

public class GetWeFiTechStateAction extends BroadcastRunnable {

    public GetWeFiTechStateAction(SdkClientsSmartCollection clntsColl) {
        super(clntsColl);
    }

    @Override
    public void activate(SdkClient cs, WeFiSdkClientIdentity clntIdent) {

        String jsonStr = null;
        // Unlike the other actions here, activate declares no RemoteException: the catch absorbs
        // any Throwable from the cast, the lookup or the callback, and the client then receives
        // nothing.
        try {
            ServiceCmds cmds = ((ServiceCmds) SingleWeFiApp.getInstance().cmds());
            jsonStr = cmds.getWeFiTechStateAsJson();
            cs.callback().onGetWeFiTechState(jsonStr);
        } catch (Throwable th) {}
    }

    @Override
    public boolean nullCallbackAllowed() {
        return false;
    }

    @Override
    public WeFiCallbackBitFlags matchingCallback() {
        return WeFiCallbackBitFlags.onGetTechInfo;
    }
}
