package com.bratenor.engine.device.events

import d5.b_2

import java.util.Date

/**
 * Params are name/value pairs, turned into EventParam entries before sending.
 */
data class Event(
        @b_2("name")
        val name : String,
        @b_2("timestamp")
        val timestamp : Long = Date().time,
        @b_2("params")
        val params : List<Pair<String, String>> = listOf())
