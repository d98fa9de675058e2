package dates

import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date

/**
 * Conversions between the date types the app uses.
 */
object DateConverter {

    /**
     * Milliseconds from [start] to [end]; negative when [end] lies before [start].
     */
    fun durationBetween(start: ZonedDateTime, end: ZonedDateTime): Long =
        Duration.between(start, end).toMillis()

    /**
     * The given date in the device's time zone.
     */
    fun toZonedDateTime(dateTime: LocalDateTime): ZonedDateTime =
        dateTime.atZone(ZoneId.systemDefault())

    /**
     * The given local date and time, in the device's time zone, as a [Date].
     */
    fun toDate(dateTime: LocalDateTime): Date = Date.from(toZonedDateTime(dateTime).toInstant())
}
