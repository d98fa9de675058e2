package headers

import installation.InstallationIdProvider

/**
 * The headers the tracking backend identifies this installation by.
 */
class ApiHeadersProvider(private val installationIdProvider: InstallationIdProvider) {

    fun headers(): Map<String, String> =
        mapOf(HEADER_INSTALLATION_ID to installationIdProvider.getInstallationId().value)

    private companion object {
        const val HEADER_INSTALLATION_ID = "x-installation-id"
    }
}
