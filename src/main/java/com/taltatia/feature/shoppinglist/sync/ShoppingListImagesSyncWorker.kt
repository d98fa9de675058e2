package com.taltatia.feature.shoppinglist.sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.shoppinglist.repository.OfferRepository
import app.shoppinglist.repository.ShoppingListRepository
import imageloader.ImageLoader
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import java.util.concurrent.TimeUnit

/**
 * Loads the images of the shopping list's entries into the image cache while the device is
 * online, so that the list shows them in the store without a connection.
 */
class ShoppingListImagesSyncWorker(
    context: Context,
    parameters: WorkerParameters,
) : CoroutineWorker(context, parameters), KoinComponent {

    private val repository: ShoppingListRepository by inject()

    private val imageLoader: ImageLoader by inject()

    override suspend fun doWork(): Result {
        repository.getAll()
            .mapNotNull { item ->
                when (item) {
                    is OfferRepository.Clipping -> item.offer.imageUrl
                    is OfferRepository.Bookmark -> item.imageUrl
                    is OfferRepository.TextOffer -> null
                }
            }
            .distinct()
            .forEach { url -> imageLoader.preload(url) }
        return Result.success()
    }

    companion object {
        private const val WORK_NAME = "shopping_list_images"

        /** Loads the images every few hours while the device is online. */
        fun start() {
            val request = PeriodicWorkRequestBuilder<ShoppingListImagesSyncWorker>(6, TimeUnit.HOURS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(GlobalContext.get().get<Context>())
                .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}
