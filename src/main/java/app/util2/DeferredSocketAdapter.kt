/*
 * Wraps an AppEventRecord factory and builds the real adapter lazily, the first time a socket the
 * factory accepts is passed in. From then on that one delegate serves every later call, whatever
 * socket is given; until then getSelectedProtocol returns null and configureProtocols does
 * nothing.
 */
package app.util2

import javax.net.ssl.SSLSocket

class DeferredSocketAdapter(private val socketAdapterFactory: AppEventRecord) : SocketAdapter {

    private var delegate: SocketAdapter? = null

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return socketAdapterFactory.matchesSocket(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? =
        findDelegate(sslSocket)?.getSelectedProtocol(sslSocket)

    override fun configureProtocols(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        (findDelegate(sslSocket)
            ?.let { socketAdapter ->
                socketAdapter.configureProtocols(sslSocket, hostname, protocols)
            })
    }

    /**
     * Synchronized so that concurrent first calls create only one delegate.
     */
    @Synchronized
    fun findDelegate(sslSocket: SSLSocket): SocketAdapter? {
        if (delegate == null && socketAdapterFactory.matchesSocket(sslSocket)) {
            delegate = socketAdapterFactory.create(sslSocket)
        }
        return delegate
    }

    override fun isSupported() = true
}
