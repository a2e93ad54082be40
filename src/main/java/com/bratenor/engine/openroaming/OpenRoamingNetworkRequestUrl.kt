/*
 * Builds the per-device OpenRoaming endpoint by appending a fixed path and the device id to the
 * inherited base value.
 */
package com.bratenor.engine.openroaming

import android.content.Context
import com.bratenor.engine.profiles.RequestBaseNewBe

class OpenRoamingNetworkRequestUrl(context: Context, deviceID: String) :
    RequestBaseNewBe(context) {

    init {
        endPoint = "${base}net/api/openroamings/$deviceID"
    }

    fun asString(): String {
        return endPoint
    }
}
