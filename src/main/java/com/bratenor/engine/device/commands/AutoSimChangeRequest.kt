/*
 * Holds the optional list of SIM details that is read from and written to the JSON key simInfo.
 */
package com.bratenor.engine.device.commands

import com.bratenor.engine.device.dualsim.BeDualsimCommandRequest

import com.google.gson.annotations.SerializedName

data class AutoSimChangeRequest(
    @SerializedName("simInfo")
    val simInfo: List<BeDualsimCommandRequest.SimInfo>?,
)
