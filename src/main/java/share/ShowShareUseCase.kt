/*
 * Opens the system share chooser for a plain text. When a listener is given, it also reports the
 * package of the app the user picked, through a broadcast that fires once. At most one receiver is
 * held in pendingReceiver, and each call drops the previous one before it builds the new chooser.
 */
package share

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import app.sharing.ShareListener

/**
 * Opens the system share sheet for a text. The app the user picks is passed to the
 * [ShareListener].
 */
class ShowShareUseCase(private val context: Context) {

    private var pendingReceiver: BroadcastReceiver? = null

    operator fun invoke(title: String, text: String, listener: ShareListener? = null) {
        // A receiver from an earlier call that never got its broadcast, for example because the
        // chooser was dismissed, is unregistered here, so that one instance never holds two.
        pendingReceiver?.let { context.unregisterReceiver(it) }
        pendingReceiver = null
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, text)
        val chooser = if (listener != null) {
            // Prefixing the package name keeps the action specific to this app.
            val action = context.packageName + ACTION_SHARED
            pendingReceiver = object : BroadcastReceiver() {
                override fun onReceive(receiverContext: Context, intent: Intent) {
                    // The receiver unregisters itself on the first broadcast, so a listener hears
                    // about one pick at most.
                    context.unregisterReceiver(this)
                    pendingReceiver = null
                    // The listener gets null when the broadcast carries no chosen component.
                    val chosen = IntentCompat.getParcelableExtra(intent, Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
                    listener.onShare(chosen?.packageName)
                }
            }.also { ContextCompat.registerReceiver(context, it, IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED) }
            // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent.
            // FLAG_MUTABLE lets the system add EXTRA_CHOSEN_COMPONENT to it before sending.
            val chosen = PendingIntent.getBroadcast(
                context,
                0,
                Intent(action).setPackage(context.packageName),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
            )
            Intent.createChooser(send, title, chosen.intentSender)
        } else {
            Intent.createChooser(send, title)
        }
        // NEW_TASK is needed whenever context is not an Activity, such as the application context.
        context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private companion object {
        const val ACTION_SHARED = ".SHARE_TARGET_CHOSEN"
    }
}
