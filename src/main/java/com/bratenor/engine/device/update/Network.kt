/*
 * Network capability part of the update body, serialized as has5G.
 */
package com.bratenor.engine.device.update

import com.google.gson.annotations.SerializedName

data class Network(
    @SerializedName("has5G") val has5G: Boolean?,
)
