package logging

import android.util.Log

/** The in-app messaging's debug log. */
object InAppLogger {
    @JvmStatic
    fun logd(message: String) {
        Log.d("FIAM.Headless", message)
    }
}
