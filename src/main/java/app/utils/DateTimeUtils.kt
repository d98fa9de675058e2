package app.utils

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime

/** The given local date and time in the device's time zone. */
fun toZonedDateTime(dateTime: LocalDateTime): ZonedDateTime = dateTime.atZone(ZoneId.systemDefault())
