package app.orders

import android.content.Context
import android.text.format.DateFormat
import app.story.ShelfItem
import java.util.Date

/** The texts of an order card: its date in the device's date format. */
class OrderFormatter(private val context: Context) {

    fun formatDate(item: ShelfItem.PurchaseItem): String =
        DateFormat.getMediumDateFormat(context).format(Date(item.orderDate))
}
