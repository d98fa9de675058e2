package app.tracking

import android.net.Uri
import app.brochure7.NotificationIdCodec

/**
 * Temporary holder that retrieves the notification id from intent extras or intent data,
 * decodes it and keeps it until it is consumed.
 */
class NotificationIdHolder {
    private var pendingNotificationId: String? = null

    fun setIdFromExtras(extras: Map<String, String>) {
        // Intent extras use notification_id, while URIs use notificationId.
        val rawId = extras["notification_id"]
            ?.takeIf { it.isNotBlank() }
            ?: return
        // A blank or undecodable id leaves any earlier pending id in place.
        pendingNotificationId = NotificationIdCodec.decode(rawId) ?: return
    }

    fun setIdFromUri(intentData: Uri) {
        val rawId = intentData.getQueryParameter("notificationId")
            ?.takeIf { it.isNotBlank() }
            ?: return

        pendingNotificationId = NotificationIdCodec.decode(rawId) ?: return
    }

    fun consumePendingId(): String? {
        // One-shot: a second call returns null until a new id is set.
        return pendingNotificationId.also { pendingNotificationId = null }
    }

    fun clearPendingId() {
        pendingNotificationId = null
    }
}
