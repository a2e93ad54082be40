package com.bratenor.engine.profiles.accesspoints

import fc.f_2

/**
 * netId is not a constructor parameter; the adapter assigns it afterwards.
 */
@f_2(generateAdapter = true)
data class OpenAP(val ssid: String = "", val priority: Int = 1) :
    BaseConnection(ConnectionType.OPEN_CONNECTION, ssid)
