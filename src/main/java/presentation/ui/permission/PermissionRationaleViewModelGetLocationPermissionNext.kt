/*
 * Moves the captured pager to the captured page index each time the location request emits,
 * whatever value it emits.
 */
package presentation.ui.permission

import onboarding.PermissionStepViewModel
import androidx.viewpager2.widget.ViewPager2

class PermissionRationaleViewModelGetLocationPermissionNext(
    private val viewModel: PermissionStepViewModel,
    private val pager: ViewPager2,
    private val next: Int
) : (Any?) -> Unit {
    override fun invoke(p: Any?) {
        pager.setCurrentItem(next)
    }
}
