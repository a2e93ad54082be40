package pager

import androidx.viewpager2.widget.ViewPager2
import onboarding.PermissionStepViewModel
import presentation.ui.permission.PermissionRationaleFragment

/**
 * The permission pager's page listener: the page shown becomes the fragment's selected page (back
 * steps from it) and the view model's current page (the next click's request depends on it).
 */
class PageChangeCallback(val fragment: PermissionRationaleFragment, val kind: Int) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        fragment.selectedPage = position
        (fragment.viewModel.get() as PermissionStepViewModel).currentPage = position
    }
}
