package crypto

import android.content.Context
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider
import java.security.Security

/**
 * Makes the BouncyCastle providers available to the app's TLS socket adapters.
 */
object BouncyCastleAdapterFactory {
    /**
     * Adds the BouncyCastle and BouncyCastle JSSE providers after the platform's own ones, once
     * per process, so that they are found by name without becoming the default choice.
     */
    @JvmStatic
    fun initialize(context: Context) {
        synchronized(this) {
            if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
                Security.addProvider(BouncyCastleProvider())
            }
            if (Security.getProvider("BCJSSE") == null) {
                Security.addProvider(BouncyCastleJsseProvider())
            }
        }
    }
}
