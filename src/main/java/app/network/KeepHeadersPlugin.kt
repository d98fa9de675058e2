package app.network

import app.installation.InstallationIdProvider
import app.settings.UserSettings
import jg.i_2

class KeepHeadersPlugin(
    private val installationIdProvider: InstallationIdProvider,
    private val userSettings: UserSettings
) : KtorPlugin {
    override val plugin = i_2.c("KtorClientPluginKeepHeaders") {
        h { request, _ ->
            // The marker header is replaced by the installation and account ids.
            if (request.a().l("X-Internal-Keep-Internal-Ids") == "Yes") {
                val installationId = installationIdProvider.getInstallationId().value
                // A missing account id is sent as an empty string rather than omitted.
                val accountId = userSettings.accountId ?: ""

                request.a().apply {
                    // The marker is removed so it is never sent onward.
                    n("X-Internal-Keep-Internal-Ids")
                    o("installationId", installationId)

                    o("user_installation_id", installationId)
                    o("X-Installation-ID", installationId)
                    o("taltatia_account_id", accountId)
                    o("Taltatia-Account-Id", accountId)
                }
            }
        }
    }
}
