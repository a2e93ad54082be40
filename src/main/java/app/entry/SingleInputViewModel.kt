package app.entry

import android.content.res.Resources
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

/**
 * A one-field form's state as app.messaging.TaggedAdapter's text roles read and write it: whether
 * the input is valid and the status text under it. Written from those uses.
 */
class SingleInputViewModel(val resources: Resources) {
    val inputValid = ObservableBoolean(false)
    val statusText = ObservableField<String>()
}
