package app.binding

import android.widget.EditText

/** The concrete one-field form binding (see SingleInputBinding). */
class SingleInputBindingImpl(inputField: EditText) : SingleInputBinding(inputField)
