package app.drawer

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import presentation.ui.main.MainFragment

// kind 0 serves a NavigationView, any other kind a MainFragment
class NavigationDrawerListener(val target:Any, val kind:Int): DrawerLayout.SimpleDrawerListener() {
    private fun ignore(drawerView: View) {}

    /**
     * In kind 0, events for any drawer other than the NavigationView are ignored. Any other kind
     * enables the fragment's back press callback only while a drawer is open.
     */
    override fun onDrawerOpened(drawerView: View) {
        when(kind) {
            0 -> {
                val navigationView = target as NavigationView
                // Kind 0 is the NavigationView's own back-handling listener of newer material
                // releases; the pinned material 1.4 NavigationView has no back orchestrator or
                // corner animation to start, so its own drawer needs nothing here.
                if (drawerView == navigationView) {
                    ignore(drawerView)
                }
            }
            else -> (target as MainFragment).backPressCallback.setEnabled(true)
        }
    }


    override fun onDrawerClosed(drawerView: View) {
        when (kind) {
            0 -> {
                val navigationView = target as NavigationView
                // Nothing to stop or reset on material 1.4 (see onDrawerOpened).
                if (drawerView == navigationView) {
                    ignore(drawerView)
                }
            }
            else -> (target as MainFragment).backPressCallback.setEnabled(false)
        }
    }

    fun onDrawerStarted(drawerView: View) {}
}
