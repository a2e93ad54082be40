package app.binding

import android.widget.EditText
import app.entry.SingleInputViewModel

/**
 * A one-field form's binding as app.messaging.TaggedAdapter's inverse-binding role reads it (its
 * input view and view model). Written from those reads; no layout of the tree binds to it yet.
 */
abstract class SingleInputBinding(@JvmField val inputField: EditText) {
    @JvmField
    var viewModel: SingleInputViewModel? = null
}
