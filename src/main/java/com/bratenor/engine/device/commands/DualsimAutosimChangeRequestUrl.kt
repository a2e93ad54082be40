/*
 * Builds the device-state command endpoint by appending a fixed path to the base from
 * RequestBaseNewBe.
 */
package com.bratenor.engine.device.commands

import android.content.Context
import com.bratenor.engine.profiles.RequestBaseNewBe

class DualsimAutosimChangeRequestUrl(context: Context) : RequestBaseNewBe(context) {

    init {
        endPoint = "${base}cmd/api/device/state"
    }

    fun asString(): String {
        return endPoint
    }

}
