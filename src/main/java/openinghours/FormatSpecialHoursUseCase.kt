package openinghours

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import app.brochure7.SpecialOpeningHours
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * Formats opening hours that differ on one date as one line in [color]: the date, the times when
 * given and the description, e.g. "24.12.25 08:00 - 14:00 Christmas Eve".
 */
class FormatSpecialHoursUseCase {

    private val dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
    private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    operator fun invoke(hours: SpecialOpeningHours, color: Int): CharSequence {
        val text = listOfNotNull(
            dateFormatter.format(hours.date),
            if (hours.from != null || hours.to != null) {
                "${hours.from?.let(timeFormatter::format).orEmpty()} - ${hours.to?.let(timeFormatter::format).orEmpty()}"
            } else {
                null
            },
            hours.description?.takeIf { it.isNotBlank() },
        ).joinToString(" ")
        return SpannableString(text).apply {
            setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
