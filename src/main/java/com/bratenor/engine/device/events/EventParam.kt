package com.bratenor.engine.device.events

import d5.b_2

/**
 * One event parameter; both name and value are plain strings.
 */
data class EventParam(
    @b_2("name")
    val name : String,
    @b_2("value")
    val value : String)
