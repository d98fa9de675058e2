package app.util

import android.net.Uri

/** This url with the query parameter [key]=[value] added. */
fun String.addQueryParameter(key: String, value: String): String =
    Uri.parse(this).buildUpon().appendQueryParameter(key, value).build().toString()
