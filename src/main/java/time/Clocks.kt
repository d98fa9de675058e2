package time

import java.time.Clock

/**
 * The clocks the app reads the time from.
 */
object Clocks {
    /** The system clock in the device's current default time zone. */
    fun system(): Clock = Clock.systemDefaultZone()
}
