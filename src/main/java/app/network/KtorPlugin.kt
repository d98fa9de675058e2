package app.network

import io.ktor.client.plugins.HttpClientPlugin as v_2

/**
 * Lets HttpClientFactory install extra plugins without knowing their concrete type.
 */
interface KtorPlugin {
    val plugin: v_2<*, *>
}
