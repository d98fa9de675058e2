/*
 * Reads both format strings and a MEDIUM localized date formatter once at construction, so an
 * existing instance does not pick up a later locale change. Every path formats dates only, in the
 * system default zone, so the time of day is dropped.
 */
package validity

import android.content.Context
import com.taltatia.kaufda.R
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale

/**
 * Formats validity dates in the device's locale and time zone, e.g. "12.05.2025 - 18.05.2025" or
 * "until 18.05.2025", with the texts of R.string.validity_from_until and R.string.validity_until.
 */
class DefaultValidityFormatter(context: Context) : ValidityFormatter {
    private val fromUntilFormat: String = context.getString(R.string.validity_from_until)
    private val untilFormat: String = context.getString(R.string.validity_until)
    private val dateFormat: DateTimeFormatter =
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(Locale.getDefault())

    override fun formatMillis(validFromMillis: Long, validUntilMillis: Long): String =
        formatDateTimes(toLocalDateTime(validFromMillis), toLocalDateTime(validUntilMillis))

    /**
     * Each format string must take two string arguments, first the start date, then the end date.
     */
    override fun formatDateTimes(validFrom: LocalDateTime, validUntil: LocalDateTime): String =
        String.format(fromUntilFormat, dateFormat.format(validFrom), dateFormat.format(validUntil))

    /**
     * The instant is first moved to the system zone, so a time near midnight can land on another
     * local day.
     */
    override fun formatUntil(validUntil: ZonedDateTime): String =
        String.format(untilFormat, dateFormat.format(validUntil.withZoneSameInstant(ZoneId.systemDefault())))

    private fun toLocalDateTime(millis: Long): LocalDateTime =
        LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault())
}
