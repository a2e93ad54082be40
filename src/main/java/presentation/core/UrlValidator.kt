package presentation.core

import parsing.JsonBuilder

class UrlValidator {
    var wlUrls: WlUrls? = null
        private set

    /**
     * Exact string match. Returns false until a config has been parsed.
     */
    fun isWhitelisted(url: String) = wlUrls?.urlList?.contains(url) ?: false

    fun updateFromRemoteConfig(wlUrlsRemoteConfig: String) {
        // If parsing fails, the previously parsed list is kept.
        try {
            wlUrls = JsonBuilder().create().parse(WlUrls::class.java, wlUrlsRemoteConfig) as WlUrls
            com.bumptech.glide.c_2.w()
        } catch (e: Exception) {
            com.bumptech.glide.c_2.z()
        }
    }

}
