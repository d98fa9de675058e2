package com.taltatia.navigation

import android.content.Context

/** A url that matched a handler route, handed to that handler. */
class DeeplinkRequest(
    val parsedUrl: ParsedURL,
    val match: MatchResult,
    val navigator: NavigationController,
    val context: Context?,
    val applicationContext: Context,
) {
    val uri: Link get() = Link(parsedUrl.toUrlString())

    /** The context to start screens from: the current one, else the application. */
    val activity: Context get() = context ?: applicationContext

    data class Link(val url: String)
}
