/*
 * Backs the app settings screen by holding night-mode and notification flags read from shared
 * preferences at construction. Each setter updates the in-memory flag and writes the stored
 * preference with an asynchronous apply. It also exposes a version string and an observable text
 * showing the client's count, which follows later client updates only once refreshVersionText has
 * registered its callback.
 */
package presentation.ui.settings

import common.base.BaseViewModel
import common.navigation.NavigationProcessor
import common.network.WefiClient
import android.view.View
import androidx.databinding.ObservableField
import data.storage.SettingsStorage
import presentation.App

class AppSettingsViewModel(
    private val app: App,
    private val storage: SettingsStorage,
    navigationProcessor: NavigationProcessor,
    val wefiClient: WefiClient
) : BaseViewModel() {

    /**
     * Both flags default to true when their key has never been written.
     */
    private var notificationEnabled = storage.preferences.getBoolean("PREF_USER_IS_NOTIFICATION_ENABLED", true)
    private var nightMode = storage.preferences.getBoolean("PREF_USER_NIGHT_MODE", true)

    private val versionName = "prod-1.0.0.58".replace("prod-", "")
    /**
     * Holds the count from construction time until refreshVersionText wires up updates.
     */
    private val versionText = ObservableField<String>(wefiClient.state.count.toString())

    fun onViewClicked(v: View): Boolean {
        return false
    }

    fun onResume() {

    }

    fun getVersionName(): String {
        return versionName
    }
    fun getVersionText(): ObservableField<String>{
        return versionText
    }
    fun refreshVersionText(){

        // On each client update, the observable is set to the current count, which refreshes any
        // bound view.
        wefiClient.setOnUpdate {
            versionText.set(wefiClient.state.count.toString())
        }

    }

    fun isNightMode(): Boolean {
        return nightMode
    }

    fun setNightMode(b: Boolean) {
        nightMode = b
        val editor = storage.preferences.edit()
        editor.putBoolean("PREF_USER_NIGHT_MODE", b)
        editor.apply()
        // The flag and the stored preference are both updated before the app is asked to apply
        // night mode.
        app.applyNightMode()
    }

    fun isNotificationEnabled(): Boolean {
        return notificationEnabled
    }

    fun setNotificationEnabled(b: Boolean) {
        notificationEnabled = b
        val editor = storage.preferences.edit()
        editor.putBoolean("PREF_USER_IS_NOTIFICATION_ENABLED", b)
        editor.apply()
    }

}
