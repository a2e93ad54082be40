package com.bratenor.net.dravaNo

import android.content.Context
import com.android.volley.Request
import com.bratenor.infra.SingleWeFiApp
import reporting.HandlerContext
import wefi.cl.RequestV10

/**
 * The one way out to the SDK's servers: every request of the engine's fetchers (device register,
 * token, update, SIM commands, events, beacons, profiles, partitions, user data) goes through the
 * process's Volley queue that [com.bratenor.infra.http.HttpDelegate] holds. For the Hessian talker
 * (srvr.DravaNo) it decides whether a request is to be sent at all: a request that says it is to
 * be skipped (a topology request on a dataless device) is not.
 */
object ServerTalkController {

    fun <T> sendVolleyRequest(context: Context, request: Request<T>) {
        SingleWeFiApp.getHttpDelegate().getVolleyQueue().add(request)
    }

    fun shouldSkipHessianRequest(context: HandlerContext): Boolean {
        val request = context.handler?.getRequest()
        return request is RequestV10 && request.shouldSkip()
    }
}
