/*
 * Builds and sends the account GET request by hand on top of Ktorfit. fetchAccount wraps
 * configureRequest in a request-builder lambda. That lambda sets the method, then the URL through
 * configureUrl, then the header through configureHeaders. fetchAccount hands the lambda and the
 * Account type data to KtorfitConverterHelper, which runs the request and converts the body.
 */
package app.account

import app.account.model.Account
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.http.encodeURLPath
import io.ktor.http.takeFrom
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.KType
import kotlin.reflect.typeOf

class AccountApiImpl(private val ktorfit: Ktorfit) : AccountApi {

    private val requestExecutor = KtorfitConverterHelper(ktorfit)

    private fun configureRequest(deliveryChannel: String, installationId: String, requestBuilder: HttpRequestBuilder) {
        requestBuilder.method = HttpMethod.parse("GET")
        requestBuilder.url { configureUrl(deliveryChannel, installationId, this, it) }
        requestBuilder.headers { configureHeaders(this) }
    }

    private fun URLBuilder.configureUrl(deliveryChannel: String, installationId: String, urlBuilder: URLBuilder, it: URLBuilder) {
        // The base URL is joined directly to the path, so it must end with a slash. Each value is
        // URL-path encoded, so channel a and id b give
        // <base>v1/deliveryChannel/a/installation/b/account. takeFrom replaces whatever URL the
        // builder held before.
        urlBuilder.takeFrom("${ktorfit.baseUrl}v1/deliveryChannel/${"$deliveryChannel".encodeURLPath()}/installation/${"$installationId".encodeURLPath()}/account")
    }

    private fun configureHeaders(headersBuilder: HeadersBuilder) {
        headersBuilder.append("X-Internal-Keep-Internal-Ids", "Yes")
    }

    override suspend fun fetchAccount(deliveryChannel: String, installationId: String): Account {
        val function: HttpRequestBuilder.() -> Unit = {
            configureRequest(deliveryChannel, installationId, this)
        }
        val kc = Account::class
        var type: KType? = null
        try {
            type = typeOf<Account>()
        } catch (e1: Throwable) {
            // the type stays null when it cannot be resolved
        }

        // When typeOf failed, the type info carries only the class.
        val requestInfo = TypeData.createTypeData(typeInfo = TypeInfo(kc, type))
        // The !! turns a null converted result into a NullPointerException instead of returning
        // null.
        return requestExecutor.suspendRequest<Account?>(requestInfo, function)!!
    }
}
