package config

import android.content.Context

/** The installed app's version, as the tracking snippets report it. */
class AppVersionInfo(private val context: Context)
