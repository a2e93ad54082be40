/*
 * Holds the identifier of one completed command, serialized as "commandId".
 */
package com.bratenor.engine.device.simaction

import com.google.gson.annotations.SerializedName

data class CommandStatus(
    @SerializedName("commandId")
    val commandId: String
)
