/*
 * Builds dependency-injection values on demand: get() switches on kind and casts the stored source
 * to the type that kind needs. Kind 5 assembles a Retrofit instance over an OkHttp client that
 * uses a cookie store, and kind 4 builds gRPC metadata naming the app by API key, package and
 * signing-certificate fingerprint. Kinds 3 to 0 return a fixed host name, a channel holder, a
 * service handle or the application, and any other kind wraps its provider in a memoizing lazy
 * holder. A source of the wrong type for its kind fails with a ClassCastException at the first
 * cast.
 */
package app.network

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import app.api.AuthCookieStore
import app.injection.LazyViewModelHolder
import com.google.common.io.BaseEncoding
import com.google.firebase.FirebaseApp
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import dagger.Lazy
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.InstanceFactory
import io.grpc.Metadata
import javax.inject.Provider
import messaging.ChannelHolder
import messaging.ChannelSource
import modules.ClientProvider
import modules.HostModule
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import services.ServiceHandle
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit

class ProviderFactory : Provider<Any> {

    /**
     * Chooses the branch of get(); because it is fixed at construction, one factory always yields
     * the same kind of value.
     */
    val kind: Int

    constructor(source: Any, kind: Int) {
        this.kind = kind
        this.source = source
    }

    constructor(module: Any, source: Provider<*>, kind: Int) {
        this.kind = kind
        this.source = source
    }

    /**
     * Held as Any because its type depends on kind: a provider for 5 and the default branch, an
     * instance factory for 4 and 1, a module for 3 and 0, and a client provider for 2.
     */
    val source: Any
    override fun get(): Any {
        when (kind) {
            5 -> {
                val cookieStoreProvider = this.source as Provider<*>
                val cookieStore = cookieStoreProvider.get() as AuthCookieStore
                val loggingInterceptor = HttpLoggingInterceptor()
                // Level NONE keeps the logging interceptor in the chain, but it writes nothing.
                loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
                // The system property portal.url points the app at another backend (the stand-in in tests).
                val baseUrl: HttpUrl = System.getProperty("portal.url", "https://portal.example").toHttpUrl()
                val pathSegments = baseUrl.pathSegments
                if (!"".equals(pathSegments[pathSegments.size - 1])) {
                    throw IllegalArgumentException("baseUrl must end in /: " + baseUrl)
                }
                // Connect and read each give up after 60 seconds, and cookies from responses are
                // kept in and sent from the cookie store.
                val client = OkHttpClient.Builder()
                    .connectTimeout(60L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .cookieJar(cookieStore)
                    .addInterceptor(loggingInterceptor)
                    .build()
                // Lenient parsing accepts JSON that strict parsing rejects, and the naming policy
                // maps a field such as userName to user_name.
                val gson: Gson = GsonBuilder()
                    .setStrictness(Strictness.LENIENT)
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'\"")
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create()
                // The RxJava adapter is asked before Retrofit's built-in adapters, and the JSON
                // converter comes after Retrofit's built-in converter.
                return Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
            }

            4 -> {
                val holder = this.source as InstanceFactory<*>
                val marshaller: Metadata.AsciiMarshaller<String> = Metadata.ASCII_STRING_MARSHALLER
                // All three header keys use the ASCII marshaller, so their values travel as plain
                // strings.
                val apiKeyHeader = Metadata.Key.of("X-Goog-Api-Key", marshaller)
                val packageHeader = Metadata.Key.of("X-Android-Package", marshaller)
                val certHeader = Metadata.Key.of("X-Android-Cert", marshaller)
                val metadata = Metadata()
                val app = holder.get() as FirebaseApp
                // Each read from app fails for a deleted instance, before its data is used.
                val context: Context = app.applicationContext
                val packageName = context.packageName
                metadata.put(apiKeyHeader, app.options.apiKey)
                metadata.put(packageHeader, packageName)
                val packageManager = context.packageManager
                var fingerprint: String? = null
                try {
                    val packageInfo = packageManager
                        .getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
                    if (packageInfo != null) {
                        val signatures = packageInfo.signatures
                        if (signatures != null) {
                            // Only the first signature is hashed. A null or empty signature array
                            // leaves fingerprint null.
                            if (signatures.size > 0) {
                                val signature = signatures[0]
                                if (signature != null) {
                                    val array = signature.toByteArray()
                                    try {
                                        // SHA-1 yields 20 bytes, which upper-case hex encoding
                                        // turns into 40 characters.
                                        val bytes = MessageDigest.getInstance("SHA1").digest(array)
                                        fingerprint = BaseEncoding.base16().upperCase().encode(bytes)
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
                // The certificate header is added only when a fingerprint was computed; the API
                // key and package headers were already put above.
                if (fingerprint != null) {
                    metadata.put(certHeader, fingerprint)
                }
                return metadata
            }

            3 -> {
                this.source as HostModule
                // The cast only checks the module's type; the returned host never depends on it.
                return "firebaseinappmessaging.googleapis.com"
            }

            2 -> {
                val clientProvider = this.source as ClientProvider
                // A null channel source is passed into the holder unchanged.
                val channelSource = clientProvider.get() as ChannelSource?
                return ChannelHolder(channelSource)
            }

            1 -> {
                val holder = this.source as InstanceFactory<*>
                // A null handle becomes a NullPointerException carrying the non-null provider
                // message.
                val serviceHandle = holder.get() as ServiceHandle?
                return serviceHandle
                    ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }

            0 -> {
                val application: Application = (this.source as ApplicationModule).application
                // checkNotNull throws with this message when the module holds no application.
                Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method")
                return application
            }

            else -> {
                // DoubleCheck.lazy calls the provider only on the first get() and reuses that
                // result afterwards, so the holder can put off creating the value until it is
                // needed.
                val holderViewModelLazy: Lazy<*> = DoubleCheck.lazy(this.source as Provider<*>)
                return LazyViewModelHolder(holderViewModelLazy)
            }
        }
    }
}
