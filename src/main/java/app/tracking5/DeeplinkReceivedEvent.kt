package app.tracking5

import android.content.Intent
import com.taltatia.common.event.TrackingEvent

/**
 * A deeplink or app link reached the app: its url and the app or page it came from, if the
 * intent names one.
 */
class DeeplinkReceivedEvent(intent: Intent) : TrackingEvent() {
    val url: String? = intent.dataString
    val referrer: String? = intent.getStringExtra(Intent.EXTRA_REFERRER_NAME)
        ?: intent.getStringExtra("referrer")

    override fun toString(): String = "DeeplinkReceivedEvent(url=$url, referrer=$referrer)"
}
