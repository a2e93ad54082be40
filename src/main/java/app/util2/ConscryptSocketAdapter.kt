/*
 * Applies ALPN protocols and session tickets to Conscrypt-backed SSL sockets through the Conscrypt
 * API and reads back the negotiated protocol. configureProtocols and getSelectedProtocol first
 * check matchesSocket, so any other socket is left untouched and yields null. The companion
 * decides availability once, when it is initialized, and isSupported returns that flag.
 */
package app.util2

import app.platform.Http2Logger
import app.protocol.ProtocolConverter
import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt

class ConscryptSocketAdapter : SocketAdapter {


    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        if (!matchesSocket(sslSocket)) return null

        return Conscrypt.getApplicationProtocol(sslSocket)
    }


    override fun configureProtocols(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        if (matchesSocket(sslSocket)) {
            sslSocket.apply {
                // Session tickets are switched on together with the protocol list, for each
                // matching socket.
                Conscrypt.setUseSessionTickets(this, true)
                Http2Logger.run {
                    Conscrypt.setApplicationProtocols(
                            this,
                            ProtocolConverter.convert(protocols).toTypedArray()
                    )
                }
            }
        }
    }


    companion object {
        val factory = ConscryptAdapterFactory()
        val available: Boolean

        init {
            available = try {
                // Fail quickly if Conscrypt's version class isn't found.
                Class.forName(
                        "org.conscrypt.Conscrypt\$Version", false,
                        ConscryptSupport::class.java.classLoader
                )

                // Both the Conscrypt library and ConscryptSupport must report availability.
                // NoClassDefFoundError covers Conscrypt classes missing when this code links,
                // ClassNotFoundException a missing Version class; either one makes available
                // false.
                Conscrypt.isAvailable() && ConscryptSupport.isAvailable()
            } catch (e: NoClassDefFoundError) {
                false
            } catch (e: ClassNotFoundException) {
                false
            }
        }
    }

    override fun isSupported() = available
}
