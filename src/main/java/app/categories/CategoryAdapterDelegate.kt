/*
 * Shows brochure tiles inside the mixed category list by passing every call to one
 * BrochureGridAdapter built from the given listeners, tracker and feature-name supplier.
 */
package app.categories

import feature.FeatureName
import impression.ImpressionTracker
import app.adapter.AdapterDelegate
import adapter.LocationClickListener
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.categories.CategoryItemState.CategoryBrochureState
import brochure.grid.BrochureGridAdapter
import image.view.ImageItemBinder as ImageClickListener

class CategoryAdapterDelegate(
    onImageClickListener: ImageClickListener<CategoryBrochureState>,
    onLocationClickListener: LocationClickListener<CategoryBrochureState>,
    impressionTracker: ImpressionTracker,
    getFeatureName: () -> FeatureName,
) : AdapterDelegate<CategoryItemState> {

    private val adapter = BrochureGridAdapter<CategoryBrochureState>(
        onImageClickListener = onImageClickListener,
        onLocationClickListener = onLocationClickListener,
        impressionTracker = impressionTracker,
        getFeatureName = getFeatureName,
    )

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return adapter.onCreateViewHolder(parent)
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        model: CategoryItemState,
        payloads: List<Any>,
    ) {
        // The cast throws for header states, so callers must check isSupported before routing a
        // model here.
        adapter.onBindViewHolder(viewHolder, model as CategoryBrochureState, payloads)
    }

    override fun getItem(viewHolder: RecyclerView.ViewHolder): CategoryItemState? {
        // Returns null for view holders not created by the grid adapter, and for grid holders with
        // no bound item.
        return (viewHolder as? BrochureGridAdapter.BrochureViewHolder<*>)?.item as CategoryBrochureState?
    }

    /**
     * Only brochure states are accepted, and headers go to another delegate.
     */
    override fun isSupported(adapterModel: CategoryItemState): Boolean {
        return when (adapterModel) {
            is CategoryBrochureState -> true
            else -> false
        }
    }
}
