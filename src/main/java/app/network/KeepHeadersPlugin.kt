/*
 * Turns a marker header on outgoing requests into installation and account id headers.
 */
package app.network

import installation.InstallationIdProvider
import app.settings.UserSettings
import io.ktor.client.plugins.api.createClientPlugin

class KeepHeadersPlugin(
    private val installationIdProvider: InstallationIdProvider,
    private val userSettings: UserSettings
) : KtorPlugin {
    override val plugin = createClientPlugin("KtorClientPluginKeepHeaders") {
        onRequest { request, _ ->
            // The marker header is replaced by the installation and account ids.
            if (request.headers["X-Internal-Keep-Internal-Ids"] == "Yes") {
                val installationId = installationIdProvider.getInstallationId().value
                // A missing account id is sent as an empty string rather than omitted.
                val accountId = userSettings.accountId ?: ""

                request.headers.apply {
                    remove("X-Internal-Keep-Internal-Ids")
                    set("installationId", installationId)

                    set("user_installation_id", installationId)
                    set("X-Installation-ID", installationId)
                    set("taltatia_account_id", accountId)
                    set("Taltatia-Account-Id", accountId)
                }
            }
        }
    }
}
