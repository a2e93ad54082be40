package di.factories

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import app.analytics.EventTracker
import app.api.ApiClient
import app.api.AuthCookieStore
import app.channel.AndroidChannelFactory
import app.channel.AuthInterceptorFactory
import app.channel.CallCredentialsWrapper
import app.channel.ChannelSupplier
import app.channel.ChannelWrapper
import app.credentials.ChannelCredentialsSource
import app.data.RepositoryHolder
import app.data.RepositoryWrapper
import dagger.internal.Factory
import javax.inject.Provider
import io.grpc.stub.AbstractStub
import storage.AppStorage
import app.ui.dialog.DialogHelper
import com.squareup.picasso.Picasso
import io.grpc.ManagedChannel
import io.grpc.ManagedChannelBuilder
import io.reactivex.Observable
import presentation.core.EventProcessor
import presentation.core.FormStrings
import presentation.core.NavigationProcessor
import presentation.core.ProfileStrings

/**
 * A [Factory] that builds the dependency selected by [flag] from the value of [storeProvider].
 */
class ServiceFactory(val storeProvider: Provider<*>, val flag: Int) : Factory<Any> {

  /**
   * The module argument is ignored.
   */
  constructor(module: Any?, storeProvider: Provider<*>, flag: Int) : this(storeProvider, flag)

  /**
   * Each flag casts the provider value to one fixed type, so a provider of any other type throws
   * ClassCastException. Any flag outside 0..14, negatives included, builds an AuthCookieStore.
   */
  override fun get(): Any {
    return when (flag) {
      0 -> factory0(storeProvider.get() as Picasso)
      1 -> factory1(storeProvider.get() as AbstractStub<*>)
      2 -> factory2(storeProvider.get() as AuthInterceptorFactory)
      3 -> factory3(storeProvider.get() as Application)
      4 -> factory4(storeProvider.get() as ChannelCredentialsSource)
      5 -> factory5(storeProvider.get() as String)
      6 -> factory6(storeProvider.get() as Context)
      7 -> factory7(storeProvider.get() as EventTracker)
      8 -> factory8(storeProvider.get() as EventProcessor)
      9 -> factory9(storeProvider.get() as ApiClient)
      10 -> factory10(storeProvider.get() as NavigationProcessor)
      11 -> factory11(storeProvider.get() as Resources)
      12 -> factory12(storeProvider.get() as Resources)
      13 -> factory13(storeProvider.get() as SharedPreferences)
      14 -> factory14(storeProvider.get() as ApiClient)
      else -> factory15(storeProvider.get() as AppStorage)
    }
  }

  private fun factory0(picasso: Picasso): PicassoImageLoader {
    return PicassoImageLoader(picasso)
  }

  private fun factory1(channelWithOptions: AbstractStub<*>): ChannelWrapper {
    return ChannelWrapper(channelWithOptions)
  }

  private fun factory2(authTokenManager: AuthInterceptorFactory): ChannelSupplier {
    return ChannelSupplier(authTokenManager)
  }

  private fun factory3(application: Application): AndroidChannelFactory {
    return AndroidChannelFactory(application)
  }

  private fun factory4(imagePickerUtils: ChannelCredentialsSource): CallCredentialsWrapper {
    return CallCredentialsWrapper(imagePickerUtils)
  }

  /**
   * The channel to the in-app messaging server at target, from the channel provider that the
   * class path holds (TLS unless the provider's builder is set otherwise). Throws
   * ProviderNotFoundException when no channel provider is available.
   */
  private fun factory5(target: String): ManagedChannel {
    return ManagedChannelBuilder.forTarget(target).build()
  }

  private fun factory6(context: Context): EventTracker {
    return EventTracker(context)
  }

  private fun factory7(eventLogger: EventTracker): DialogHelper {
    return DialogHelper()
  }

  /**
   * A null stream fails here at once instead of handing null to callers that expect a value.
   */
  private fun factory8(locationProvider: EventProcessor): Observable<*> {
    return locationProvider.events
        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }

  private fun factory9(apiService: ApiClient): RepositoryHolder {
    return RepositoryHolder(apiService)
  }

  private fun factory10(networkProvider: NavigationProcessor): Observable<*> {
    return networkProvider.events
        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }

  private fun factory11(resources: Resources): FormStrings {
    return FormStrings(resources)
  }

  private fun factory12(resources: Resources): ProfileStrings {
    return ProfileStrings(resources)
  }

  private fun factory13(encryptedPrefs: SharedPreferences): AppStorage {
    return AppStorage(encryptedPrefs)
  }

  private fun factory14(apiService: ApiClient): RepositoryWrapper {
    return RepositoryWrapper(apiService)
  }

  private fun factory15(appStorage: AppStorage): AuthCookieStore {
    return AuthCookieStore(appStorage)
  }
}
