package com.bratenor.net.util

import android.content.Context
import android.util.Log
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.bratenor.engine.requests.VolleyHelper
import com.bratenor.util.infra.WeFiUtil

object WfInternetChecker {

        /**
         * Address that answers with the caller's public IP; a setting, so that a run can point it
         * at a server on this machine.
         */
        @JvmStatic
        var ipCheckUrl: String = System.getProperty("wefi.ipcheck.url", "https://api.ipify.org/")

        /**
         * Last IP reported by ipify. Cleared on failure, so after an outage the next success
         * reports an empty previous IP.
         */
        private var previousIpAddress: String = "";
        /**
         * check network connectivity by requesting the public IP address from ipify
         *
         * @param context app context to get cached volley queue
         * @param checkInternetCallback the callback object to respond to volley responses
         */
        fun checkInternet(
            context: Context?,
            checkInternetCallback: CheckInternetCallback
        ) {

            // With no context, the exception callback fires and no request is sent.
            if (context == null) {
                checkInternetCallback.exception(Exception("Context is null"), previousIpAddress)
                return
            }

            Log.d("checkInternet", "Volley call " + WeFiUtil.getStackTraceStr(
                10,
                0,
                Thread.currentThread().stackTrace
            ))
            var queue: RequestQueue? = VolleyHelper.getVolleyQueue(context)
            val stringRequest: Request<String> = StringRequest(
                Request.Method.GET, ipCheckUrl,
                Response.Listener { response ->
                    Log.d("checkInternet", "Volley call successful: " + response)
                    // The callback sees the old IP before it is replaced, so it can compare the
                    // two.
                    checkInternetCallback.hasInternet(response, previousIpAddress)
                    previousIpAddress = response;
                    queue = null;
                },
                Response.ErrorListener {
                    Log.d("checkInternet", "Volley call failed - " + (it?.networkResponse?.statusCode) + "  " + (it?.message)  + " ")
                    Log.d("checkInternet", "No Connection - " + (it?.networkResponse?.statusCode) + "  " + (it?.message)  + " ")
                    checkInternetCallback.noInternet(it, previousIpAddress)
                    previousIpAddress = "";
                    queue = null;
                }
            )
            // Caching off so every check reaches the network. Timeout is 5000 ms with zero
            // retries, so one failed attempt means noInternet.
            stringRequest.setShouldCache(false).
                    setRetryPolicy(DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
            queue?.add(stringRequest);
        }
}
