/*
 * Validates a server certificate chain for a hostname through X509TrustManagerExtensions, with the
 * auth type fixed to "RSA", and turns a CertificateException into SSLPeerUnverifiedException that
 * keeps the original as its cause. Equality and hash code both use the identity of the wrapped
 * trust manager, so two instances over the same trust manager compare equal.
 */
package app.util2

import android.net.http.X509TrustManagerExtensions
import com.bumptech.glide.e_2
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

class CertificateChainCleaner(
        private val trustManager: X509TrustManager,
        private val extensions: X509TrustManagerExtensions
) : e_2(9) {

    override fun o(hostname: String, chain: List<X509Certificate>) =
            try {
                extensions.checkServerTrusted(chain.toTypedArray(), "RSA", hostname)
            } catch (e: CertificateException) {
                SSLPeerUnverifiedException(e.message)
                        .apply { initCause(e) }
                        .let { throw (it as Throwable) }
            }

    override fun equals(other: Any?): Boolean =
            other is CertificateChainCleaner &&
                    other.trustManager === trustManager

    override fun hashCode() = System.identityHashCode(trustManager)
}
