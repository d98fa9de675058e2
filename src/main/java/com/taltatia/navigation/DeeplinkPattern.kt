package com.taltatia.navigation

/**
 * An in-app route path: [pattern] is a regex the whole path must match. A [hidden] pattern is
 * only opened by the app itself, never by a link from outside the app.
 */
class DeeplinkPattern(
    val pattern: String,
    val hidden: Boolean = false,
) : NavigationGraph.Route {
    private val regex = Regex(pattern)

    override fun match(parsedUrl: ParsedURL): MatchResult? =
        if (parsedUrl.isWebLink) null else regex.matchEntire(parsedUrl.path)

    override fun matchExternal(parsedUrl: ParsedURL): MatchResult? = if (hidden) null else match(parsedUrl)
}

/**
 * Several [DeeplinkPattern]s as one route; the first matching pattern gives the match.
 * [requiresLogin] marks screens that need a signed-in user.
 */
class DeeplinkSpec private constructor(
    val patterns: List<DeeplinkPattern>,
    val requiresLogin: Boolean,
) : NavigationGraph.Route {

    override fun match(parsedUrl: ParsedURL): MatchResult? =
        patterns.firstNotNullOfOrNull { it.match(parsedUrl) }

    override fun matchExternal(parsedUrl: ParsedURL): MatchResult? =
        patterns.firstNotNullOfOrNull { it.matchExternal(parsedUrl) }

    companion object {
        fun create(patterns: List<DeeplinkPattern>, requiresLogin: Boolean = false): DeeplinkSpec =
            DeeplinkSpec(patterns, requiresLogin)
    }
}
