/*
 * Gson reads and writes these three switches under the names given in SerializedName, so renaming
 * the properties keeps stored JSON readable.
 */
package com.bratenor.engine.device.amenitytest

import com.google.gson.annotations.SerializedName

data class ConnectivityConfigState(
    @SerializedName("isBypassEnabled")
    val isBypassEnabled: Boolean,
    @SerializedName("isScanAndConnectEnabled")
    val isScanAndConnectEnabled: Boolean,
    @SerializedName("isProfilesEnabled")
    val isProfilesEnabled: Boolean,
) {
    companion object {
        /**
         * All switches on; the keeper returns this when nothing valid is stored.
         */
        val DEFAULT = ConnectivityConfigState(
            isBypassEnabled = true,
            isScanAndConnectEnabled = true,
            isProfilesEnabled = true,
        )
    }
}
