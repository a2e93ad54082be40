package logging

import android.util.Log

/**
 * The app's log: each call writes its arguments (messages, throwables) to logcat under one tag.
 * Calls without arguments only mark that the place was reached.
 */
object Logger {
    private const val TAG = "MyAccount"

    private fun write(priority: Int, args: Array<out Any?>) {
        val error = args.firstOrNull { it is Throwable } as Throwable?
        val text = args.filter { it !is Throwable }.joinToString(" ")
        Log.println(priority, TAG, if (error == null) text else text + "\n" + Log.getStackTraceString(error))
    }

    @JvmStatic fun debug(vararg args: Any?) = write(Log.DEBUG, args)
    @JvmStatic fun logDebug(vararg args: Any?) = write(Log.DEBUG, args)
    @JvmStatic fun log(vararg args: Any?) = write(Log.DEBUG, args)
    @JvmStatic fun info(vararg args: Any?) = write(Log.INFO, args)
    @JvmStatic fun warn(vararg args: Any?) = write(Log.WARN, args)
    @JvmStatic fun error(vararg args: Any?) = write(Log.ERROR, args)
    @JvmStatic fun logError(vararg args: Any?) = write(Log.ERROR, args)
    @JvmStatic fun errorWithMessage(error: Throwable?, message: String?) = write(Log.ERROR, arrayOf(message, error))
    @JvmStatic fun release(vararg args: Any?) = write(Log.ERROR, args)
}
