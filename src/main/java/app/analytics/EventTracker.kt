/*
 * Sends analytics in two ways. The instance methods build Bundles with NavigationUtils.bundleOf
 * and log them to the FirebaseAnalytics instance obtained from the Context. The companion sends
 * screens, dialogs and named events to the Segment client from BindingAdapters, attaching
 * AnalyticsDefaults.properties to each. The instance trackScreen and logEvent only forward to the
 * companion, so both paths share one Segment client and one failure policy. Segment calls are
 * wrapped in runCatching, but Firebase calls are not.
 */
package app.analytics

import android.content.Context
import binding.BindingAdapters
import logging.AppLog
import com.google.firebase.analytics.FirebaseAnalytics
import com.segment.analytics.kotlin.core.ScreenEvent
import com.segment.analytics.kotlin.core.TrackEvent
import navigation.NavigationUtils

class EventTracker(context: Context) {

    val firebase = FirebaseAnalytics.getInstance(context)

    fun logSelectItem(contentType: String) {
        val params = NavigationUtils.bundleOf("content_type" to contentType)
        firebase.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, params)
    }

    /**
     * The currency is fixed, so every price is reported as a USD value together with the item
     * name.
     */
    fun logPurchase(name: String, price: Double) {
        @Suppress("DEPRECATION")
        val params = NavigationUtils.bundleOf(
            FirebaseAnalytics.Param.CURRENCY to "USD",
            FirebaseAnalytics.Param.ITEM_NAME to name,
            FirebaseAnalytics.Param.VALUE to price)

        firebase.logEvent(FirebaseAnalytics.Event.PURCHASE, params)
    }

    /** The same screen tracking, for callers that hold the tracker. */
    fun trackScreen(screenName: String) {
        Companion.trackScreen(screenName)
    }

    fun logEvent(eventName: String) {
        Companion.logEvent(eventName)
    }

    /**
     * This is a custom event name rather than a Firebase constant. The currency name is fixed, so
     * only the item name and quantity change from call to call.
     */
    fun logSpendVirtualCurrency(itemName: String, quantity: Double) {
        val params = NavigationUtils.bundleOf(
            "virtual_currency_name" to "trumans",
            "item_name" to itemName,
            "quantity" to quantity)
        firebase.logEvent("spend_virtual_currency", params)
    }

    companion object {
        fun trackScreen(screenName: String) {
            AppLog.debug(*arrayOf<Any>())
            // Failures from the Segment client are caught here, so a screen-tracking failure never
            // reaches the caller and only triggers AppLog.error.
            runCatching {
                BindingAdapters.segmentClient().process(ScreenEvent(screenName, "", AnalyticsDefaults.properties))
            }.onFailure { AppLog.error(*arrayOf<Any>()) }
        }

        /** A dialog counts as a screen of the category "Dialog". */
        fun trackDialog(dialogName: String) {
            AppLog.debug(*arrayOf<Any>())
            runCatching {
                BindingAdapters.segmentClient().process(ScreenEvent(dialogName, "Dialog", AnalyticsDefaults.properties))
            }.onFailure { AppLog.error(*arrayOf<Any>()) }
        }

        /**
         * Unlike the screen methods, this sends a TrackEvent carrying the shared default
         * properties and the given name. Failures are caught and logged the same way.
         */
        fun logEvent(eventName: String) {
            AppLog.debug(*arrayOf<Any>())
            runCatching {
                BindingAdapters.segmentClient().process(TrackEvent(AnalyticsDefaults.properties, eventName))
            }.onFailure { AppLog.error(*arrayOf<Any>()) }
        }
    }
}
