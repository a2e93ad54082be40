/*
 * Lazily creates a single Volley request queue on the first call and returns that same queue after
 * that.
 */
package com.bratenor.engine.requests

import android.content.Context
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

class VolleyHelper {

    companion object {
        private var requestQueue: RequestQueue? = null
        fun getVolleyQueue(context: Context) : RequestQueue{
            // Later calls ignore their context argument and reuse the queue built from the first
            // caller's context.
            if (requestQueue == null){
                requestQueue = Volley.newRequestQueue(context)
            }
            return requestQueue!!
        }
    }

}
