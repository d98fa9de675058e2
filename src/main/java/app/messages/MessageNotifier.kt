package app.messages

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes

/** How long a message stays on screen. */
enum class MessageDuration { SHORT, LONG }

/**
 * Shows short messages to the user (a toast), from any thread.
 */
class MessageNotifier(private val context: Context) {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun show(@StringRes message: Int, duration: MessageDuration = MessageDuration.SHORT) {
        val length = if (duration == MessageDuration.LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        mainHandler.post { Toast.makeText(context, message, length).show() }
    }

    fun showMessage(@StringRes message: Int, duration: MessageDuration = MessageDuration.SHORT) = show(message, duration)
}
