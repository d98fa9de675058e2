package notification

/**
 * Whether the favorites tab shows its badge, and with which number.
 */
sealed class BadgeNotification {

    data class Shown(val count: Int) : BadgeNotification()

    data object Hidden : BadgeNotification()
}
