package app.drawer

import android.view.View
import app.image.ViewPostRunnable
import app.ui.ViewCallback
import com.google.android.material.navigation.NavigationView
import drawerlayout.support.DrawerListener
import presentation.ui.main.MainFragment

// kind 0 serves a NavigationView, any other kind a MainFragment
class NavigationDrawerListener(val target:Any, val kind:Int): DrawerListener {
    private fun ignore(drawerView: View) {}

    /**
     * In kind 0, events for any drawer other than the NavigationView are ignored. Any other kind
     * enables the fragment's back press callback only while a drawer is open.
     */
    override fun onDrawerOpened(drawerView: View) {
        when(kind) {
            0 -> {
                val navigationView = target as NavigationView
                if (drawerView == navigationView) {
                    val drawerInfo = navigationView.u
                    // Posted, so the runnable runs from the view's message queue after this
                    // callback returns.
                    drawerView.post(ViewPostRunnable(drawerInfo, 20))
                }
            }
            else -> (target as MainFragment).backPressCallback.setEnabled(true)
        }
    }


    override fun onDrawerClosed(drawerView: View) {
        when (kind) {
            0 -> {
                val navigationView = target as NavigationView
                if (drawerView == navigationView) {
                    val drawerInfo = navigationView.u
                    val config = drawerInfo.primary as ViewCallback?
                    config?.unregister(drawerInfo.tertiary as View?)

                    // p is reset only when q is set and p is nonzero, so g runs once per nonzero
                    // p.
                    if (navigationView.q && navigationView.p != 0) {
                        navigationView.p = 0
                        navigationView.g(navigationView.width, navigationView.height)
                    }
                }
            }
            else -> (target as MainFragment).backPressCallback.setEnabled(false)
        }
    }

    override fun onDrawerStarted(drawerView: View) {}
}
