package unreadfavorites

import android.graphics.Rect
import android.view.View
import app.impression.Rectangle
import app.impression.TrackableView
import com.taltatia.common.event.TrackingEvent
import tracking.TrackingEventSource

/**
 * The "unread favorites" button of the home screen as an impression: it counts once it is shown
 * on screen long enough.
 */
class UnreadFavoritesImpressionViewHolder(
    private val view: View,
) : TrackableView<TrackingEventSource> {

    @Deprecated("Use impressionId instead")
    override val impressionIdUnsafe: String = IMPRESSION_ID

    override val trackingData: TrackingEventSource = UnreadFavoritesButtonShown

    override val debugInfo: Map<String, String> = mapOf("view" to IMPRESSION_ID)

    override val area: Int
        get() = view.width * view.height

    override val visibleRect: Rectangle
        get() {
            val rect = Rect()
            return if (view.getGlobalVisibleRect(rect)) {
                Rectangle(rect.left, rect.top, rect.right, rect.bottom)
            } else {
                Rectangle.EMPTY
            }
        }

    override fun isVisible(): Boolean = view.isShown

    /** Reported when the button was seen. */
    data object UnreadFavoritesButtonShown : TrackingEvent(), TrackingEventSource

    private companion object {
        const val IMPRESSION_ID = "unread_favorites_button"
    }
}
