package com.taltatia.navigation

import android.net.Uri
import android.os.Parcelable
import java.net.URLEncoder

/**
 * What a screen is opened with. Each kind is a Parcelable handed to the screen in its intent, and
 * also has a route url ("stores/12?brochureId=3") that the navigation graph matches.
 * A subclass gives its route through one of [url], [path] or [path()][path].
 */
abstract class LaunchParams : Parcelable {

    open val url: String
        get() = path

    open val path: String
        get() = path()

    open fun path(): String = throw IllegalStateException("${javaClass.name} defines no route path")

    /** Encodes one path segment. */
    protected fun encode(value: String): String = Uri.encode(value)

    protected fun buildPath(featurePath: String, params: Map<String, String>): String =
        UrlFactory.create(featurePath, params)

    /** A single list parameter, comma separated: "infocenter?soldeRoParam=a,b". */
    protected fun buildPath(path: String, key: String, value: List<String>): String =
        UrlFactory.create(path, mapOf(key to value.joinToString(",")))

    /** Builds "path?key=value&..." with URL-encoded values; no "?" for an empty map. */
    object UrlFactory {
        fun create(path: String, params: Map<String, String>): String {
            if (params.isEmpty()) return path
            val query = params.entries.joinToString("&") { (key, value) ->
                "$key=${URLEncoder.encode(value, "UTF-8")}"
            }
            return "$path?$query"
        }
    }

    object PathBuilder {
        fun build(path: String, params: Map<String, String>): String = UrlFactory.create(path, params)
    }
}
