/*
 * Ignores its argument and always pushes true to the helper's permissionSubject.
 */
package presentation.core

import kotlin.jvm.internal.Lambda

class NotificationPermissionResult(private val permissionHelper: PermissionHelper): Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(granted: Any?) {
        permissionHelper.permissionSubject.onNext(true)
    }
}
