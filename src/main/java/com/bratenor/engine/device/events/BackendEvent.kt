package com.bratenor.engine.device.events

import d5.b_2

import java.util.Date

/**
 * Timestamp defaults to the moment of construction, in epoch milliseconds.
 */
data class BackendEvent(
    @b_2("name")
    val name : String,
    @b_2("timestamp")
    val timestamp : Long = Date().time,
    @b_2("params")
    val params : List<EventParam> = listOf())
