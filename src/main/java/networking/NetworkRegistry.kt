package networking

import com.taltatia.network.NetworkModule

/**
 * Holds the app's [NetworkModule] once the start has registered it, so the module that the HTTP
 * clients are built from is the one that later interceptors, plugins and header injectors go to.
 */
class NetworkRegistry {

    private val networkModules = mutableListOf<NetworkModule>()

    fun register(networkModule: NetworkModule) {
        networkModules.add(networkModule)
    }
}
