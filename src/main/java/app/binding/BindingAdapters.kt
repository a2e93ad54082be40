package app.binding

import android.view.View
import android.widget.TextView
import androidx.databinding.InverseBindingListener
import androidx.databinding.adapters.TextViewBindingAdapter

/**
 * The binding adapters that the app's bindings call while they bind: text in and out of text
 * views, their change listeners, and visibility.
 */
object BindingAdapters {
    @JvmStatic
    fun setText(view: TextView, text: CharSequence?) = TextViewBindingAdapter.setText(view, text)

    @JvmStatic
    fun bindText(view: TextView, text: CharSequence?) = TextViewBindingAdapter.setText(view, text)

    @JvmStatic
    fun getText(view: TextView): String = TextViewBindingAdapter.getTextString(view)

    @JvmStatic
    fun textOf(view: TextView): String = TextViewBindingAdapter.getTextString(view)

    /** Shown, or gone so that it takes no room. */
    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** onChange tells a two-way binding that the text changed; onTextChanged sees each change. */
    @JvmStatic
    fun setTextWatcher(view: TextView, onTextChanged: TextViewBindingAdapter.OnTextChanged?, onChange: InverseBindingListener?) =
        TextViewBindingAdapter.setTextWatcher(view, null, onTextChanged, null, onChange)

    @JvmStatic
    fun bindTextWatcher(view: TextView, onTextChanged: TextViewBindingAdapter.OnTextChanged?, onChange: InverseBindingListener?) =
        setTextWatcher(view, onTextChanged, onChange)

    @JvmStatic
    fun bindTextListeners(view: TextView, onTextChanged: TextViewBindingAdapter.OnTextChanged?, onChange: InverseBindingListener?) =
        setTextWatcher(view, onTextChanged, onChange)
}
