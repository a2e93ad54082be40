/*
 * Ignores its argument and passes the fragment view model's navigator with
 * INITIAL_PERMISSION_TO_LOGIN to e_2.u; adapter.holder.b must be a PermissionRationaleFragment.
 */
package presentation.ui.permission

import presentation.core.NavAction

class PermissionRationaleAdapterSignUpHandler(
    private val adapter: PermissionRationaleAdapter
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        com.bumptech.glide.e_2.u(
            (adapter.holder.b as PermissionRationaleFragment).viewModelProvider().get().navigator,
            NavAction.INITIAL_PERMISSION_TO_LOGIN
        )
    }
}
