package device

import android.content.Context

/**
 * Reads the device facts from [context]'s resources, so they follow the current configuration
 * (orientation, display size).
 */
class DeviceUtilsImpl(private val context: Context) : DeviceUtils {

    override fun screenWidth(): Int = context.resources.displayMetrics.widthPixels
}
