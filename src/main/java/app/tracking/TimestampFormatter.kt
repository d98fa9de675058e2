package app.tracking

import app.locale.LocaleProvider
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Formatter in ISO 8601 format with milliseconds and time zone,
 * for example: 2021-07-31T11:59:29.057+00:00
 */
internal object TimestampFormatter {
    /**
     * The locale is read once, when the object is first used; ZZZZZ prints the offset with a
     * colon, e.g. +02:00.
     */
    private val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", LocaleProvider.getLocale())

    /**
     * Uses the device's default zone at each call, so the offset follows zone changes.
     */
    fun currentTimestamp(): String =
        ZonedDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()), ZoneId.systemDefault())
            .format(formatter)
}
