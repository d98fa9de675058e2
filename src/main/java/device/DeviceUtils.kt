package device

/**
 * Facts about the device the app runs on.
 */
interface DeviceUtils {

    /** The width of the screen in pixels, in the current orientation. */
    fun screenWidth(): Int
}
