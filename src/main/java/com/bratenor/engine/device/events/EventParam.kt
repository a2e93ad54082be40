/*
 * One event parameter, serialized by Gson under the keys name and value.
 */
package com.bratenor.engine.device.events

import com.google.gson.annotations.SerializedName

data class EventParam(
    @SerializedName("name")
    val name : String,
    @SerializedName("value")
    val value : String)
