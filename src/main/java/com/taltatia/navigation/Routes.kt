package com.taltatia.navigation

/**
 * One url pattern of a route. [isDetached] rules also answer links that come from outside the app
 * (an external deeplink or web link); the others only answer the app's own navigation.
 */
sealed interface RouteRule {
    val isDetached: Boolean

    /** The match of [parsedUrl] against this rule, or null. */
    fun match(parsedUrl: ParsedURL): MatchResult?
}

/** An in-app route path ("brochure/123"): [pattern] is a regex the whole path must match. */
class PathRule(
    val pattern: String,
    override val isDetached: Boolean = false,
) : RouteRule {
    private val regex = Regex(pattern)

    override fun match(parsedUrl: ParsedURL): MatchResult? =
        if (parsedUrl.isWebLink) null else regex.matchEntire(parsedUrl.path)
}

/**
 * A web link on one of [hosts]: [relativePath] is a regex the whole path after the host must
 * match ("" is the host's root).
 */
class WebRule(
    val hosts: List<String>,
    val relativePath: String,
    override val isDetached: Boolean = false,
) : RouteRule {
    private val regex = Regex(relativePath)

    override fun match(parsedUrl: ParsedURL): MatchResult? =
        if (parsedUrl.isWebLink && parsedUrl.host in hosts) regex.matchEntire(parsedUrl.path) else null
}

/**
 * Routes made of [RouteRule]s: the route matches when any of its rules does (the first matching
 * rule gives the match).
 */
class Routes private constructor(
    val rules: List<RouteRule>,
    val launchMode: LaunchMode,
    val isMain: Boolean,
) : NavigationGraph.Route {

    override fun match(parsedUrl: ParsedURL): MatchResult? =
        rules.firstNotNullOfOrNull { it.match(parsedUrl) }

    override fun intentFlags(): Int = launchMode.intentFlags

    override fun matchExternal(parsedUrl: ParsedURL): MatchResult? =
        rules.firstNotNullOfOrNull { if (it.isDetached) it.match(parsedUrl) else null }

    /** Whether a link from outside the app ([parsedUrl]) may open this route. */
    fun matchesExternal(parsedUrl: ParsedURL): Boolean =
        rules.any { it.isDetached && it.match(parsedUrl) != null }

    companion object {
        /** A route of in-app paths and web links; [isMain] marks the app's main screen. */
        fun paths(
            rules: List<RouteRule>,
            launchMode: LaunchMode = LaunchMode.Standard,
            isMain: Boolean = false,
        ): Routes = Routes(rules, launchMode, isMain)

        /** A route of web links only. */
        fun web(vararg rules: WebRule): Routes = Routes(rules.toList(), LaunchMode.Standard, false)
    }
}
