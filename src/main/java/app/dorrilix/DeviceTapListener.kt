/*
 * Treats a short tap anywhere on the device list as a request to open the store page in a web
 * view. On touch-down the coordinates are recorded in the shared FloatRef holders, and on touch-up
 * they are compared against the release point. If the finger moved less than SLOP on both axes,
 * the event is consumed and navigation starts; otherwise it passes through so scrolling keeps
 * working.
 */
package app.dorrilix

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import navigation.NavigationUtils
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import presentation.core.NavAction
import presentation.ui.buy.device.DorriLixFragment

class DeviceTapListener(
    val startX: Ref.FloatRef,
    val startY: Ref.FloatRef,
    val fragment: DorriLixFragment
) : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        e.eventTime
        e.downTime
        // Record touch-down coordinates or detect a tap that stayed within slop
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                startX.element = e.x
                startY.element  = e.y
            }
            MotionEvent.ACTION_UP -> {
                val dx = abs(startX.element - e.x)
                val dy = abs(startY.element - e.y)
                // Both axes must stay under SLOP; a move of 10 px across and 35 px down counts as
                // a scroll, not a tap.
                if (dx < SLOP && dy < SLOP) {
                    val vm = fragment.viewModel.get()
                    val bundle = NavigationUtils.bundleOf(Pair("URL", STORE_URL))
                    NavigationUtils.navigate(vm.navigationProcessor, NavAction.BUY_DEVICE_TO_WEBVIEW, bundle)
                    // Returning true intercepts the gesture, so the RecyclerView's children do not
                    // handle this release as well.
                    return true
                }
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
    override fun onRequestDisallowInterceptTouchEvent(disallow: Boolean) {}

    companion object {
        private const val STORE_URL = "http://shop.vendor.example/"
        private const val SLOP = 30f
    }
}
