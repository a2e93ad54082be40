/*
 * Builds one Volley request queue per HttpDelegate from the application's context and returns that
 * same queue on every call.
 */
package com.bratenor.infra.http

import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.bratenor.infra.SingleWeFiApp

public class HttpDelegate(){
    /**
     * Built during construction, so SingleWeFiApp.getInstance().App() must already be usable when
     * an HttpDelegate is created.
     */
    private val volleyQueue: RequestQueue =
        Volley.newRequestQueue(SingleWeFiApp.getInstance().App().getApplicationContext())

    public fun getVolleyQueue(): RequestQueue {
       return  volleyQueue
    }
}
