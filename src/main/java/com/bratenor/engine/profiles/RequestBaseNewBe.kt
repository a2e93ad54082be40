package com.bratenor.engine.profiles

import android.content.Context
import com.bratenor.infra.prefs.WeFiConfig.Companion.wefiConfigsList

open class RequestBaseNewBe(val context : Context)
{
    var endPoint : String = ""

    /**
     * A package with no matching config entry is treated as non-production.
     */
    val base : String get() {

        // A run on this machine points the SDK's REST servers at a local server (system property).
        System.getProperty("sdk.rest.url")?.let { return it }
        var env = wefiConfigsList.firstOrNull { it. packageName == context.applicationContext.packageName }

        return if (env?.isProdEnvironment == true) {
            "https://prod-lb.service.example/"
        } else {
            "https://beta-lb.service.example/"
        }
    }

}
