package config

import android.content.Context
import android.content.pm.ApplicationInfo

/** The build the app runs as. */
class AppEnvironment(private val context: Context) {

    fun isDebugBuild(): Boolean = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
