package com.taltatia.kaufda.navigation

import android.content.Context

/**
 * A named screen whose title and URL are resolved through a Context.
 */
internal abstract class NavigationScreen(val screenName: String) {
    abstract fun getTitle(context: Context): String

    // Named apart from the screenName getter, which has the same JVM signature
    @JvmName("screenNameOf")
    fun getScreenName(): String = screenName

    abstract fun getUrl(context: Context): String
}
