/*
 * A Dagger Factory that, per instance, reads one upstream Provider and turns its value into one of
 * sixteen dependencies chosen by the integer flag. get() is the only entry point: on every call it
 * reads source, casts the value to the type the chosen branch expects, and hands it to a private
 * builder that mostly wraps it in a new object. Nothing is cached, so each get() call builds a
 * fresh result. Any flag outside 0 to 14, negative ones included, falls to the AuthCookieStore
 * branch. A source value of the wrong type fails the cast with ClassCastException.
 */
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
 * A [Factory] that builds the dependency selected by [flag] from the value of [source].
 */
class ServiceFactory(val source: Provider<*>, val flag: Int) : Factory<Any> {

  /**
   * Takes a module argument, ignores it, and delegates, so an instance built this way acts just
   * like one built with the primary constructor.
   */
  constructor(module: Any?, source: Provider<*>, flag: Int) : this(source, flag)

  /**
   * Reads source afresh on each call, so a source that returns a new value each time yields a new
   * dependency each time.
   */
  override fun get(): Any {
    return when (flag) {
      0 -> imageLoader(source.get() as Picasso)
      1 -> channelWrapper(source.get() as AbstractStub<*>)
      2 -> channelSupplier(source.get() as AuthInterceptorFactory)
      3 -> channelFactory(source.get() as Application)
      4 -> callCredentials(source.get() as ChannelCredentialsSource)
      // The source value here must be a String channel target.
      5 -> managedChannel(source.get() as String)
      6 -> eventTracker(source.get() as Context)
      7 -> dialogHelper(source.get() as EventTracker)
      8 -> eventStream(source.get() as EventProcessor)
      9 -> repositoryHolder(source.get() as ApiClient)
      10 -> navigationEvents(source.get() as NavigationProcessor)
      11 -> formStrings(source.get() as Resources)
      12 -> profileStrings(source.get() as Resources)
      // The AppStorage built here is the same type the default branch below expects as its input.
      13 -> appStorage(source.get() as SharedPreferences)
      14 -> repositoryWrapper(source.get() as ApiClient)
      else -> authCookieStore(source.get() as AppStorage)
    }
  }

  private fun imageLoader(picasso: Picasso): PicassoImageLoader {
    return PicassoImageLoader(picasso)
  }

  private fun channelWrapper(stub: AbstractStub<*>): ChannelWrapper {
    return ChannelWrapper(stub)
  }

  private fun channelSupplier(interceptorFactory: AuthInterceptorFactory): ChannelSupplier {
    return ChannelSupplier(interceptorFactory)
  }

  private fun channelFactory(application: Application): AndroidChannelFactory {
    return AndroidChannelFactory(application)
  }

  private fun callCredentials(credentialsSource: ChannelCredentialsSource): CallCredentialsWrapper {
    return CallCredentialsWrapper(credentialsSource)
  }

  /**
   * The channel to the in-app messaging server at target, from the channel provider that the
   * class path holds (TLS unless the provider's builder is set otherwise). Throws
   * ProviderNotFoundException when no channel provider is available.
   */
  private fun managedChannel(target: String): ManagedChannel {
    return ManagedChannelBuilder.forTarget(target).build()
  }

  private fun eventTracker(context: Context): EventTracker {
    return EventTracker(context)
  }

  private fun dialogHelper(eventLogger: EventTracker): DialogHelper {
    return DialogHelper()
  }

  private fun eventStream(eventProcessor: EventProcessor): Observable<*> {
    // Passes the processor's events stream through unchanged, and throws NullPointerException if
    // it is null, so this branch never returns null.
    return eventProcessor.events
        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }

  private fun repositoryHolder(apiClient: ApiClient): RepositoryHolder {
    return RepositoryHolder(apiClient)
  }

  private fun navigationEvents(navigationProcessor: NavigationProcessor): Observable<*> {
    // Behaves the same as eventStream: the processor's events are returned as they are, and null
    // throws rather than being provided.
    return navigationProcessor.events
        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }

  private fun formStrings(resources: Resources): FormStrings {
    return FormStrings(resources)
  }

  private fun profileStrings(resources: Resources): ProfileStrings {
    return ProfileStrings(resources)
  }

  private fun appStorage(preferences: SharedPreferences): AppStorage {
    return AppStorage(preferences)
  }

  private fun repositoryWrapper(apiClient: ApiClient): RepositoryWrapper {
    return RepositoryWrapper(apiClient)
  }

  private fun authCookieStore(appStorage: AppStorage): AuthCookieStore {
    return AuthCookieStore(appStorage)
  }
}
