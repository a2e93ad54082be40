/*
 * Receives a server call's string result or the exception it failed with.
 */
package com.bratenor.engine.profiles

interface ServerCallResultCallback {
    fun onSuccess(result : String)
    fun onFailure(ex: Exception)
}
