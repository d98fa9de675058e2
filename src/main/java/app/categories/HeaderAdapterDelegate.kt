/*
 * Renders the category header rows. onCreateViewHolder inflates the header binding into a
 * HeaderViewHolder, which stores the bound header and fills the title and favorite button from it.
 * isSupported limits this delegate to header states. Both onBindViewHolder and getItem cast the
 * holder directly, so they expect only holders that this delegate created.
 */
package app.categories

import app.adapter.AdapterDelegate
import tracking.ImpressionSource
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CategoryHeaderBinding
import app.brochure7.Favorable
import app.categories.CategoryItemState.CategoryHeaderState
import com.taltatia.util.ItemGetterViewHolder

class HeaderAdapterDelegate : AdapterDelegate<CategoryItemState> {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflating without attaching to the parent leaves it to RecyclerView to add the row view.
        val binding = app.binding.CategoryHeaderBinding.inflate(inflater, parent, false)
        return HeaderViewHolder(binding)
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        model: CategoryItemState,
        payloads: List<Any>,
    ) {
        viewHolder as HeaderViewHolder
        viewHolder.bindItem(model as CategoryHeaderState)
    }

    override fun getItem(viewHolder: RecyclerView.ViewHolder): CategoryItemState? {
        viewHolder as HeaderViewHolder
        return viewHolder.getItem()
    }

    override fun isSupported(adapterModel: CategoryItemState): Boolean {
        return adapterModel is CategoryHeaderState
    }

    class HeaderViewHolder(private val binding: app.binding.CategoryHeaderBinding) :
        ItemGetterViewHolder<CategoryHeaderState>(binding.root) {

        /**
         * The bound header is stored so that getItem can report which header the row currently
         * shows.
         */
        private var _item: CategoryHeaderState? = null

        override fun getItem(): CategoryHeaderState? {
            return _item
        }

        fun bindItem(value: CategoryHeaderState?) {
            _item = value
            // Binding null clears the stored item but leaves the title and button showing the
            // previous header.
            value ?: return
            binding.title.text = value.title
            binding.favoriteButton.setFavorable(Favorable(value.favoriteType, value.favoriteValue))
            // The favorite button is named with the header title and given the category headline
            // as its impression source.
            binding.favoriteButton.setFavorableName(value.title)
            binding.favoriteButton.setSource(ImpressionSource.CategoryHeadline)
        }
    }
}
