package com.bratenor.engine.device.update

import d5.b_2

/**
 * version carries the SDK level as text, such as "33".
 */
data class OsData(
    @b_2("name") val name: String?,
    @b_2("version") val version: String?,
)
