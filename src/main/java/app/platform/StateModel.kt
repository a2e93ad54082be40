package app.platform

import android.content.res.Resources
import android.text.Spanned
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import app.analytics.EventTracker
import presentation.core.EventProcessor

/**
 * The "Get connected" permission dialog's state: the message it shows (HTML from a string
 * resource, set by the screen) and the event stream its "allow" button posts the permission
 * request to.
 */
class StateModel(
    val resources: Resources,
    val eventTracker: EventTracker,
    val events: EventProcessor,
) : ViewModel() {
    val message = ObservableField<Spanned>()
}
