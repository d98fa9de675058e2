package installation

/**
 * Hands out the id of this installation of the app, which is sent with requests and tracking.
 */
interface InstallationIdProvider {

    fun getInstallationId(): InstallationId

    fun installationId(): InstallationId = getInstallationId()
}

/** The id of one installation of the app. */
@JvmInline
value class InstallationId(val value: String)
