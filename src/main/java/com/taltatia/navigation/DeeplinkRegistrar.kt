package com.taltatia.navigation

/** A feature that registers its deeplink destinations into the [NavigationGraph]. */
interface DeeplinkRegistrar : NavigationRoutes {
    fun register(navigationGraph: NavigationGraph)

    override fun registerRoutes(navigationGraph: NavigationGraph) = register(navigationGraph)
}
