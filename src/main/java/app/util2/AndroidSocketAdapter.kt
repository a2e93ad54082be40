/*
 * Configures ALPN application protocols on platform SSL sockets through android.net.ssl.SSLSockets
 * and reads back the negotiated one. matchesSocket picks the sockets this applies to,
 * configureProtocols sets the protocol list before the handshake, and getSelectedProtocol reads
 * the result after it. isSupported limits the adapter to Android Q (API 29) and later.
 */
package app.util2

import android.net.ssl.SSLSockets
import android.os.Build
import app.platform.Http2Logger
import app.protocol.ProtocolConverter
import java.io.IOException
import javax.net.ssl.SSLSocket

class AndroidSocketAdapter : SocketAdapter {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean =
        SSLSockets.isSupportedSocket(sslSocket)

    override fun configureProtocols(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        try {
            SuggestionFinisher.prepareSocket(sslSocket)

            val sslParameters = sslSocket.sslParameters
            Http2Logger.run {
                sslParameters.applicationProtocols =
                    ProtocolConverter.convert(protocols).toTypedArray()
            }

            // Writing the edited parameters back to the socket is what applies the new protocol
            // list.
            sslSocket.sslParameters = sslParameters
        } catch (e: IllegalArgumentException) {
            // The platform's IllegalArgumentException is rethrown as IOException so callers handle
            // it through their I/O error path.
            throw IOException("Android internal error", e)
        }
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
            try {
                sslSocket.applicationProtocol
                    ?.takeIf { it != "" } // empty protocol name means protocol not selected
            } catch (e: UnsupportedOperationException) {
                null
            }

    override fun isSupported() = Http2Logger.run { Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q }
}
