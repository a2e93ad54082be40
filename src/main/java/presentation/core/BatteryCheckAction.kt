/*
 * Casts its argument to r6.b_2, then calls onBatteryChecked on the shared PermissionHelper.
 */
package presentation.core

import kotlin.jvm.internal.Lambda

class BatteryCheckAction(private val permissionHelper: PermissionHelper) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(disposable: Any?) {
        disposable as r6.b_2

        permissionHelper.onBatteryChecked()
    }
}
