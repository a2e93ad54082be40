/*
 * Builds the partitions request address on top of RequestBase's fullPrefix, optionally adding the
 * device location as query parameters, and exposes it as a string, URI or URL.
 */
package com.bratenor.engine.profiles.partitions

import android.content.Context

import com.bratenor.engine.profiles.RequestBase

import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL

class PartitionRequestUrl(
    context: Context,
    private val partitionRequestLocation: PartitionsFetcher.PartitionRequestLocation? = null
) : RequestBase(context) {
    private var endPointSuffix = "partitions"

    init {
        endPoint = if (fullBase == "") "https://beta.service.example/client/" else "$fullBase/client/"
        // With a location of latitude 1.5, longitude 2.5 and accuracy 10.0, the suffix becomes
        // partitions?lat=1.5&lon=2.5&acc=10.0; without one it is just partitions.
        endPoint = "$fullPrefix$endPointSuffix${
            if (partitionRequestLocation == null) {
                ""
            } else {
                "?lat=${partitionRequestLocation.latitude}&lon=${partitionRequestLocation.longitude}&acc=${partitionRequestLocation.accuracy}"
            }
        }"
    }

    fun asString(): String? {
        return endPoint
    }

    @Throws(URISyntaxException::class)
    fun asURI(): URI? {
        return URI(endPoint)
    }

    @Throws(MalformedURLException::class)
    fun asURL(): URL? {
        // An empty endPoint yields null rather than a MalformedURLException.
        return if(endPoint == "") null else URL(endPoint)
    }
}
