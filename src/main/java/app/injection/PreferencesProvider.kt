/*
 * Builds one object from the dependency provider: caseIndex 0 wraps a Retrofit in an ApiClient,
 * and every other index opens the default SharedPreferences for a Context, so the dependency's
 * type must match the index.
 */
package app.injection

import android.content.Context
import android.preference.PreferenceManager
import app.api.ApiClient
import javax.inject.Provider
import module.ApplicationComponent
import retrofit2.Retrofit

class PreferencesProvider(
    val component: ApplicationComponent,
    val dependency: Provider<*>,
    val caseIndex: Int
) : Provider<Any> {

    override fun get(): Any = when (caseIndex) {
        0 -> ApiClient(dependency.get() as Retrofit)
        else -> PreferenceManager.getDefaultSharedPreferences(dependency.get() as Context)
    }
}
