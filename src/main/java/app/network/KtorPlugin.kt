package app.network

import ig.v_2

/**
 * Lets HttpClientFactory install extra plugins without knowing their concrete type.
 */
interface KtorPlugin {
    val plugin: v_2<*, *>
}
