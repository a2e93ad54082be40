/*
 * Builds the events ingestion URL by appending a fixed path to the inherited base; asString
 * returns it.
 */
package com.bratenor.engine.device.events

import android.content.Context

import com.bratenor.engine.profiles.RequestBaseNewBe

class EventsUrl(context: Context) : RequestBaseNewBe(context) {

    init {
        endPoint = "$base" + "ingest/api/events/connectivity"
    }

    fun asString() : String {
        return endPoint
    }
}
