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

    val homeUrl = "http://shop.carrier.example/"

    /** The page has finished loading: the loading indicator goes. */
    fun onPageLoaded() {
        loading.set(false)
    }
}
