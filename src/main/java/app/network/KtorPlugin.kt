/*
 * Exposes a ready Ktor plugin so implementations can be installed by HttpClientFactory.
 */
package app.network

import io.ktor.client.plugins.HttpClientPlugin

interface KtorPlugin {
    val plugin: HttpClientPlugin<*, *>
}
