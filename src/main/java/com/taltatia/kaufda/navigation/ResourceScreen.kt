/*
 * Supplies a screen's title and URL from string resources, resolved with the given context on each
 * call, and appends the anchor, if any, to the URL.
 */
package com.taltatia.kaufda.navigation

import android.content.Context
import androidx.annotation.StringRes

internal class ResourceScreen(
    screenName: String,
    @StringRes private val urlStringResId: Int,
    @StringRes private val headerStringResId: Int,
    private val anchor: String = ""
) : NavigationScreen(screenName) {

    override fun getTitle(context: Context): String = context.getString(headerStringResId)

    override fun getUrl(context: Context): String = context.getString(urlStringResId) + anchor
}
