/*
 * Builds the premium network endpoint for one device by appending a fixed path and the device id
 * to the inherited base, then returns it as text, a URI or a URL, which is null when the endpoint
 * is empty.
 */
package com.bratenor.engine.premiumnetwork

import android.content.Context

import com.bratenor.engine.profiles.RequestBaseNewBe

import java.net.MalformedURLException
import java.net.URI
import java.net.URISyntaxException
import java.net.URL

class PremiumNetworkRequestUrl(context: Context, deviceID: String) : RequestBaseNewBe(context) {
    init {
        this.endPoint = base + "net/api/premnet/" + deviceID
    }

    fun asString(): String {
        return endPoint
    }

    @Throws(URISyntaxException::class)
    fun asURI(): URI {
        return URI(endPoint)
    }

    @Throws(MalformedURLException::class)
    fun asURL(): URL? {
        return if ((endPoint == "")) null else URL(endPoint)
    }
}
