package app.tracking7

/**
 * The read status tracking reports for a brochure the user has or has not opened before.
 */
object ReadStatusMapper {

    fun toTrackingValue(isRead: Boolean): String = if (isRead) "read" else "unread"
}
