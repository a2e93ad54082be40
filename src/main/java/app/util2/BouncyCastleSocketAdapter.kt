/*
 * Sets and reads ALPN application protocols on BouncyCastle JSSE sockets through BCSSLSocket
 * parameters. configureProtocols edits the parameters only when matchesSocket accepts the socket,
 * while getSelectedProtocol casts without checking, so it needs a BCSSLSocket. The companion
 * checks once, when it is initialized, whether the provider class can be loaded, and isSupported
 * returns that result; its factory object implements AppEventRecord, the type
 * DeferredSocketAdapter takes.
 */
package app.util2

import app.platform.Http2Logger
import app.protocol.ProtocolConverter
import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket

class BouncyCastleSocketAdapter : SocketAdapter {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean = false

    override fun configureProtocols(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        if (matchesSocket(sslSocket)) {
            val bcSocket = sslSocket as BCSSLSocket

            val params = bcSocket.parameters

            Http2Logger.run {
                params.applicationProtocols = ProtocolConverter.convert(protocols).toTypedArray()
            }

            // The edited parameters must be assigned back for the protocol list to reach the
            // socket.
            bcSocket.parameters = params
        }
    }

    /**
     * Throws ClassCastException for any socket that is not a BCSSLSocket.
     */
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
        (sslSocket as BCSSLSocket).applicationProtocol
            ?.takeIf { it != "" } // empty protocol name means protocol not selected

    companion object {
        private val available =
            try {
                // Passing false for initialize only tests that the class exists without running
                // its static initializers; a missing class makes available false.
                Class.forName(
                    "org.bouncycastle.jsse.provider.BouncyCastleJsseProvider", false,
                    ProviderClassLoader::class.java.classLoader
                )
                true
            } catch (e: ClassNotFoundException) {
                false
            }

        val factory = object : AppEventRecord {
            override fun create(sslSocket: SSLSocket): SocketAdapter = BouncyCastleSocketAdapter()

            override fun matchesSocket(sslSocket: SSLSocket): Boolean = false
        }
    }

    override fun isSupported() = available
}
