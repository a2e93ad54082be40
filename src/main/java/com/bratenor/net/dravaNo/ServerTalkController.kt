package com.bratenor.net.dravaNo

import android.content.Context
import com.android.volley.Request
import com.bratenor.infra.SingleWeFiApp

/**
 * The one way out to the SDK's servers: every request of the engine's fetchers (device register,
 * token, update, SIM commands, events, beacons, profiles, partitions, user data) goes through the
 * process's Volley queue that [com.bratenor.infra.http.HttpDelegate] holds.
 */
object ServerTalkController {

    fun <T> sendVolleyRequest(context: Context, request: Request<T>) {
        SingleWeFiApp.getHttpDelegate().getVolleyQueue().add(request)
    }
}
