package presentation.handlers

import android.text.TextUtils
import android.view.View
import android.widget.Button
import com.bumptech.glide.c_2
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.play.core.install.zza
import o3.h_2
import presentation.MainActivity

class InstallStateHandler(private val activity: MainActivity) {
    fun onInstallStateUpdate(installState: zza) {
        // Only state 11 acts; every other install state is ignored.
        if (installState.a == 11) {
            val mAppUpdateManager = V0.f_2.c(activity)
            val listener = activity.activityListener
            // Both locks are held while the listener is removed, taken manager first, then
            // registry.
            synchronized(mAppUpdateManager) {
                val registry = mAppUpdateManager.b
                synchronized(registry) {
                    registry.a.r("unregisterListener")
                    // A null listener throws inside both locks, before any snackbar is shown.
                    if (listener == null) {
                        throw NullPointerException("Unregistered Play Core listener should not be null.")
                    }
                    registry.d.remove(listener)
                    registry.a()
                }
            }
            try {
                val snackbar = h_2
                    .f(activity.findViewById(android.R.id.content), activity.resources.getString(R.string.update_downloaded))
                val actionText = activity.resources.getString(R.string.f_dialog_continue)
                // Call this method when someone presses restart button on Snackbar
                val action = View.OnClickListener { mAppUpdateManager.a() }
                val actionView: Button = (snackbar.i.getChildAt(0) as SnackbarContentLayout).actionView
                // An empty action text hides the button, clears its listener and sets B false.
                if (!TextUtils.isEmpty(actionText)) {
                    snackbar.B = true
                    actionView.visibility = View.VISIBLE
                    actionView.text = actionText
                    actionView.setOnClickListener(D9.b_2(13, snackbar, action))
                } else {
                    actionView.visibility = View.GONE
                    actionView.setOnClickListener(null)
                    snackbar.B = false
                }

                snackbar.g()
            } catch (e: Exception) {
                // If the snackbar cannot be built, a() is called directly, as the button would.
                c_2.z()
                mAppUpdateManager.a()
            }

        }
    }
}
