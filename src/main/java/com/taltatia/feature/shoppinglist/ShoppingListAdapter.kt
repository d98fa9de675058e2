/*
 * Turns the shopping list's ListItemModel rows into views built in code: a horizontal tab strip,
 * bold header texts, a footer text, and entry rows with a tick box, an image and two texts.
 * getItemViewType and onCreateViewHolder choose the view's shape. onBindViewHolder then checks the
 * item's type in the same order and casts the view to match, so both must keep the same mapping.
 * Ticks, clicks and tab taps go straight to the callbacks given in the constructor. DiffUtil
 * decides which rows change when a new list is submitted.
 */
package com.taltatia.feature.shoppinglist

import android.graphics.Paint
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.brochure7.baseUrl
import app.listitems.ListItemModel
import app.listitems.ShoppingListItem
import app.listitems.TabItem
import imageloader.ImageLoader

/**
 * The rows of the shopping list: the tabs, section headers, entries (offers, brochure pages and
 * typed items, each with a tick box) and the footer with the total. With [iconView] set, the
 * entries show their image.
 */
internal class ShoppingListAdapter(
    private val imageLoader: ImageLoader,
    private val onCheck: (ListItemModel, Boolean) -> Unit,
    private val onOpen: (ListItemModel) -> Unit,
    private val onTab: (TabItem, Int) -> Unit,
) : ListAdapter<ListItemModel, RecyclerView.ViewHolder>(Diff) {

    /**
     * Rebinds every row, so the entries' images show or hide at once.
     */
    var iconView: Boolean = true
        set(value) {
            field = value
            notifyItemRangeChanged(0, itemCount)
        }

    /**
     * The first matching branch wins. Any item that fits none of the named types gets TYPE_OTHER
     * and is drawn as an empty text.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is ListItemModel.FiltersItemModel -> TYPE_TABS
        is ListItemModel.ListHeaderItemModel, is ListItemModel.SectionHeaderItemModel -> TYPE_HEADER
        is ListItemModel.ListFooterItemModel -> TYPE_FOOTER
        is ShoppingListItem -> TYPE_ENTRY
        else -> TYPE_OTHER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // 12 dp in pixels, e.g. 36 px at density 3. The entry image is 4 × that, 144 px, square.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        val view: View = when (viewType) {
            // The strip's only child is the row of tabs that bindTabs fills.
            TYPE_TABS -> HorizontalScrollView(context).apply { addView(LinearLayout(context)) }
            // Child order is fixed and bindEntry reads it by index: tick box 0, image 1, text
            // column 2 holding the title at 0 and the details at 1.
            TYPE_ENTRY -> LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                addView(CheckBox(context))
                addView(ImageView(context), LinearLayout.LayoutParams(padding * 4, padding * 4))
                addView(
                    LinearLayout(context).apply {
                        orientation = LinearLayout.VERTICAL
                        addView(TextView(context))
                        addView(TextView(context))
                    },
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f),
                )
            }
            else -> TextView(context)
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Vertical padding is half the horizontal padding.
        view.setPadding(padding, padding / 2, padding, padding / 2)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is ListItemModel.FiltersItemModel -> bindTabs(holder.itemView as HorizontalScrollView, item)
            is ListItemModel.ListHeaderItemModel -> (holder.itemView as TextView).apply {
                // E.g. a title "Weekend" with 4 items reads "Weekend (4)".
                text = "${item.title} (${item.itemCount})"
                setTypeface(typeface, Typeface.BOLD)
            }
            is ListItemModel.SectionHeaderItemModel -> (holder.itemView as TextView).apply {
                text = item.title
                setTypeface(typeface, Typeface.BOLD)
            }
            is ListItemModel.ListFooterItemModel -> (holder.itemView as TextView).text =
                listOfNotNull(item.totalCost, item.savings?.let { "-$it" }).joinToString("  ")
            is ShoppingListItem -> bindEntry(holder.itemView as LinearLayout, item)
            else -> (holder.itemView as TextView).text = ""
        }
    }

    private fun bindTabs(view: HorizontalScrollView, item: ListItemModel.FiltersItemModel) {
        val row = view.getChildAt(0) as LinearLayout
        // A recycled holder may still hold the tabs of an earlier bind, so the row is rebuilt from
        // scratch.
        row.removeAllViews()
        item.filters.forEachIndexed { index, tab ->
            row.addView(TextView(view.context).apply {
                text = tab.name
                setPadding(24, 8, 24, 8)
                setTypeface(typeface, if (tab.selected) Typeface.BOLD else Typeface.NORMAL)
                // Reports the tab with its selection flipped, together with its index in the
                // strip.
                setOnClickListener { onTab(tab.copy(selected = !tab.selected), index) }
            })
        }
    }

    private fun bindEntry(view: LinearLayout, item: ListItemModel) {
        val checkBox = view.getChildAt(0) as CheckBox
        val image = view.getChildAt(1) as ImageView
        val texts = view.getChildAt(2) as LinearLayout
        val title = texts.getChildAt(0) as TextView
        val details = texts.getChildAt(1) as TextView
        // Only called for ShoppingListItem rows, so this cast holds.
        val checked = (item as ShoppingListItem).isChecked

        // The old listener is removed before the box is set, so rebinding a recycled row does not
        // report a tick for the item it showed before.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = checked
        checkBox.setOnCheckedChangeListener { _, isChecked -> onCheck(item, isChecked) }
        view.setOnClickListener { onOpen(item) }

        // Offers show the reduced price when there is one, otherwise the regular price. Missing
        // parts are left out of the " · " join. Typed items have no details and no image.
        val (name, detail, imageUrl) = when (item) {
            is ListItemModel.OfferItemModel -> Triple(
                item.title,
                listOfNotNull(item.reducedPrice ?: item.regularPrice, item.publisherName, item.expirationDate).joinToString(" · "),
                item.image?.baseUrl(),
            )
            is ListItemModel.BookmarkItemModel ->
                Triple(item.title, listOfNotNull(item.publisherName, item.expirationDate).joinToString(" · "), item.image.baseUrl())
            is ListItemModel.TextItemModel -> Triple(item.title, "", null)
            else -> Triple("", "", null)
        }
        title.text = name
        // The strike-through flag is both set and cleared, because a recycled title keeps the
        // flags of its last item.
        title.paintFlags = if (checked) title.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG else title.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        details.text = detail
        details.visibility = if (detail.isEmpty()) View.GONE else View.VISIBLE
        // The image is hidden, and nothing is loaded, when icon view is off or the entry has no
        // image URL.
        image.visibility = if (iconView && imageUrl != null) View.VISIBLE else View.GONE
        if (iconView && imageUrl != null) imageLoader.loadUrl(imageUrl, image)
    }

    private object Diff : DiffUtil.ItemCallback<ListItemModel>() {
        override fun areItemsTheSame(oldItem: ListItemModel, newItem: ListItemModel) =
            oldItem::class == newItem::class && oldItem.id == newItem.id

        /**
         * Uses the models' equals, so any difference that equals sees rebinds the row.
         */
        override fun areContentsTheSame(oldItem: ListItemModel, newItem: ListItemModel) = oldItem == newItem
    }

    private companion object {
        const val TYPE_TABS = 0
        const val TYPE_HEADER = 1
        const val TYPE_ENTRY = 2
        const val TYPE_FOOTER = 3
        const val TYPE_OTHER = 4
    }
}
