package app.network

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import app.api.AuthCookieStore
import app.injection.LazyViewModelHolder
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.Strictness
import converters.JsonConverterFactory
import deferred.LazyValue
import encoding.BaseEncoder
import executors.CounterKey
import factories.CallAdapterFactory
import holders.InstanceHolder
import http.ClientBuilder
import http.HttpClient
import http.UxtNetworkStats
import http.WebUrl
import httputil.Durations
import inject.LazyProviders
import javax.inject.Provider
import app.bravero.online.BraveRoOnline
import logging.LoggingInterceptor
import messaging.ChannelHolder
import messaging.ChannelSource
import modules.ClientProvider
import modules.HostModule
import okhttp3.logging.HttpLoggingInterceptor
import platform.AppInstance
import preconditions.Preconditions
import providers.CookieStoreProvider
import retrofit2.J_2
import retrofit2.S_2
import services.ServiceHandle
import ui.buttons.AsciiHeaderKey
import ui.buttons.AsciiMarshaller
import ui.buttons.HeaderKeys
import ui.buttons.HeaderMetadata
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.BitSet
import java.util.Collections
import java.util.Objects

/**
 * Each kind casts source to a different type, so a source of the wrong type fails with
 * ClassCastException only when get runs, not at construction.
 */
class ProviderFactory : Provider<Any> {

    val kind: Int

    constructor(paramView: Any, paramInt: Int) {
        this.kind = paramInt
        this.source = paramView
    }

    /**
     * The first argument is not kept; only the provider and the kind are stored.
     */
    constructor(paramBoolean: Any, paramArrayList: Provider<*>, paramInt: Int) {
        this.kind = paramInt
        this.source = paramArrayList
    }

    val source: Any
    override fun get(): Any {
        val kind = this.kind
        when (kind) {
            5 -> {
                val storeProvider = this.source as CookieStoreProvider
                val cookieStore = storeProvider.get() as AuthCookieStore?
                val loggingInterceptor = LoggingInterceptor()
                // The interceptor is installed on the client but logs nothing at level NONE.
                loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
                // list1 holds the converter factories, list2 the call adapter factories.
                val list1 = ArrayList<Any?>()
                val list2 = ArrayList<Any?>()
                val builder = UxtNetworkStats()
                // The system property portal.url points the app at another backend (the stand-in in tests).
                builder.parse(null, System.getProperty("portal.url", "https://portal.example"))
                val baseUrl: WebUrl = builder.build()
                val pathSegments = baseUrl.pathSegments
                // The base URL's last path segment must be empty, meaning it ends in a slash, or
                // construction fails with IllegalArgumentException.
                if (!"".equals(pathSegments[pathSegments.size - 1])) {
                    throw IllegalArgumentException("baseUrl must end in /: " + baseUrl)
                }
                val clientBuilder = ClientBuilder()
                clientBuilder.connectTimeoutMillis = Durations.checkDuration(60L)
                clientBuilder.readTimeoutMillis = Durations.checkDuration(60L)
                clientBuilder.cookieStore = cookieStore
                clientBuilder.interceptors.add(loggingInterceptor)
                val client = HttpClient(clientBuilder)
                list2.add(CallAdapterFactory(0))
                val gsonBuilder = BraveRoOnline()
                val strictness = Strictness.LENIENT
                Objects.requireNonNull(strictness)
                gsonBuilder.strictness = strictness
                gsonBuilder.setDatePattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'\"")
                val fieldNamingPolicy = FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES
                Objects.requireNonNull(fieldNamingPolicy)
                gsonBuilder.fieldNamingPolicy = fieldNamingPolicy
                val gson: Gson = gsonBuilder.createGson()
                list1.add(JsonConverterFactory(gson))
                val callbackExecutor: CounterKey = J_2.a
                val builtIns = J_2.c
                // Factories added here come before the built-in ones from J_2.c, so they are asked
                // first.
                val adapterFactories = ArrayList<Any?>(list2)
                val list3 = builtIns.a(callbackExecutor)
                adapterFactories.addAll(list3)
                val list4 = builtIns.c()
                // The capacity is list1 plus one leading factory plus the built-ins, e.g. one JSON
                // factory and two built-ins gives 4. The order is the b_2 factory, then the JSON
                // factory, then the built-ins.
                val list5 = ArrayList<Any?>(list1.size + 1 + list4.size)
                list5.add(retrofit2.b_2(0))
                list5.addAll(list1)
                list5.addAll(list4)
                list3.size
                // Both factory lists are wrapped as unmodifiable before they are handed over.
                return S_2(
                    client, baseUrl, Collections.unmodifiableList(list5),
                    Collections.unmodifiableList(adapterFactories), callbackExecutor
                )
            }

            4 -> {
                val holder = this.source as InstanceHolder
                val builder: AsciiMarshaller = HeaderMetadata.ASCII_MARSHALLER
                val equals: BitSet = HeaderKeys.VALID_CHARS
                val grpcRequestBuilderIntContext = AsciiHeaderKey("X-Goog-Api-Key", builder)
                val grpcRequestBuilderIntContext1 = AsciiHeaderKey("X-Android-Package", builder)
                val grpcRequestBuilderIntContext2 = AsciiHeaderKey("X-Android-Cert", builder)
                val grpcRequestBuilder = HeaderMetadata()
                val app = holder.instance as AppInstance
                // This check runs before each read from app, so a deleted instance fails before
                // its data is used.
                app.checkNotDeleted()
                val context: Context = app.applicationContext
                val packageName = context.packageName
                app.checkNotDeleted()
                // The API key and package headers are always set. The certificate header is set
                // only when a fingerprint is found.
                grpcRequestBuilder.put(grpcRequestBuilderIntContext, app.options.apiKey)
                grpcRequestBuilder.put(grpcRequestBuilderIntContext1, packageName)
                app.checkNotDeleted()
                val packageManager = context.packageManager
                var str: String? = null
                try {
                    val packageInfo = packageManager
                        .getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                    if (packageInfo != null) {
                        val signatures = packageInfo.signatures
                        if (signatures != null) {
                            // Only the first signature is hashed. A null or empty signature array
                            // leaves str null.
                            if (signatures.size > 0) {
                                val signature = signatures[0]
                                if (signature != null) {
                                    val array = signature.toByteArray()
                                    try {
                                        val bytes = MessageDigest.getInstance("SHA1").digest(array)
                                        // A SHA-1 digest is 20 bytes, so the fingerprint is 40
                                        // upper-case hex characters.
                                        str = BaseEncoder.BASE16.upperCase().encode(bytes)
                                    } catch (noSuchAlgorithmException: NoSuchAlgorithmException) {
                                        // Without a fingerprint the certificate header is left out.
                                    }
                                }
                            }
                        }
                    }
                } catch (nameNotFoundException: PackageManager.NameNotFoundException) {
                    // Without a package signature the certificate header is left out.
                }
                if (str != null) {
                    grpcRequestBuilder.put(grpcRequestBuilderIntContext2, str)
                }
                return grpcRequestBuilder
            }

            3 -> {
                // The module is only cast, so a wrong source type still throws even though the
                // host is fixed.
                this.source as HostModule
                return "firebaseinappmessaging.googleapis.com"
            }

            2 -> {
                val clientProvider = this.source as ClientProvider
                // A null channel source is passed into the holder unchanged.
                val channelSource = clientProvider.get() as ChannelSource?
                return ChannelHolder(channelSource)
            }

            1 -> {
                val holder = this.source as InstanceHolder
                val serviceHandle = holder.instance as ServiceHandle?
                Preconditions.checkNotNullFromProvides(serviceHandle, "Cannot return null from a non-@Nullable @Provides method")
                return serviceHandle!!
            }

            0 -> {
                val application: Application = (this.source as ApplicationModule).application
                Preconditions.checkNotNullFromProvides(application, "Cannot return null from a non-@Nullable @Provides method")
                return application
            }

            else -> {
                // Any other kind wraps source lazily, so that provider is not called until the
                // value is first needed.
                val holderViewModelLazy: LazyValue = LazyProviders.lazy(this.source as Provider<*>)
                return LazyViewModelHolder(holderViewModelLazy)
            }
        }
    }
}
