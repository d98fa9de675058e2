package app.orders

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.story.ShelfItem

/** Opens the page of an order (the shop's order status page) in the browser. */
class OrderNavigator {

    /** False when the order has no page or no app can open it. */
    fun openOrder(context: Context, item: ShelfItem.PurchaseItem): Boolean {
        val url = item.orderUrl ?: return false
        return try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
