/*
 * Gson wire form of an event: name, epoch-millisecond timestamp defaulting to creation time, and
 * name/value params.
 */
package com.bratenor.engine.device.events

import com.google.gson.annotations.SerializedName

import java.util.Date

data class BackendEvent(
    @SerializedName("name")
    val name : String,
    @SerializedName("timestamp")
    val timestamp : Long = Date().time,
    @SerializedName("params")
    val params : List<EventParam> = listOf())
