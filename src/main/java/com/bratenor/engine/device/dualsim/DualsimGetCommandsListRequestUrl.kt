/*
 * Builds the command-list endpoint once, at construction, from the inherited base address and its
 * path; asString returns it unchanged.
 */
package com.bratenor.engine.device.dualsim

import android.content.Context
import com.bratenor.engine.profiles.RequestBaseNewBe

class DualsimGetCommandsListRequestUrl(context: Context) : RequestBaseNewBe(context) {

    init {
        endPoint = "${base}cmd/api/device/commands"
    }

    fun asString(): String {
        return endPoint
    }
}
