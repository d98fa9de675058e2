package openinghours

import app.brochure7.RegularOpeningHour
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

/**
 * Formats the regular opening hours of one weekday as one line: the day, then each span in time
 * order, e.g. "Mon 08:00 - 12:00, 14:00 - 20:00". An empty list gives an empty text.
 */
class FormatRegularHoursUseCase {

    private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")

    operator fun invoke(hours: List<RegularOpeningHour>): CharSequence {
        val day = hours.firstOrNull()?.dayOfWeek ?: return ""
        val spans = hours.sorted().joinToString(", ") {
            "${timeFormatter.format(it.from)} - ${timeFormatter.format(it.to)}"
        }
        return "${day.getDisplayName(TextStyle.SHORT, Locale.getDefault())} $spans"
    }
}
