package listener

import androidx.viewpager2.widget.ViewPager2
import app.functions.Function1
import navigation.NavigationUtils
import presentation.core.NavAction
import presentation.ui.authorization.signup.welcome.WelcomeFragment

/**
 * The welcome slides' actions: going on (skip or start) leaves the welcome for the main screen;
 * next turns the pager one page on.
 */
class PromoActionListener(val kind: Int, val fragment: WelcomeFragment, val pager: ViewPager2) : Function1 {

    override fun invoke(p: Any?): Any? {
        NavigationUtils.navigate(fragment.viewModel.get().navigationProcessor, NavAction.SIGNUP_WELCOME_TO_MAIN)
        return null
    }

    fun next() {
        val count = pager.adapter?.itemCount ?: 0
        if (pager.currentItem < count - 1) {
            pager.currentItem = pager.currentItem + 1
        }
    }
}
