package app.factory

import androidx.activity.OnBackPressedCallback
import androidx.core.view.GravityCompat
import java.util.concurrent.CopyOnWriteArrayList
import presentation.ui.main.MainFragment
import presentation.ui.webview.WebViewFragment

/**
 * A screen's back-press callback (androidx's OnBackPressedCallback, which holds the enabled flag), with a payload of
 * its type: 1 the web page (back in its history), 4 the home screen (closes its drawer).
 */
class CallbackHolder(enabled: Boolean) : OnBackPressedCallback(enabled) {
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


    override fun handleOnBackPressed() {
        when (type) {
            1 -> {
                // As the web page's BackPressCallback: back in the page's history, else on to the activity.
                val fragment = payload as WebViewFragment
                val webView = fragment.viewModel.get().webView
                if (webView != null && webView.canGoBack()) {
                    webView.goBack()
                } else {
                    isEnabled = false
                    fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
            4 -> (payload as MainFragment).binding?.drawerLayout?.closeDrawer(GravityCompat.START)
        }
    }
}
