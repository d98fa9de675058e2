package dates

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The date formats of the backend's responses: ISO-8601 date and time with the zone offset, e.g.
 * "2025-01-06T00:00:00+01:00".
 */
object DateFormats {

    private const val API_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ssXXX"

    /** A new parser each call, because SimpleDateFormat must not be shared between threads. */
    fun parser(): DateFormat = SimpleDateFormat(API_DATE_TIME, Locale.ROOT)
}
