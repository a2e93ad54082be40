/*
 * Gson target for the urls key, read by UrlValidator; the constructor argument is not stored.
 */
package presentation.core

import com.google.gson.annotations.SerializedName as JsonName

class WlUrls(urlValidator: UrlValidator) {
    @JsonName("urls")
    val urlList: List<String> = listOf()
}
