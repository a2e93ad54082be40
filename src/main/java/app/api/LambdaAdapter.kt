/*
 * Lets one class stand in for several callback kinds: the integer type picks, on each call, which
 * interface work is cast to before it is invoked. accept serves Rx consumers, apply serves Rx
 * mappers, and onApplyWindowInsets serves the insets listener, which works only when work is a
 * LoginFragment. A wrong pairing of type and work shows up only when the adapter is called, as a
 * ClassCastException.
 */
package app.api

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import callbacks.ResultCallback
import errors.ErrorCallback
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import lambdas.IndexedLambda
import mappers.ModelMapper
import app.data.ResponseMapper
import presentation.ui.authorization.login.LoginFragment
import responses.ResponseCallback

// Adapts a wrapped callback or mapper to the Rx and window insets interfaces; [type] tells what [work] holds
class LambdaAdapter(val work: Any?, val type: Int) : Consumer<Any?>, OnApplyWindowInsetsListener,
    Function<Any?, Any?> {

    /**
     * Codes 3 and 12, like any code not listed, fall to the else branch and treat work as a
     * ResultCallback.
     */
    override fun accept(value: Any?) {
        when (type) {
            0 -> {
                (work as IndexedLambda).invoke(value)
            }
            1 -> (work as ResultCallback).invoke(value)
            2 -> (work as IndexedLambda).invoke(value)
            4 -> (work as ResponseCallback).invoke(value)
            5 -> (work as IndexedLambda).invoke(value)
            // Only code 6 takes work as a plain Kotlin function type rather than one of the named
            // callback interfaces.
            6 -> (work as (Any?) -> Any?).invoke(value)
            7 -> (work as IndexedLambda).invoke(value)
            8 -> (work as ResponseCallback).invoke(value)
            9 -> (work as ErrorCallback).invoke(value)
            10 -> (work as IndexedLambda).invoke(value)
            11 -> (work as ErrorCallback).invoke(value)
            else -> (work as ResultCallback).invoke(value)
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        (work as LoginFragment).apply {
            captureWindowInsets(insets)
            applyBottomInset(view)
        }
        // Returning CONSUMED stops the insets from being dispatched on to the view's children.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Codes below 13 are not listed here, so they reach the else branch and cast work to
     * ResponseMapper.
     */
    override fun apply(value: Any): Any {
        // RxJava takes no null from a mapper, so a null result fails here.
        return when (type) {
            13 -> (work as ModelMapper).invoke(value)
            14 -> {
                (work as IndexedLambda).invoke(value)
                // The lambda's result is dropped and Unit is returned in its place; codes 15 and
                // 24 do the same.
                Unit
            }
            15 -> {
                (work as IndexedLambda).invoke(value)
                Unit
            }
            16 -> (work as ResponseMapper).invoke(value)
            17 -> (work as ModelMapper).invoke(value)
            18 -> (work as ResponseMapper).invoke(value)
            19 -> (work as ResponseMapper).invoke(value)
            20 -> (work as ResponseMapper).invoke(value)
            21 -> (work as ResponseMapper).invoke(value)
            22 -> (work as ResponseMapper).invoke(value)
            23 -> (work as ResponseMapper).invoke(value)
            24 -> {
                (work as ResponseMapper).invoke(value)
                Unit
            }
            25 -> (work as ResponseMapper).invoke(value)
            26 -> (work as ResponseMapper).invoke(value)
            27 -> (work as ResponseMapper).invoke(value)
            28 -> (work as ResponseMapper).invoke(value)
            else -> (work as ResponseMapper).invoke(value)
        }!!
    }
}
