/*
 * Builds the command-status endpoint once, at construction, by appending its path to the inherited
 * base address; asString returns that stored endpoint.
 */
package com.bratenor.engine.device.dualsim

import android.content.Context
import com.bratenor.engine.profiles.RequestBaseNewBe

class DualsimGetCommandStatusRequestUrl(context: Context) : RequestBaseNewBe(context) {

    init {
        endPoint = "${base}cmd/api/device/commands/status"
    }

    fun asString(): String {
        return endPoint
    }
}
