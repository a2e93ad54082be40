/*
 * Builds the token endpoint by appending the tokens path to the inherited base and returns it as a
 * string, a URI, or a URL that is null when the endpoint is empty.
 */
package com.bratenor.engine.device.token

import android.content.Context
import com.bratenor.engine.profiles.RequestBaseNewBe
import java.net.URI
import java.net.URL

class DeviceTokenRequestUrl (context: Context) :
    RequestBaseNewBe(context) {

    init{
        endPoint = base + "device/api/tokens"
    }

    fun asString(): String{
        return endPoint
    }
    fun asURI(): URI{
        return URI(endPoint)
    }

    fun asURL(): URL?{
        if (endPoint == ""){
            return null
        }
        return URL(endPoint)
    }
}
