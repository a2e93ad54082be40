package app.api

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import storage.AppStorage

class AuthCookieStore(val storage: AppStorage) : CookieJar {

    var cookies: List<Cookie> = listOf()

    init {
        val preferences = storage.preferences
        val storedToken = preferences.getString("PREF_USER_AUTH_COOKIE", "") ?: ""
        val storedDomain = preferences.getString("PREF_USER_AUTH_COOKIE_DOMAIN", "") ?: ""

        // Both the token and its domain must be stored; if either is missing or empty, no cookie
        // is restored and requests start with an empty list.
        if (storedToken.isNotEmpty() && storedDomain.isNotEmpty()) {
            // Rebuild the stored auth cookie as a session cookie for the stored domain
            val cookie = Cookie.Builder().apply {
                // domain() makes the cookie match subdomains too, not only the exact stored host.
                domain(storedDomain)
                path("/")
                name("auth_token")
                value(storedToken)
            }
                .build()
            cookies = listOf(cookie)
        }
    }

    /**
     * The same list goes out with every request, whatever the URL's host.
     */
    override fun loadForRequest(url: HttpUrl): List<Cookie> = cookies

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val cookie = cookies.find { it.name == "auth_token" }
        if (cookie != null) {
            val preferences = storage.preferences
            val editor = preferences.edit()
            editor.putString("PREF_USER_AUTH_COOKIE", cookie.value)
            editor.apply()
            val domainEditor = preferences.edit()
            domainEditor.putString("PREF_USER_AUTH_COOKIE_DOMAIN", cookie.domain)
            domainEditor.apply()
        }
        // The whole list is replaced with this response's cookies; when it carries no
        // auth_token, the current auth_token is kept alongside them. The preferences keep the last token seen.
        this.cookies = if (cookie != null) cookies else cookies + this.cookies.filter { it.name == "auth_token" }
    }
}
