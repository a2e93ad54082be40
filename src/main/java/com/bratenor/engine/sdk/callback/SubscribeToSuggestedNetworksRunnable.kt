package com.bratenor.engine.sdk.callback

import com.bratenor.engine.profiles.ProfileFetchJob
import com.bratenor.engine.sdk.SdkClient
import com.bratenor.engine.sdk.SdkEventsHandler
import com.bratenor.engine.sdk.action.SdkDirectRunnable
import com.bratenor.infra.SingleWeFiApp
import com.bratenor.sdk.common.WeFiSdkClientIdentity

/**
 * The client subscribes to the suggested networks (once the user allowed them): the profile fetch
 * job is scheduled now, which fetches the profiles, Passpoint, OpenRoaming and premium networks
 * and suggests them to the system.
 */
class SubscribeToSuggestedNetworksRunnable(clntId: WeFiSdkClientIdentity, clntsColl: SdkEventsHandler) :
    SdkDirectRunnable(clntId, clntsColl) {

    override fun activate(clnt: SdkClient, clntId: WeFiSdkClientIdentity) {
        ProfileFetchJob.scheduleJob(SingleWeFiApp.getInstance().App(), true)
    }

    override fun nullCallbackAllowed(): Boolean {
        return false
    }
}
