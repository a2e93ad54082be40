package presentation.handlers

import android.view.View
import logging.AppLog
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import presentation.MainActivity

class InstallStateHandler(private val activity: MainActivity) : InstallStateUpdatedListener {
    override fun onStateUpdate(installState: InstallState) {
        // Only DOWNLOADED (11) acts; every other install state is ignored.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            val mAppUpdateManager = AppUpdateManagerFactory.create(activity)
            // The activity's listener is unregistered first; the download needs no more updates.
            mAppUpdateManager.unregisterListener(activity.activityListener)
            try {
                val snackbar = Snackbar.make(
                    activity.findViewById<View>(android.R.id.content)!!,
                    activity.resources.getString(R.string.update_downloaded),
                    Snackbar.LENGTH_INDEFINITE
                )
                val actionText = activity.resources.getString(R.string.f_dialog_continue)
                // Call this method when someone presses restart button on Snackbar. An empty
                // action text hides the button.
                snackbar.setAction(actionText) { mAppUpdateManager.completeUpdate() }
                snackbar.show()
            } catch (e: Exception) {
                // If the snackbar cannot be built, the update completes directly, as the button
                // would.
                AppLog.error()
                mAppUpdateManager.completeUpdate()
            }
        }
    }
}
