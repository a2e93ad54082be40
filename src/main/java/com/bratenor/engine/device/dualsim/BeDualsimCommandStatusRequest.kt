package com.bratenor.engine.device.dualsim

import com.google.gson.annotations.SerializedName

/**
 * Body of a command-status report (Gson): which command, its status and the SIM slots after it.
 */
data class BeDualsimCommandStatusRequest(
    @SerializedName("commandId") val commandId: String,
    @SerializedName("status") val status: String,
    @SerializedName("simInfo") val simInfo: List<BeDualsimCommandRequest.SimInfo>?
)
