package com.bratenor.engine.device.update

import d5.b_2

/**
 * Nullable, but DeviceUpdateFetcher always sets has5G.
 */
data class Network(
    @b_2("has5G") val has5G: Boolean?,
)
