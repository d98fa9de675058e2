package core

import android.content.Context
import android.content.res.Configuration

/** Facts about the device the app runs on. */
class DeviceInfo(private val context: Context) {

    /** True unless the screen is at least a large (tablet) screen. */
    fun isPhone(): Boolean {
        val size = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return size < Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
