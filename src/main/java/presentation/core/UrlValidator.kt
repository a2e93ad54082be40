/*
 * Gson parses remote-config JSON into WlUrls, and isWhitelisted matches whole strings exactly. It
 * returns false until a parse succeeds, and a failed parse is logged while the previous list is
 * kept.
 */
package presentation.core

import com.google.gson.GsonBuilder

class UrlValidator {
    var wlUrls: WlUrls? = null
        private set

    fun isWhitelisted(url: String) = wlUrls?.urlList?.contains(url) ?: false

    fun updateFromRemoteConfig(wlUrlsRemoteConfig: String) {
        try {
            wlUrls = GsonBuilder().create().fromJson(wlUrlsRemoteConfig, WlUrls::class.java)
            logging.AppLog.debug()
        } catch (e: Exception) {
            logging.AppLog.error()
        }
    }

}
