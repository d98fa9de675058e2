package app.brochure7

import android.util.Base64

/**
 * Push notifications and their links carry the notification id Base64-encoded (URL-safe or
 * standard alphabet, with or without padding).
 */
object NotificationIdCodec {

    /**
     * The decoded id, or null when [encodedId] is not valid Base64 or decodes to blank text.
     */
    fun decode(encodedId: String): String? =
        try {
            String(Base64.decode(encodedId.trim().replace('+', '-').replace('/', '_'), Base64.URL_SAFE or Base64.NO_WRAP), Charsets.UTF_8)
                .takeIf { it.isNotBlank() }
        } catch (e: IllegalArgumentException) {
            null
        }
}
