/*
 * An SDK action that queues a beacon for later delivery rather than sending it right away. When
 * activated, it wraps the given content and file name prefix in a BeaconEntity and adds that
 * entity to the shared beacon view model.
 */
package com.bratenor.engine.sdk.callback

import com.bratenor.engine.sdk.SdkClient
import com.bratenor.engine.sdk.SdkEventsHandler
import com.bratenor.engine.sdk.action.SdkDirectRunnable
import com.bratenor.sdk.common.WeFiSdkClientIdentity
import welbefen.database.entity.BeaconEntity
import welbefen.viewModels.other.OtherViewModelsHolder

class AddBeaconRunnable (clntId: WeFiSdkClientIdentity, clntsColl: SdkEventsHandler, private val content : String, private val filenamePrefix : String)  :
    SdkDirectRunnable(clntId, clntsColl) {

    /**
     * Stores the content and prefix as a beacon; the periodic BeaconWorker sends the stored beacons
     * later.
     */
    override fun activate(clnt: SdkClient, clntId: WeFiSdkClientIdentity) {

        OtherViewModelsHolder.beaconViewModel.addEntity(BeaconEntity(content, filenamePrefix))

    }

    /**
     * Reports that this action does not permit a null callback, matching SetUserDataRunnable.
     */
    override fun nullCallbackAllowed(): Boolean {
        return false
    }
}
