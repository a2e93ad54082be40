package com.bratenor.net.util

import com.android.volley.VolleyError

/**
 * Every method also gets previousIp: the address from the last successful check, or empty if none
 * yet or the last check failed.
 */
public interface CheckInternetCallback {

    /**
     * receive an unexpected exception from the internet checker
     * @param e an exception object for error specification
     */
    public abstract fun exception(e: Exception? , previousIp: String)


    /**
     * internet connected, network IP provided for convenience
     * @param ipAddress the current IP address of the network
     */
    public abstract fun hasInternet(ipAddress: String, previousIp: String)

    /**
     * internet not connected, detailed error provided for convenience
     * @param error a detailed error describing connection problem
     */
    public abstract fun noInternet(error: VolleyError , previousIp: String)
}
