package preinstall

/**
 * The preinstall attribution used while no preinstall was recorded: the app's own identifier and
 * that of the main app.
 */
data class PreinstallConfig(
    val appIdentifier: String,
    val mainAppIdentifier: String,
)
