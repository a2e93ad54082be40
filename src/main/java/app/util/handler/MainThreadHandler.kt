/*
 * Builds main-thread Handlers whose messages are asynchronous where the platform allows it.
 */
package app.util.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

abstract class MainThreadHandler {
    companion object {
        @Volatile
        private var choreographer: Choreographer? = null

        init {
            // Any failure while building the handler or the Pool is swallowed here, leaving the
            // result null instead of failing class initialization.
            val mainHandler = runCatching {
                Pool(createHandler(Looper.getMainLooper()), false)
            }.getOrNull()
        }

        // Prefers an asynchronous handler; falls back to a plain one when the hidden constructor is missing.
        @JvmStatic
        fun createHandler(
            looper: Looper
        ): Handler {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From API level P onward, createAsync is looked up reflectively; reflection
                // failures on this path are not caught here.
                val createAsyncMethod = Handler::class.java.getDeclaredMethod(
                    "createAsync",
                    Looper::class.java
                )
                createAsyncMethod.invoke(null, looper) as Handler
            } else {
                try {
                    // Below P, the constructor taking (Looper, Callback, boolean) is used with
                    // async set to true.
                    val constructor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                    constructor.newInstance(looper, null, true)
                } catch (e: NoSuchMethodException) {
                    // This fallback Handler posts ordinary synchronous messages.
                    Handler(looper)
                }
            }
        }
    }
}
