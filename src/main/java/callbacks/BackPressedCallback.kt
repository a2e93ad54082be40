package callbacks

import androidx.activity.OnBackPressedCallback
import presentation.ui.permission.PermissionRationaleFragment

/**
 * Back on the permission pager: steps back one page; on the first page the app is left, as back
 * does on a start screen.
 */
class BackPressedCallback(val fragment: PermissionRationaleFragment, val kind: Int) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        val pager = fragment.binding?.viewPager
        if (pager != null && fragment.selectedPage > 0) {
            pager.currentItem = fragment.selectedPage - 1
        } else {
            fragment.requireActivity().finish()
        }
    }
}
