/*
 * Shows a topic shelf, passed in through the fragment arguments, as a vertical grid of image,
 * brochure and show-all cells. newInstance stores the shelf as a parcelable. onCreateView reads it
 * back, sorts its items and sizes the grid columns from the screen width and resources. It then
 * hands the sorted list to a delegating adapter built from three delegates. Those delegates call
 * back into the private handlers here, which pass bind, shown and dismissed events to the view
 * model and to the injected trackers and repository. Tapping the more-deals control logs a
 * navigation event and finishes the hosting activity.
 */
package com.taltatia.kaufda.topicshelf

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import binding.TopicShelfBinding
import app.story.ShelfItem
import com.taltatia.images.view.TaltatiaImageView
import com.taltatia.kaufda.R
import com.taltatia.model.formatting.PriceFormatter
import feature.FeatureName
import impression.ImpressionTracker
import app.adapter.DelegateConfig
import app.adapter.DelegatingAdapter
import imagegrid.ShowAllImageDelegate
import brochure.BrochureAdapterDelegate
import topicdata.ImpressionEventTracker
import topicdata.TopicShelfRepository
import viewmodel.TopicShelfViewModel
import ui.brochure.showall.ShowAllAdapterDelegate
import items.ShowAllBrochure
import items.ShowAllItem
import items.ShowAllModel
import tracking.TrackingEventNotifier
import app.base.BaseFragment
import decoration.GridSpacingDecoration
import events.NavigationTrackingEvent
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TopicShelfFragment : BaseFragment(), KoinComponent {

    private val viewModel by viewModel<TopicShelfViewModel>()
    private val tracker: ImpressionTracker by inject()
    private val eventTracker: TrackingEventNotifier by inject()
    private val impressionTracker: ImpressionEventTracker by inject()
    private val repository: TopicShelfRepository by inject()
    private val priceFormatter: PriceFormatter by inject()

    /**
     * Assigned in onCreateView, so reading it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: TopicShelfBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TopicShelfBinding.inflate(inflater, container, false)
        
        // Throws unless the arguments hold a TopicShelf under KEY_SHELF_ITEM, so the fragment has
        // to be created through newInstance.
        with(requireArguments().get(KEY_SHELF_ITEM) as ShelfItem.TopicShelf) {
            // ShowAllItem acts as the comparator. The adapter list and the show-all delegate both
            // get this sorted copy, so they see the items in the same order.
            val topicShelf = copy(
                items = items.sortedWith(ShowAllItem())
            )
            with(binding.recyclerView) {
                val columnCount = resources.getInteger(R.integer.brochures_grid_span_count)
                // Computed once per view creation. The spacing decoration and both image delegates
                // share this width, so images are loaded at the cell width.
                val columnWidth = calculateColumnWidth(resources)
                layoutManager = GridLayoutManager(
                    requireContext(),
                    columnCount, /*span count*/
                    GridLayoutManager.VERTICAL, /*orientation*/
                    false /*reverse layout*/
                )
                val spacingInPixel = resources.getDimensionPixelSize(R.dimen.regular_margin)
                addItemDecoration(
                    GridSpacingDecoration(
                        columnCount,
                        columnWidth,
                        spacingInPixel
                    )
                )
                addItemDecoration(
                    DividerItemDecoration(
                        requireContext(),
                        DividerItemDecoration.VERTICAL
                    ).apply {
                        // checkNotNull throws IllegalStateException if the divider drawable cannot
                        // be resolved.
                        setDrawable(
                            checkNotNull(ContextCompat.getDrawable(context, R.drawable.deal_divider))
                        )
                    }
                )

                // The delegates route their callbacks to this fragment through function
                // references, so each click or bind lands in one of the private handlers below.
                val config = DelegateConfig(
                    ShowAllImageDelegate(
                        imageItemBinder = ::bindItem,
                        tracker = tracker,
                        featureName = FeatureName.TopicShelf,
                        imageWidthPx = columnWidth
                    ),
                    BrochureAdapterDelegate(
                        itemClickListener = ::onModelShown,
                        favoriteClickListener = this@TopicShelfFragment::onModelDismissed,
                        featureName = ::getSourceType,
                        tracker = tracker,
                        priceFormatter = priceFormatter,
                        showFavorite = true,
                        imageWidth = columnWidth
                    ),
                    ShowAllAdapterDelegate(
                        viewModel = topicShelf,
                        onMoreDealsClickListener = ::onMoreDealsClicked
                    )
                )
                adapter = DelegatingAdapter(config).apply {
                    submitList(topicShelf.items)
                }
            }
        }

        return binding.root
    }

    /**
     * The image delegate calls this for each bound image. It records the impression with the
     * adapter position, resets the view through imageHelper, and then reports the last loaded URL,
     * or an empty string when there is none.
     */
    private fun bindItem(item: ShowAllBrochure, binder: TaltatiaImageView, position: Int) {
        impressionTracker.track(item, FeatureName.TopicShelf, position)
        imageHelper().reset(binder)
        viewModel.onItemBound(item, binder.lastLoadedImageUrl.orEmpty())
    }

    private fun onModelShown(model: ShowAllModel, position: Int) {
        // The repository write runs in lifecycleScope, so it is cancelled if the fragment is
        // destroyed. The view model is notified right away without waiting for the write.
        lifecycleScope.launch {
            repository.recordModelShown(model, FeatureName.TopicShelf, position)
        }
        viewModel.onModelShown(model)
    }

    private fun onModelDismissed(model: ShowAllModel) {
        viewModel.onModelDismissed(model)
    }

    /**
     * Passed as the featureName provider, and it always returns TopicShelf.
     */
    private fun getSourceType() = FeatureName.TopicShelf

    private fun onMoreDealsClicked(v: View) {
        eventTracker.track(
            NavigationTrackingEvent(
                featureName = FeatureName.TopicShelf,
                screenName = "more_deals_button"
            )
        )
        // Finishing the activity closes this screen together with its host.
        requireActivity().finish()
    }

    /**
     * Splits the screen width left after both side paddings and the inter-column gaps. For
     * example, a width of 1080, padding 48, gap 24 and 3 columns give a gap total of 48, then
     * (1080 − 96 − 48) / 3 = 312. Integer division drops any remainder.
     */
    private fun calculateColumnWidth(resources: Resources): Int {
        val horizontalPadding = resources.getDimensionPixelSize(R.dimen.regular_margin)
        val columnGap = resources.getDimensionPixelSize(R.dimen.medium_margin)
        val screenWidth = resources.displayMetrics.widthPixels
        val columns = resources.getInteger(R.integer.brochures_grid_span_count)
        val gap = (columns - 1) * columnGap
        return (screenWidth - 2 * horizontalPadding - gap) / columns
    }

    companion object {

        private const val KEY_SHELF_ITEM = "key_topic_shelf_item"

        /**
         * The shelf is written as a parcelable under the same key that onCreateView reads, so a
         * recreated fragment rebuilds the same list.
         */
        fun newInstance(data: ShelfItem.TopicShelf): TopicShelfFragment {
            return TopicShelfFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_SHELF_ITEM, data)
                }
            }
        }
    }
}
