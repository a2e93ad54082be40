/*
 * Writes info-level Android log messages tagged by a class name or key, catching any throwable the
 * logging raises.
 */
package com.bratenor.engine.logs

import android.util.Log

class LogUseCase {

    fun log(parent: Any, message: String) {
        try {
            // Anonymous and local classes have no canonical name, so they get the fallback tag.
            log(parent.javaClass.canonicalName ?: "Unknown", message)
        }
        catch (thr: Throwable) {
            Log.i("LogUseCase", "Failed to log " + thr.localizedMessage)
            thr.printStackTrace()
        }
    }

    fun log(key: String, message: String) {
        try {
            Log.i(key, message)
        }
        catch (thr: Throwable) {
            Log.i("LogUseCase", "Failed to log " + thr.localizedMessage)
            thr.printStackTrace()
        }
    }

}
