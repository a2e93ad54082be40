package insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.ui.base.BaseInjectableFragment

/**
 * Window insets listener of the screens (kind tells which screen set it): the fragment records the
 * system bar insets and moves the view above the bottom bar, as the login screen does.
 */
class InsetsHandler(val fragment: BaseInjectableFragment, val kind: Int) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        fragment.captureWindowInsets(insets)
        fragment.applyBottomInset(view)
        return WindowInsetsCompat.CONSUMED
    }
}
