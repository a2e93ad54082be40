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

    override fun accept(`object`: Any?) {
        // The type code picks the cast, so work must be of the class its branch expects or the
        // cast throws ClassCastException; codes with no branch, such as 3, use ResultCallback.
        when (type) {
            0 -> {
                (work as IndexedLambda).invoke(`object`)
            }
            1 -> (work as ResultCallback).invoke(`object`)
            2 -> (work as IndexedLambda).invoke(`object`)
            4 -> (work as ResponseCallback).invoke(`object`)
            5 -> (work as IndexedLambda).invoke(`object`)
            6 -> (work as (Any?) -> Any?).invoke(`object`)
            7 -> (work as IndexedLambda).invoke(`object`)
            8 -> (work as ResponseCallback).invoke(`object`)
            9 -> (work as ErrorCallback).invoke(`object`)
            10 -> (work as IndexedLambda).invoke(`object`)
            11 -> (work as ErrorCallback).invoke(`object`)
            else -> (work as ResultCallback).invoke(`object`)
        }
    }

    /**
     * Ignores type: work must be a LoginFragment whenever this adapter is used as an insets
     * listener.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        (work as LoginFragment).apply {
            captureWindowInsets(insets)
            applyBottomInset(view)
        }
        // Returning CONSUMED marks the insets as fully used, so they are not dispatched further
        // down the view tree.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Codes 13 to 28 have their own branches; any other code, including every accept code, falls
     * to ResponseMapper.
     */
    override fun apply(object1: Any): Any {
        // RxJava takes no null from a mapper, so a null result fails here.
        return when (type) {
            13 -> (work as ModelMapper).invoke(object1)
            14 -> {
                (work as IndexedLambda).invoke(object1)
                // The lambda's result is dropped and Unit is returned in its place; codes 15 and
                // 24 do the same.
                Unit
            }
            15 -> {
                (work as IndexedLambda).invoke(object1)
                Unit
            }
            16 -> (work as ResponseMapper).invoke(object1)
            17 -> (work as ModelMapper).invoke(object1)
            18 -> (work as ResponseMapper).invoke(object1)
            19 -> (work as ResponseMapper).invoke(object1)
            20 -> (work as ResponseMapper).invoke(object1)
            21 -> (work as ResponseMapper).invoke(object1)
            22 -> (work as ResponseMapper).invoke(object1)
            23 -> (work as ResponseMapper).invoke(object1)
            24 -> {
                (work as ResponseMapper).invoke(object1)
                Unit
            }
            25 -> (work as ResponseMapper).invoke(object1)
            26 -> (work as ResponseMapper).invoke(object1)
            27 -> (work as ResponseMapper).invoke(object1)
            28 -> (work as ResponseMapper).invoke(object1)
            else -> (work as ResponseMapper).invoke(object1)
        }!!
    }
}
