package events

import android.content.Intent
import com.taltatia.common.event.TrackingEvent

/** A screen was opened by [intent]; [deeplink] is the link it carried, if any. */
class DeepLinkEvent(intent: Intent?) : TrackingEvent() {
    val deeplink: String? = intent?.dataString
}
