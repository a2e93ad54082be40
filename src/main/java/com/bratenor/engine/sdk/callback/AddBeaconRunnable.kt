package com.bratenor.engine.sdk.callback

import beacon.AddBeaconTask
import com.bratenor.engine.sdk.SdkClient
import com.bratenor.engine.sdk.SdkEventsHandler
import com.bratenor.engine.sdk.action.SdkDirectRunnable
import com.bratenor.sdk.common.WeFiSdkClientIdentity
import engine.Engine

class AddBeaconRunnable (clntId: WeFiSdkClientIdentity, clntsColl: SdkEventsHandler, private val content : String, private val filenamePrefix : String)  :
    SdkDirectRunnable(clntId, clntsColl) {

    /**
     * Hands the content and prefix to the engine's task runner; the beacon work happens later in
     * AddBeaconTask.
     */
    override fun activate(clnt: SdkClient, clntId: WeFiSdkClientIdentity) {

        Engine.getInstance().getServices().getTaskRunner().submit(AddBeaconTask(content,filenamePrefix))

    }

    /**
     * This action requires a client callback.
     */
    override fun nullCallbackAllowed(): Boolean {
        return false
    }
}
