/*
 * Keeps OkHttp cookies in memory keyed by host only; each save replaces that host's whole list,
 * and nothing checks expiry or survives the process.
 */
package app.network

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import java.util.concurrent.ConcurrentHashMap

class InMemoryCookieJar : CookieJar {
    private val cookies = ConcurrentHashMap<String, List<Cookie>>()
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return cookies[url.host] ?: emptyList()
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        this.cookies[url.host] = cookies
    }

}
