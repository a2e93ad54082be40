package app.factory

import java.util.concurrent.CopyOnWriteArrayList
import presentation.ui.webview.WebViewFragment

/**
 * Holds an enabled flag, a payload with its type, listeners and a callback that runs whenever the flag is set.
 */
class CallbackHolder(private var enabled: Boolean) {
    var callback: Function0<Unit>? = null
    var payload: Any? = null
    val listeners = CopyOnWriteArrayList<Function1<@kotlin.ParameterName(name = "value") Any, Unit>>()
    var type = 0


    /**
     * Creates a disabled holder for [payload] of the given [type].
     */
    constructor(payload: Any?, type: Int) : this(enabled = false){
        // The primary constructor has already run here, so a holder built this way always starts
        // disabled.
        this.type = type
        this.payload = payload
    }

    /**
     * Creates an enabled holder of type 1 for a [WebViewFragment].
     */
    constructor(fragment: WebViewFragment?) : this(true){
        type = 1
        payload = fragment
    }


    /**
     * Stores the flag and then runs the callback on every call, even when the value is unchanged;
     * nothing runs while no callback is set.
     */
    fun setEnabled(value: Boolean){
        enabled = value
        callback?.invoke()
    }
}
