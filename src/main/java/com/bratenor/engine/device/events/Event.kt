/*
 * Caller-facing event with string-pair params; EventsSender converts each pair to an EventParam
 * before sending. Timestamp defaults to construction time.
 */
package com.bratenor.engine.device.events

import com.google.gson.annotations.SerializedName

import java.util.Date

data class Event(
        @SerializedName("name")
        val name : String,
        @SerializedName("timestamp")
        val timestamp : Long = Date().time,
        @SerializedName("params")
        val params : List<Pair<String, String>> = listOf())
