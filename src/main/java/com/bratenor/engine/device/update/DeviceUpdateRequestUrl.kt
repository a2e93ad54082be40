/*
 * Builds the per-device endpoint by appending device/api/devices/{deviceId} to the base URL
 * inherited from RequestBaseNewBe.
 */
package com.bratenor.engine.device.update

import android.content.Context
import com.bratenor.engine.profiles.RequestBaseNewBe

class DeviceUpdateRequestUrl(
    context: Context,
    val deviceId: String,
) : RequestBaseNewBe(context) {
    init {
        endPoint = base + "device/api/devices/$deviceId"
    }

    fun asString(): String {
        return endPoint
    }
}
