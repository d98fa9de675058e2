package torladex

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.brochure.NextBrochuresQueue
import app.brochure6.GetCompleteBrochureUseCase
import app.brochure7.Placement
import app.tracking3.BrochureResultLoader
import app.tracking3.CoverBrochureLoader
import brochure.queue.NextBrochurePositionChecker
import brochure.view.SimilarBrochure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import nextbrochure.NextBrochure

/**
 * Pages of the brochure viewer: the brochure the viewer was opened with, followed by the
 * brochures that come after it. With a queue these are the queue's brochures in order; without
 * one they are brochures related to the first one, until the related previews run out. The next
 * brochure is loaded as soon as the last page becomes the current one.
 */
internal class QuameBexAdapter(
    private val scope: CoroutineScope,
    fragmentManager: FragmentManager,
    private val coverBrochureLoader: CoverBrochureLoader,
    private val positionChecker: NextBrochurePositionChecker,
    private val brochureResultLoader: BrochureResultLoader,
    private val getCompleteBrochureUseCase: GetCompleteBrochureUseCase,
    private val isNewViewer: Boolean,
    private var swipedWithInfiniteScroll: Boolean,
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = mutableListOf<QuameBexFragment>()
    private var pageListener: ((QuameBexFragment?, QuameBexFragment?) -> Unit)? = null
    private var currentPosition = -1
    private var firstBrochureId: String? = null
    private var queue: NextBrochuresQueue? = null
    private var latitude = 0.0
    private var longitude = 0.0
    private var loadJob: Job? = null
    private var noMoreBrochures = false

    /** The page before the current one, or null on the first page. */
    val previousFragment: QuameBexFragment?
        get() = fragments.getOrNull(currentPosition - 1)

    /** The page after the current one, or null while it is not loaded. */
    val nextFragment: QuameBexFragment?
        get() = fragments.getOrNull(currentPosition + 1)

    fun setPageListener(listener: (previousFragment: QuameBexFragment?, currentFragment: QuameBexFragment?) -> Unit) {
        pageListener = listener
    }

    /**
     * Starts the pages with the brochure described by [bundle]. A later call (the brochure was
     * loaded again) keeps the pages that are already there.
     */
    fun setNextQueue(bundle: Bundle, nextBrochuresQueue: NextBrochuresQueue?) {
        latitude = bundle.getDouble("extraLatitude")
        longitude = bundle.getDouble("extraLongitude")
        if (fragments.isNotEmpty()) return
        firstBrochureId = bundle.getString("new_id")
        queue = nextBrochuresQueue
        fragments.add(QuameBexFragment.createFromBundle(0, bundle))
        notifyDataSetChanged()
        loadNextBrochure()
    }

    /** Marks the next brochure as reached by infinite scrolling instead of a swipe. */
    fun setVariantCD(variantCD: Boolean) {
        swipedWithInfiniteScroll = variantCD
    }

    fun currentIndex(): Int = currentPosition.coerceAtLeast(0)

    fun currentFragment(): QuameBexFragment? = fragments.getOrNull(currentPosition)

    fun previousFragment(): QuameBexFragment? = previousFragment

    fun nextFragment(): QuameBexFragment? = nextFragment

    fun getCurrentFragment(): QuameBexFragment? = currentFragment()

    fun release() {
        loadJob?.cancel()
        loadJob = null
        pageListener = null
        fragments.clear()
        currentPosition = -1
    }

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getItemPosition(`object`: Any): Int {
        val position = fragments.indexOf(`object`)
        return if (position >= 0) position else POSITION_NONE
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        if (position == currentPosition) return
        val previous = currentFragment()
        val current = fragments.getOrNull(position)
        // The listener still sees the neighbours of the page that is being left.
        pageListener?.invoke(previous, current)
        currentPosition = position
        if (position == fragments.lastIndex) {
            loadNextBrochure()
        }
    }

    private fun loadNextBrochure() {
        if (noMoreBrochures || loadJob?.isActive == true) return
        val brochureId = firstBrochureId ?: return
        val currentQueue = queue
        val relatedCount = fragments.size - 1
        if (currentQueue == null && relatedCount > 0 && positionChecker.isBrochureAtPosition(relatedCount)) {
            noMoreBrochures = true
            return
        }
        loadJob = scope.launch {
            val result: Result<SimilarBrochure> = if (currentQueue != null) {
                val next = currentQueue.firstBrochureOrNull() ?: run {
                    noMoreBrochures = true
                    return@launch
                }
                brochureResultLoader.loadBrochure(next.id, Placement.defaultPlacement())
            } else {
                coverBrochureLoader.loadCoverBrochure(brochureId, Placement.defaultPlacement())
            }
            result.onSuccess { similarBrochure ->
                addBrochure(similarBrochure, currentQueue?.firstBrochureOrNull()?.page, currentQueue?.dropFirst())
            }.onFailure {
                Logger.error(it, "Could not load the brochure after $brochureId").log()
                noMoreBrochures = true
            }
        }
    }

    private fun addBrochure(similarBrochure: SimilarBrochure, page: Int?, remainingQueue: NextBrochuresQueue?) {
        if (remainingQueue != null) {
            queue = remainingQueue
        }
        val fragment = QuameBexFragment.createSimilarBrochureFragment(
            viewPagerPosition = fragments.size,
            similarBrochure = similarBrochure,
            page = page,
            nextBrochuresQueue = remainingQueue,
            latitude = latitude,
            longitude = longitude,
            swipedWithInfiniteScroll = swipedWithInfiniteScroll,
        )
        fragments.lastOrNull()?.onNextBrochure(
            NextBrochure(
                title = similarBrochure.title,
                text = similarBrochure.publisherName,
                image = similarBrochure.previewImage,
            ),
        )
        fragments.add(fragment)
        notifyDataSetChanged()
    }
}
