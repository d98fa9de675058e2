/*
 * Configures a client to encode and decode bodies through the given serializer and defaults every
 * request's content type to JSON. The two functions differ only in which converter of the
 * serializer they register.
 */
package app.network

import app.serialization.JsonSerializer
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.DefaultRequest
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.ContentType
import io.ktor.http.contentType

fun HttpClientConfig<*>.installSerializer(jsonSerializer: JsonSerializer) {
    install(ContentNegotiation) {
        // Registering for Any also routes bodies of other content types through the same
        // converter.
        register(ContentType.Any, jsonSerializer.converter)
        register(ContentType.Application.Json, jsonSerializer.converter)
    }
    install(DefaultRequest) {
        contentType(ContentType.Application.Json)
    }
}

fun HttpClientConfig<*>.installDefaultSerializer(jsonSerializer: JsonSerializer) {
    install(ContentNegotiation) {
        register(ContentType.Any, jsonSerializer.defaultConverter)
        register(ContentType.Application.Json, jsonSerializer.defaultConverter)
    }
    install(DefaultRequest) {
        contentType(ContentType.Application.Json)
    }
}
