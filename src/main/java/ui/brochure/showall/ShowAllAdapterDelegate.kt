/*
 * Adds a "show all" button row to a topic shelf's list of category items. The shelf's colors are
 * applied to the button once, when the holder is created. Binding only records the ShowAllItem on
 * the holder.
 */
package ui.brochure.showall

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.category.CategoryItem
import app.binding.ShowAllBinding
import app.story.ShelfItem.TopicShelf
import app.showall.ShowAllItem
import app.style.ButtonStyler

class ShowAllAdapterDelegate(
    private val data: TopicShelf,
    private val onClickListener: View.OnClickListener
) : AdapterDelegate<CategoryItem> {

    /** [viewModel] is the shelf; [onMoreDealsClickListener] gets the button's clicks. */
    constructor(viewModel: TopicShelf, onMoreDealsClickListener: (View) -> Unit) :
        this(viewModel, View.OnClickListener(onMoreDealsClickListener))

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val viewBinding =
            ShowAllBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Each holder gets the shelf and the click listener at creation, so the styling and the
        // listener are set only once in its init block.
        return ShowAllViewHolder(data, viewBinding, onClickListener)
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        model: CategoryItem,
        payloads: List<Any>
    ) {
        (viewHolder as? ShowAllViewHolder)?.item = model as ShowAllItem
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): CategoryItem? {
        // This cast is unchecked, unlike the safe cast in onBindViewHolder.
        return (viewHolder as ShowAllViewHolder).item
    }

    override fun isForModel(adapterModel: CategoryItem): Boolean {
        return adapterModel is ShowAllItem
    }

    class ShowAllViewHolder(
        data: TopicShelf,
        viewBinding: ShowAllBinding,
        onClickListener: View.OnClickListener
    ) : RecyclerView.ViewHolder(viewBinding.root) {
        var item: ShowAllItem? = null

        init {
            // The button's text and background colors come from the shelf passed to this delegate,
            // not from the bound item, so every row made by one delegate looks the same.
            ButtonStyler.applyTextColors(viewBinding.buttonShowAllBrochures, data.details.colors)
            ButtonStyler.applyBackgroundColors(
                viewBinding.buttonShowAllBrochures, data.details.colors
            )
            viewBinding.buttonShowAllBrochures.setOnClickListener(onClickListener)
        }
    }
}
