/*
 * Shows favorites filters as a row of checkable buttons in a RecyclerView list adapter, diffing
 * submitted lists first by filter id and then by equality. Each bind sets a holder's text and
 * checked state from its filter, then hands the holder to the impression tracker when the supplier
 * yields one. A tap reports the bound filter and the button's checked state to onFilterSelected.
 * All holders share one impressionPending flag: requestImpressions raises it, and the first holder
 * asked for a story view while a feature name exists lowers it, so each request gives one story
 * view.
 */
package favoritesfilter

import feature.FeatureName
import tracking.TrackingScreenNames
import impression.ImpressionTrackable
import impression.ImpressionTracker
import app.util.ClickListeners
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.taltatia.util.ItemGetterViewHolder
import com.google.android.material.button.MaterialButton
import favorites.FavoritesFilter
import story.BaseStoryView

class FavoritesFilterAdapter(
    private val impressionTracker: () -> ImpressionTracker?,
    private val featureName: () -> FeatureName?,
    @LayoutRes private var itemLayout: Int,
    private val onFilterSelected: (FavoritesFilter, Boolean) -> Unit,
) : ListAdapter<FavoritesFilter, FavoritesFilterAdapter.FilterViewHolder>(
    object : DiffUtil.ItemCallback<FavoritesFilter>() {
        override fun areItemsTheSame(
            oldItem: FavoritesFilter,
            newItem: FavoritesFilter,
        ): Boolean {
            // Filters are the same item when their ids match, so a changed name or active flag
            // rebinds the existing button instead of replacing it.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: FavoritesFilter,
            newItem: FavoritesFilter,
        ): Boolean {
            return oldItem == newItem
        }
    },
) {

    // Starts true, so the first story view request after creation succeeds.
    private var impressionPending = true

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): FilterViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                itemLayout,
                parent,
                false,
            ) as MaterialButton
        // Made checkable so the button holds the checked state that bindItem sets and
        // onFilterClicked reports.
        view.isCheckable = true

        return FilterViewHolder(view, featureName)
    }

    override fun onBindViewHolder(
        holder: FilterViewHolder,
        position: Int,
    ) {
        holder.bindItem(getItem(position))
        impressionTracker()?.let { holder.trackImpression(it) }
    }

    fun requestImpressions() {
        impressionPending = true
    }

    inner class FilterViewHolder(private val filterButton: MaterialButton, private val featureName: () -> FeatureName?) :
        ItemGetterViewHolder<FavoritesFilter?>(filterButton),
        ImpressionTrackable<BaseStoryView> {
        private var item: FavoritesFilter? = null
        override val rootView: View

        init {
            rootView = itemView

            ClickListeners.setClickListener(filterButton) { v: View ->
                this.onFilterClicked(
                    filterButton,
                    v,
                )
            }
        }

        private fun onFilterClicked(
            button: MaterialButton,
            v: View,
        ) {
            // Before the first bind, item is null and a tap is ignored.
            val filter = item

            if (filter != null) {
                onFilterSelected(filter, button.isChecked)
            }
        }

        override fun trackingParameters(): Map<String, String> {
            return if (item != null) {
                mapOf(
                    "id" to item!!.id,
                    "title" to "Favorites Filter Carousel",
                )
            } else {
                emptyMap()
            }
        }

        override fun trackingKey(): String? {
            val name = featureName()
            // The key is the feature's screen name, a hyphen and the adapter position, so position
            // 2 gives name-2; without a feature name it is null.
            return if (name != null) TrackingScreenNames.forFeature(name) + "-" + getBindingAdapterPosition() else null
        }

        override fun impressionView(): View {
            return rootView
        }

        override fun getItem(): FavoritesFilter? {
            return this.item
        }

        override fun createStoryView(): BaseStoryView? {
            val name = featureName()

            if (impressionPending && name != null) {
                impressionPending = false

                return BaseStoryView(name)
            }

            return null
        }

        fun bindItem(value: FavoritesFilter) {
            item = value

            if (getItem() != null) {
                val name = getItem()!!.name
                // A filter without a name is shown with the all-filters string.
                filterButton.setText(name ?: filterButton.resources.getString(R.string.favorites_filter_all))

                filterButton.setChecked(getItem()!!.isActive)
            }
        }
    }
}
