/*
 * Times each HTTP call around chain.proceed and logs it under the app's package name, which the
 * Builder takes from a Context because the constructor is private.
 */
package inspector

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response
import logging.Logger

/**
 * Debug-build HTTP inspector: logs each call's method, URL, status and duration.
 */
class DebugInterceptor private constructor(private val tag: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.nanoTime()
        val response = chain.proceed(request)
        // Integer division drops the fraction, so a 0.9 ms call logs 0 ms.
        val millis = (System.nanoTime() - start) / 1_000_000
        Logger.debug("[$tag] ${request.method} ${request.url} -> ${response.code} (${millis} ms)")
        return response
    }

    class Builder(private val context: Context) {
        fun build(): DebugInterceptor = DebugInterceptor(context.packageName)
    }
}
