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
import app.channelprovider.ConnectionEventInfo
import app.credentials.ChannelCredentialsSource
import app.data.RepositoryHolder
import app.data.RepositoryWrapper
import app.messaging.MultiDelegate
import app.inject.Factory
import app.inject.Provider
import app.uxt.proto.ChannelWithOptions
import app.storage.AppStorage
import app.transport.ChannelReaper
import app.transport.ManagedChannel
import app.transport.ObjectPool
import app.transport.RetryingCallBuilder
import app.transport.StatsInterceptor
import app.transport.StatsModule
import app.transport.TlsFlags
import app.transport.TracingModule
import app.transportfactory.TransportParams
import app.ui.dialog.DialogHelper
import io.grpc.ManagedChannelProvider.ProviderNotFoundException
import io.grpc.okhttp.OkHttpChannelBuilder.NegotiationType
import io.grpc.okhttp.internal.i
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import presentation.core.FormStrings
import presentation.core.LocationStatusStream
import presentation.core.NetworkStatusStream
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
      0 -> factory0(storeProvider.get() as com.squareup.picasso.s_2)
      1 -> factory1(storeProvider.get() as ChannelWithOptions)
      2 -> factory2(storeProvider.get() as AuthInterceptorFactory)
      3 -> factory3(storeProvider.get() as Application)
      4 -> factory4(storeProvider.get() as ChannelCredentialsSource)
      5 -> factory5(storeProvider.get() as String)
      6 -> factory6(storeProvider.get() as Context)
      7 -> factory7(storeProvider.get() as EventTracker)
      8 -> factory8(storeProvider.get() as LocationStatusStream)
      9 -> factory9(storeProvider.get() as ApiClient)
      10 -> factory10(storeProvider.get() as NetworkStatusStream)
      11 -> factory11(storeProvider.get() as Resources)
      12 -> factory12(storeProvider.get() as Resources)
      13 -> factory13(storeProvider.get() as SharedPreferences)
      14 -> factory14(storeProvider.get() as ApiClient)
      else -> factory15(storeProvider.get() as AppStorage)
    }
  }

  private fun factory0(picasso: com.squareup.picasso.s_2): PicassoImageLoader {
    return PicassoImageLoader(picasso)
  }

  private fun factory1(channelWithOptions: ChannelWithOptions): ChannelWrapper {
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
   * Throws ProviderNotFoundException when no channel provider instance is available.
   */
  private fun factory5(target: String): ManagedChannel {
    val provider = ConnectionEventInfo.instance
        ?: throw ProviderNotFoundException(
            "No functional channel service provider found. " +
                "Try adding a dependency on the grpc-okhttp, grpc-netty, or grpc-netty-shaded " +
                "artifact")
    val targetedBuilder = provider.newBuilder(target)
    val usePlaintext = targetedBuilder.H != Long.MAX_VALUE
    val type = targetedBuilder.G
    var sslSocketFactory: SSLSocketFactory? = null
    // PLAINTEXT leaves sslSocketFactory null. Any type other than PLAINTEXT or TLS throws.
    when (type) {
      NegotiationType.PLAINTEXT -> {
        // Plaintext mode needs no factory
      }

      NegotiationType.TLS -> try {
        // A socket factory already on the builder is reused. One is built only when E is null, and
        // it is stored back so later builds share it.
        if (targetedBuilder.E == null) {
          val sc: SSLContext
          // This branch builds a "TLS" context with explicit trust managers and SHA1PRNG from the
          // same provider. Otherwise the provider's "Default" context is used as is.
          if (TlsFlags.lessResilientMode) {
            val platform = i.d
            sc = SSLContext.getInstance("TLS", platform.a)
            val tmFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes TrustManagerFactory fall back to the default system trust
            // store.
            tmFactory.init(null as KeyStore?)
            sc.init(
                null, tmFactory.trustManagers,
                SecureRandom.getInstance("SHA1PRNG", platform.a))
          } else {
            sc = SSLContext.getInstance("Default", i.d.a)
          }
          targetedBuilder.E = sc.socketFactory
        }
        sslSocketFactory = targetedBuilder.E
      } catch (gse: GeneralSecurityException) {
        // Checked security failures are rethrown unchecked, because get() declares no checked
        // exceptions.
        throw RuntimeException("TLS Provider failure", gse)
      }

      else -> throw RuntimeException("Unknown negotiation type: $type")
    }

    val transportFactory = TransportParams(
        sslSocketFactory, targetedBuilder.F, targetedBuilder.t, usePlaintext,
        targetedBuilder.H, targetedBuilder.I, targetedBuilder.J, targetedBuilder.K,
        targetedBuilder.s)
    val timerPool = TlsFlags.timerPool
    // The copy keeps the inserts at index 0 from changing the builder's own list.
    val interceptors = ArrayList<Any?>(targetedBuilder.f)
    if (targetedBuilder.u) {
      val statsModule = StatsModule(timerPool, targetedBuilder.v, targetedBuilder.w)
      interceptors.add(0, StatsInterceptor(statsModule, 0))
    }
    // Both inserts go to the front. With both enabled, the order is tracing, then stats, then the
    // builder's interceptors.
    if (targetedBuilder.x) {
      interceptors.add(0, TracingModule().interceptor)
    }
    val interceptorChainSource =
        RetryingCallBuilder(targetedBuilder, transportFactory, ObjectPool(5),
                            MultiDelegate(TlsFlags.defaultPool, 24), timerPool,
                            interceptors)
    val managedChannel =
        ManagedChannel(interceptorChainSource)
    ChannelReaper(managedChannel, interceptorChainSource, ManagedChannel.channels, ManagedChannel.channelRefs)
    return managedChannel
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
  private fun factory8(locationProvider: LocationStatusStream): io.reactivex.internal.operators.observable.i {
    return locationProvider.stream
        ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
  }

  private fun factory9(apiService: ApiClient): RepositoryHolder {
    return RepositoryHolder(apiService)
  }

  private fun factory10(networkProvider: NetworkStatusStream): io.reactivex.internal.operators.observable.i {
    return networkProvider.stream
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
