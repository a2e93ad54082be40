/*
 * Builds the device registration endpoint by appending a fixed path to the base URL inherited from
 * RequestBaseNewBe.
 */
package com.bratenor.engine.device.register

import android.content.Context
import com.bratenor.engine.profiles.RequestBaseNewBe

class DeviceRegisterRequestUrl(context: Context): RequestBaseNewBe(context) {

    init {
        endPoint = base + "device/api/devices"
    }

    fun asString(): String {
        return endPoint
    }
}
