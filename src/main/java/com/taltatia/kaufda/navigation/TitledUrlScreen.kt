/*
 * Holds a fixed title and URL for a screen and returns them whatever context is passed.
 */
package com.taltatia.kaufda.navigation

import android.content.Context

internal class TitledUrlScreen(
    screenName: String,
    private val title: String,
    private val url: String
) : NavigationScreen(screenName) {
    override fun getTitle(context: Context): String = title
    override fun getUrl(context: Context): String = url
}
