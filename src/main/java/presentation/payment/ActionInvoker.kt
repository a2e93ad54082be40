/*
 * Adapts three-argument callbacks to a fixed action picked by kind. The actions are submitting a
 * password change for a profile view model, forwarding an error to a SwitchCallback, unlocking a
 * mutex, or releasing a semaphore. The mutex and semaphore kinds ignore their arguments and only
 * give back the lock or permit.
 */
package presentation.payment

import app.payment.UpdatePassword
import app.serial.dispatch.SwitchCallback
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlin.coroutines.CoroutineContext

class ActionInvoker(
    val owner: Any?,
    val kind: Int
) : Function3<Any?, Any?, Any?, Unit> {

    constructor(mutex: Mutex, waiter: Any?) : this(owner = mutex, kind = 2)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            0 -> {
                val viewModel = owner as ProfileViewModel
                val currentPassword = p1 as String
                val newPassword = p2 as String
                val confirmPassword = p3 as String
                // Loading is switched on here, and the kind 1 ProfileCallback switches it off only
                // on error. On success that callback refetches the profile instead.
                viewModel.isLoading.set(true)
                val callback = ProfileCallback(viewModel, 1)
                val params = UpdatePassword(currentPassword, newPassword, confirmPassword)
                viewModel.updateProfileUseCase.execute(callback, params)
            }
            1 -> {
                val throwable = p1 as Throwable
                val currentContext = p3 as CoroutineContext?
                (owner as SwitchCallback).invoke(throwable)
            }
            2 -> {
                // Unlocking clears the mutex's owner.
                val mutex = owner as Mutex
                val throwable = p1 as Throwable?
                val unitValue = p2 as Unit?
                val coroutineContext = p3 as CoroutineContext?
                mutex.unlock(null)
            }
            else -> {
                val semaphore = owner as Semaphore
                val throwable = p1 as Throwable?
                val unitValue = p2 as Unit?
                val coroutineContext = p3 as CoroutineContext?
                semaphore.release()
            }
        }
    }
}
