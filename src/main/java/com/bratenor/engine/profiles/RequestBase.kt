/*
 * Builds REST base URLs. The sdk.rest.url system property overrides everything; otherwise the
 * app's config entry chooses between the settings' production server and the beta host. fullBase
 * and fullPrefix add "aps/" and then "client/".
 */
package com.bratenor.engine.profiles

import android.content.Context
import com.bratenor.infra.SingleWeFiApp
import com.bratenor.infra.prefs.WeFiConfig.Companion.wefiConfigsList

open class RequestBase(val context : Context)
{
    private var url = ""
    var endPoint : String = ""

    val base : String get() {

        // A run on this machine points the SDK's REST servers at a local server (system property).
        System.getProperty("sdk.rest.url")?.let { return it }
        var env = wefiConfigsList.firstOrNull { it.packageName == context.applicationContext.packageName }

        // A package with no config entry counts as non-production and gets the beta host.
        return if (env?.isProdEnvironment == true) {
            "https://" + SingleWeFiApp.settingChanger()?.getConnectivityServerUrl() + "/"
        } else {
            "https://beta.service.example/"
        }
    }

    val fullBase : String get() {
        return base + "aps/"
    }

    val fullPrefix : String get() {
        return fullBase + "client/"
    }
}
