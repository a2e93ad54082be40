/*
 * Builds one of four data-layer objects from two injected providers, chosen by caseIndex. Each get
 * calls both providers and constructs a new object, passing first's value as the first constructor
 * argument and second's as the second; the expected types change with the index.
 */
package app.injection

import android.content.Context
import app.zennovia.ZennoviaManager
import app.api.ApiClient
import app.api.MockApi
import javax.inject.Provider
import module.ApplicationComponent
import presentation.core.NavigationProcessor
import presentation.core.PermissionChecker
import retrofit2.Retrofit
import app.data.SessionHolder
import storage.AppStorage

class RepositoryProvider(
    component: ApplicationComponent,
    val first: Provider<*>,
    val second: Provider<*>,
    val caseIndex: Int
) : Provider<Any> {

    override fun get(): Any {
        // Every caseIndex other than 0, 1 or 2 builds a ZennoviaManager.
        return when (caseIndex) {
            0 -> SessionHolder(first.get() as ApiClient, second.get() as AppStorage)
            1 -> MockApi(first.get() as Context, second.get() as Retrofit)
            2 -> PermissionChecker(first.get() as AppStorage, second.get() as ZennoviaManager)
            else -> ZennoviaManager(first.get() as Context, second.get() as NavigationProcessor)
        }
    }
}
