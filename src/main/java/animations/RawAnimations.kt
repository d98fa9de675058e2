package animations

import com.taltatia.kaufda.R

/**
 * Lottie animations kept as raw resources.
 */
object RawAnimations {
    val notificationPermission: Int = R.raw.notification_permission
}
