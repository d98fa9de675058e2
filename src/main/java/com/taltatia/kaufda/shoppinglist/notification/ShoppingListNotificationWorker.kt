/*
 * Once a day, posts one notification for each shopping-list entry with a reminder that is due,
 * then turns that entry's reminder off so it is shown only once. The companion's start and cancel
 * schedule and stop this work as a unique periodic job, and each run reads the entries from the
 * injected repository.
 */
package com.taltatia.kaufda.shoppinglist.notification

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.shoppinglist.repository.OfferRepository
import app.shoppinglist.repository.ShoppingListRepository
import app.strings.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import java.util.concurrent.TimeUnit

/**
 * The reminders of the shopping list: once a day, one notification for each entry with a
 * reminder whose offer or brochure page ends within the next day. The reminder of an entry is
 * turned off once it was shown.
 */
class ShoppingListNotificationWorker(
    context: Context,
    parameters: WorkerParameters,
) : CoroutineWorker(context, parameters), KoinComponent {

    /**
     * The repository comes from Koin rather than the constructor, which takes only what
     * WorkManager passes in.
     */
    private val repository: ShoppingListRepository by inject()

    @SuppressLint("MissingPermission")
    override suspend fun doWork(): Result {
        val notifications = NotificationManagerCompat.from(applicationContext)
        // With notifications blocked, the run still succeeds but leaves every reminder on, so
        // later runs can show them once notifications are allowed again.
        if (!notifications.areNotificationsEnabled()) return Result.success()
        createChannel()

        // One timestamp for the whole run, so the expiry check and the one-day window agree for
        // every entry.
        val now = System.currentTimeMillis()
        // An entry without validUntil counts as ending at Long.MAX_VALUE and is never due. An
        // entry valid until now plus 20 hours gives 20h, which is at most 24h, so it is notified.
        repository.getAll()
            .filter { it.hasReminder() && !it.checked && !it.isExpired(now) }
            .filter { (it.validUntil ?: Long.MAX_VALUE) - now <= TimeUnit.DAYS.toMillis(1) }
            .forEach { item ->
                val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.ic_popup_reminder)
                    .setContentTitle(applicationContext.getString(R.string.shopping_list_title))
                    .setContentText(item.title)
                    .setAutoCancel(true)
                    .build()
                // Notifications are keyed by TAG and the entry's id, so a second notification for
                // the same entry replaces the first one.
                notifications.notify(TAG, item.id.value.toInt(), notification)
                repository.setNotification(item.id, false)
            }
        return Result.success()
    }

    /**
     * Text offers never carry a reminder. This when has no else branch, so any new subtype must be
     * handled here before the code compiles.
     */
    private fun OfferRepository.hasReminder() = when (this) {
        is OfferRepository.Clipping -> notificationEnabled
        is OfferRepository.Bookmark -> notificationEnabled
        is OfferRepository.TextOffer -> false
    }

    private fun createChannel() {
        // Channels exist only from API 26 on. Creating the channel again on each run keeps the
        // existing one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = applicationContext.getSystemService(NotificationManager::class.java) ?: return
        manager.createNotificationChannel(
            NotificationChannel(
                CHANNEL_ID,
                applicationContext.getString(R.string.shopping_list_title),
                NotificationManager.IMPORTANCE_DEFAULT,
            )
        )
    }

    companion object {
        private const val WORK_NAME = "shopping_list_notifications"
        private const val CHANNEL_ID = "shopping_list_reminders"
        private const val TAG = "shopping_list_reminder"

        /** Checks the reminders once a day from now on. */
        fun start() {
            val request = PeriodicWorkRequestBuilder<ShoppingListNotificationWorker>(1, TimeUnit.DAYS).build()
            // KEEP leaves an already scheduled job alone, so calling start again does not reset
            // its daily timing.
            workManager().enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }

        /** Stops checking the reminders (notifications are turned off). */
        fun cancel() {
            workManager().cancelUniqueWork(WORK_NAME)
        }

        /**
         * Takes the Context from Koin's global container, so Koin must be started before start or
         * cancel is called.
         */
        private fun workManager() = WorkManager.getInstance(GlobalContext.get().get<Context>())
    }
}
