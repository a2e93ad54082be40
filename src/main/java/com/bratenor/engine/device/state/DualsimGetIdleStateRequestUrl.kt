/*
 * Builds the device-state endpoint by appending its path to the inherited base, which asString
 * returns.
 */
package com.bratenor.engine.device.state

import android.content.Context
import com.bratenor.engine.profiles.RequestBaseNewBe

class DualsimGetIdleStateRequestUrl(context: Context) : RequestBaseNewBe(context) {
    init {
        endPoint = base + "cmd/api/device/state"
    }

    fun asString(): String {
        return endPoint
    }
}
