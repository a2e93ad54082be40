/*
 * Builds the device's externalUserData endpoint by appending the device id to the inherited base,
 * with no separator added; asString returns it.
 */
package com.bratenor.engine.userdata

import android.content.Context
import com.bratenor.engine.profiles.RequestBaseNewBe

class UserDataNetworkRequestUrl(context: Context, deviceID: String) : RequestBaseNewBe(context) {

    init {
        val endPoint = base + "device/api/devices/externalUserData/" + deviceID
        this.endPoint = endPoint
    }

    fun asString(): String {
        return endPoint
    }
}
