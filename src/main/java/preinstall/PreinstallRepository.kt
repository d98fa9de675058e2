package preinstall

/** The preinstall attribution: the recorded one, else [defaultConfig]. */
class PreinstallRepository(
    private val storage: PreinstallStorage,
    private val defaultConfig: PreinstallConfig,
) {
    fun getPreinstallConfig(): PreinstallConfig = storage.read() ?: defaultConfig
}
