package storage

import android.content.SharedPreferences

/**
 * The app's own settings and session values, kept in one SharedPreferences (the DI hands in the
 * encrypted one). Screens read and write flags through [preferences] directly.
 */
class AppStorage(@JvmField val preferences: SharedPreferences) {

    /** The signed-in user's id, -1 when nobody is signed in. */
    fun getUserId(): Long = preferences.getLong(PREF_USER_ID, -1L)

    fun save(userId: Long) {
        preferences.edit().putLong(PREF_USER_ID, userId).apply()
    }

    /**
     * True the first time only: the in-app review is offered once per install, after a purchase
     * (checkout) or a spend in the rewards store, whichever comes first.
     */
    fun shouldAskReview(): Boolean {
        if (preferences.getBoolean(PREF_REVIEW_ASKED, false)) return false
        preferences.edit().putBoolean(PREF_REVIEW_ASKED, true).apply()
        return true
    }

    fun shouldRequestReview(): Boolean = shouldAskReview()

    /** The device's push token, as the backend registered it (a null token removes it). */
    fun saveToken(token: String?) {
        preferences.edit().putString(PREF_PUSH_TOKEN, token).apply()
    }

    companion object {
        const val PREF_USER_ID = "PREF_USER_ID"
        const val PREF_REVIEW_ASKED = "PREF_REVIEW_ASKED"
        const val PREF_PUSH_TOKEN = "PREF_PUSH_TOKEN"
    }
}
