/*
 * Supplies the configuration directly and credentials only through a suspending call.
 */
package api.config

interface ApiConfigurationProvider {
    val configuration: ApiConfiguration
    suspend fun fetchCredentials(): ApiCredentials
}
