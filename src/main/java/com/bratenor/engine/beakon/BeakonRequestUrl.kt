/*
 * Builds the beacon ingest endpoint by appending a fixed path to the inherited base, and exposes
 * it as a string, URI or URL.
 */
package com.bratenor.engine.beakon

import android.content.Context
import com.bratenor.engine.profiles.RequestBaseNewBe
import java.net.URI
import java.net.URL

class BeakonRequestUrl(context: Context): RequestBaseNewBe(context){

    init {
        endPoint = "${base}ingest/api/beacons"
    }

    fun asString(): String = endPoint

    fun asURI(): URI = URI(endPoint)

    fun asURL(): URL? = if(endPoint == "") null else URL(endPoint)
}
