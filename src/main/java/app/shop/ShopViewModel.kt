package app.shop

import android.content.Context
import android.content.res.Resources
import android.webkit.WebView
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.analytics.EventTracker
import app.ui.base.BaseViewModel
import presentation.core.UrlValidator

class ShopViewModel(
        val resources: Resources,
        val analyticsLogger: EventTracker,
        val urlValidator: UrlValidator,
        val context: Context
) : BaseViewModel() {

    var webView: WebView? = null

    val loading = ObservableBoolean(false)

    /**
     * Read from resources once at construction.
     */
    val title = ObservableField<String>(resources.getString(R.string.shop_title))

    /**
     * Starts equal to homeUrl; unlike homeUrl it can be reassigned.
     */
    var url = "http://shop.carrier.example/"

    var ready = false

    /** The page's second title line; nothing sets it for the shop page, so it stays empty. */
    val subtitle = ObservableField<String>()

    /** The web view is shown once its page has loaded (hidden, keeping its space, until then). */
    val contentVisible = ObservableBoolean(false)

    val homeUrl = "http://shop.carrier.example/"

    /** Each time the screen is created the page starts hidden until its new URL has loaded. */
    fun initialize() {
        contentVisible.set(false)
    }

    /** The page has finished loading: the loading indicator goes and the page shows. */
    fun onPageLoaded() {
        loading.set(false)
        contentVisible.set(true)
    }
}
