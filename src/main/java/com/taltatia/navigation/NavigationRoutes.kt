package com.taltatia.navigation

/**
 * A feature's screens: registers its routes and their targets into the app's [NavigationGraph]
 * at start-up.
 */
interface NavigationRoutes {
    fun registerRoutes(navigationGraph: NavigationGraph)
}

/** A feature that registers its routes the same way as [NavigationRoutes]. */
interface NavigationFeature : NavigationRoutes
