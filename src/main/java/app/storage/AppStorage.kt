package app.storage

import android.content.SharedPreferences

/**
 * The app's stored settings: the preferences themselves and the signed-in user's id, -1 when no
 * user is signed in.
 */
class AppStorage(val preferences: SharedPreferences) {

    fun getUserId(): Long = preferences.getLong("PREF_USER_ID", -1L)

    fun save(userId: Long) {
        preferences.edit().putLong("PREF_USER_ID", userId).apply()
    }
}
