package formatting

import java.text.NumberFormat
import java.util.Locale

/**
 * Formats a plain number for display in the device's locale with at most one decimal, e.g. the
 * distance 1.234 as "1.2" (English) or "1,2" (German).
 */
object PriceFormatter {

    fun format(value: Double): String =
        NumberFormat.getNumberInstance(Locale.getDefault()).apply {
            minimumFractionDigits = 0
            maximumFractionDigits = 1
        }.format(value)
}
