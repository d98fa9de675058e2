package validity

import java.time.LocalDateTime
import java.time.ZonedDateTime

/**
 * Formats the validity of a brochure or offer for display: the span from its first to its last
 * valid day, or only the last day.
 */
interface ValidityFormatter {

    fun formatMillis(validFromMillis: Long, validUntilMillis: Long): String

    fun formatDateTimes(validFrom: LocalDateTime, validUntil: LocalDateTime): String

    fun formatUntil(validUntil: ZonedDateTime): String

    fun format(dateFrom: LocalDateTime, dateUntil: LocalDateTime): String = formatDateTimes(dateFrom, dateUntil)

    /** Both bounds as epoch milliseconds. */
    fun format(dateFrom: Long, dateUntil: Long): String = formatMillis(dateFrom, dateUntil)

    fun format(dateUntil: ZonedDateTime): String = formatUntil(dateUntil)
}
