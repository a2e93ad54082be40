package com.bratenor.engine.device.commands

import com.bratenor.engine.device.dualsim.BeDualsimCommandRequest

import json.JsonKey

/**
 * Body for an automatic SIM change; simInfo may be null.
 */
data class AutoSimChangeRequest(
    @JsonKey("simInfo")
    val simInfo: List<BeDualsimCommandRequest.SimInfo>?,
)
