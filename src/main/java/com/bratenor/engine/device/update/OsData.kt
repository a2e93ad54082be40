/*
 * Operating system name and version part of the update body.
 */
package com.bratenor.engine.device.update

import com.google.gson.annotations.SerializedName

data class OsData(
    @SerializedName("name") val name: String?,
    @SerializedName("version") val version: String?,
)
