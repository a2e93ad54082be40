/*
 * Holds state read once at construction: a notifications flag backed by stored preferences, a
 * version string and the client's directory name as an observable field.
 */
package app.start

import android.content.Context
import androidx.databinding.ObservableField
import app.analytics.EventTracker
import app.numeric.StringUtils3
import storage.AppStorage
import app.ui.base.BaseViewModel
import app.zennovia.ZennoviaManager
import presentation.core.NavigationProcessor

class StartViewModel(
    val context: Context,
    val storage: AppStorage,
    val analyticsLogger: EventTracker,
    val navigationProcessor: NavigationProcessor,
    val wefiClient: ZennoviaManager
) : BaseViewModel() {
    /**
     * Defaults to true while the key has never been written; each assignment updates the field
     * first, then saves asynchronously through apply().
     */
    var notificationsEnabled = storage.preferences.getBoolean("PREF_USER_IS_NOTIFICATION_ENABLED", true)
        // The messaging service reads the stored preference before it shows a push.
        set(value) { field = value; storage.preferences.edit().putBoolean("PREF_USER_IS_NOTIFICATION_ENABLED", value).apply() }
    val appVersion = StringUtils3.replaceText("2.4", "prod-", "")
    /**
     * Filled once here, so later changes to the config directory are not reflected.
     */
    val wefiClientName = ObservableField<String>(wefiClient.config.directory.toString())
}
