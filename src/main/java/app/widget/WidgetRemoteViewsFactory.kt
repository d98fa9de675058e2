/*
 * Supplies the rows of a collection widget. On each data set change it reloads the offers for the
 * configured widget into an in-memory list. Each row shows an offer's title, subtitle and a scaled
 * thumbnail, and carries a fill-in intent with the offer's id, dynamic flag and source placement.
 * An image failure is logged and leaves the row without a picture. Destroying the factory
 * completes the job passed in.
 */
package app.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.ids.toLongId
import logging.Logger
import app.offers.OfferItem
import app.offers.OffersRepository
import imageloader.ImagePolicy
import imageloader.ImageLoader
import imageloader.ImageUrlParser
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WidgetRemoteViewsFactory(context: Context,
                               private val widgetConfig: Int,
                               private val parentJob: CompletableJob)
    : RemoteViewsService.RemoteViewsFactory, KoinComponent {
    private val offersRepository: OffersRepository by inject()

    private val imageLoader: ImageLoader by inject()

    private val itemWidth = context.resources.getDimension(R.dimen.widget_item_iv_width)
    private val itemHeight = context.resources.getDimension(R.dimen.widget_item_iv_height)

    private val packageName = context.applicationContext.packageName
    private val items = ArrayList<OfferItem>()

    override fun onCreate() {
    }

    /**
     * The clear and refill finish before this returns, so later getCount and getViewAt calls see
     * the new list.
     */
    override fun onDataSetChanged() {
        // Blocks the binder thread until the items are reloaded.
        runBlocking {
            items.clear()
            items.addAll(offersRepository.loadItems(widgetConfig))
        }
    }

    override fun onDestroy() {
        parentJob.complete()
    }

    override fun getCount(): Int = items.size

    override fun hasStableIds(): Boolean = true

    /**
     * A position outside the list gets id 0.
     */
    override fun getItemId(position: Int): Long = items.getOrNull(position)?.id?.toLongId() ?: 0L

    override fun getViewAt(position: Int): RemoteViews? {
        val rv = RemoteViews(packageName, R.layout.widget_item)
        // A position past the end returns the bare layout rather than null.
        val item = items.getOrNull(position) ?: return rv

        rv.setTextViewText(R.id.widget_item_title, item.title)
        rv.setTextViewText(R.id.widget_item_subtitle, item.subtitle)

        val bitmap = try {
            // The URL is picked for the item's width in pixels as a thumbnail, and a null parse
            // result becomes an empty URL. An exception from parsing or loading drops only the
            // image.
            val url = ImageUrlParser.parse(item.imageUrls, itemWidth.toInt(), ImagePolicy.THUMBNAIL).orEmpty()
            imageLoader.load(url, WidgetBitmapTransform(itemWidth, itemHeight), false)
        } catch(e: Exception) {
            Logger.error(e, "Failed to load and transform RemoteView.")
            null
        }

        run {
            bitmap?.let { rv.setImageViewBitmap(R.id.widget_item_iv, it) }

            val intent = Intent()
            val extras = Bundle().apply {
                putString("new_id", item.id)
                putBoolean("isDynamic", item.isDynamic)
                putString("source_placement", item.brochure.sourcePlacement)
            }
            intent.putExtras(extras)
            // Only extras are set here. On a click they are merged into the pending intent
            // template set on the collection view.
            rv.setOnClickFillInIntent(R.id.widget_item_rl, intent)

            return rv
        }
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1
}
