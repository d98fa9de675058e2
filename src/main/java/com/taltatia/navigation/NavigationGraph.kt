package com.taltatia.navigation

/**
 * The app's screens: each [Destination] pairs a route (the url patterns it answers) with the
 * target that opens it, and, for screens opened with [LaunchParams], the function that turns a
 * matched url into those params. Destinations are also found by their params class.
 */
class NavigationGraph {

    /** The url patterns of a destination (see Routes, DeeplinkSpec, DeeplinkPattern). */
    interface Route {
        /** The match of [parsedUrl] against this route, or null. */
        fun match(parsedUrl: ParsedURL): MatchResult?

        /** The match of [parsedUrl], a link from outside the app, or null if it may not open this route. */
        fun matchExternal(parsedUrl: ParsedURL): MatchResult? = match(parsedUrl)

        /** Intent flags the opened screen is started with. */
        fun intentFlags(): Int = 0
    }

    class Destination(
        val route: Route,
        val mapper: ((ParsedURL) -> LaunchParams)?,
        val target: DeeplinkNavigation.Target,
    ) {
        constructor(route: Route, target: DeeplinkNavigation.Target) : this(route, null, target)
    }

    private val destinations = mutableListOf<Destination>()
    private val destinationsByType = mutableMapOf<Class<*>, Destination>()

    fun destinations(): MutableList<Destination> = destinations

    fun destinationsByType(): MutableMap<Class<*>, Destination> = destinationsByType

    fun register(route: Route, target: DeeplinkNavigation.Target) {
        destinations.add(Destination(route, target))
    }

    inline fun <reified T : LaunchParams> register(
        route: Route,
        noinline mapper: (ParsedURL) -> T,
        target: DeeplinkNavigation.Target,
    ) {
        val destination = Destination(route, mapper, target)
        destinations().add(destination)
        destinationsByType()[T::class.java] = destination
    }

    fun addRoute(deeplinkNavigation: DeeplinkNavigation, handler: DeeplinkNavigation.Target) {
        destinations.add(Destination(deeplinkNavigation.route, handler))
    }

    /** The first destination whose route matches, with the match. */
    fun find(parsedUrl: ParsedURL): Pair<Destination, MatchResult>? {
        for (destination in destinations) {
            val match = destination.route.match(parsedUrl) ?: continue
            return destination to match
        }
        return null
    }

    /** The first destination whose route accepts [parsedUrl] as a link from outside the app. */
    fun findExternal(parsedUrl: ParsedURL): Pair<Destination, MatchResult>? {
        for (destination in destinations) {
            val match = destination.route.matchExternal(parsedUrl) ?: continue
            return destination to match
        }
        return null
    }

    fun destinationFor(paramsClass: Class<*>): Destination? = destinationsByType[paramsClass]
}
