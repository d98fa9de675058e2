/*
 * Shows brochures similar to the viewer's brochure as text rows and reports back to its parent
 * fragment. setRequest loads one cover brochure for the request's brochure id and, on success,
 * fills the list with a single row reading "publisher: title". A tap on that row, and the ready
 * signal after each load, go to the parent fragment only if the parent implements Listener.
 * BrochureListener is the separate callback that MoreFragment uses to open a brochure at a page.
 */
package similar

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.brochure.NextBrochuresQueue
import app.brochure7.AdFormat
import app.brochure7.Placement
import app.tracking3.CoverBrochureLoader
import com.taltatia.images.view.TaltatiaImageView
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import similarbrochures.SimilarBrochuresRequest
import tracking.ExternalTracking
import viewer.TextListFragment

/**
 * Brochures similar to the one in the viewer. A tap opens the brochure through the parent page's
 * [Listener].
 */
class SimilarBrochuresFragment : TextListFragment() {

    /**
     * The parent fragment implements this. It is found by casting parentFragment at call time, so
     * a parent that does not implement it gets no callbacks and a tap does nothing.
     */
    interface Listener {
        fun onBrochureReady()

        /**
         * Called with the loaded brochure's id, dynamic flag, placement, format and external
         * tracking, plus fixed source strings and a null image view.
         */
        fun openSimilarBrochure(
            brochureId: String,
            isDynamic: Boolean,
            sourceType: String,
            sourceElement: String,
            sourceFeature: String,
            sourcePlacement: Placement,
            sourceAdFormat: AdFormat,
            externalTracking: ExternalTracking,
            imageView: TaltatiaImageView?,
        )
    }

    /**
     * MoreFragment calls open with page 1, isDynamic false and no next-brochures queue.
     */
    interface BrochureListener {
        fun open(
            brochureId: String,
            page: Int?,
            isDynamic: Boolean,
            sourceType: String,
            sourceElement: String,
            sourceFeature: String,
            sourcePlacement: Placement,
            sourceAdFormat: AdFormat,
            nextBrochuresQueue: NextBrochuresQueue?,
        )

        fun openBrochureWithImage(
            brochureId: String,
            page: Int?,
            isDynamic: Boolean,
            sourceType: String,
            sourceElement: String,
            sourceFeature: String,
            sourcePlacement: Placement,
            sourceAdFormat: AdFormat,
            imageView: TaltatiaImageView?,
            nextBrochuresQueue: NextBrochuresQueue?,
        )
    }

    /**
     * Koin injects this lazily on first access, which happens inside setRequest's coroutine.
     */
    private val coverBrochureLoader: CoverBrochureLoader by inject()
    private var publisherName: String? = null

    fun setPublisherName(name: String) {
        publisherName = name
    }

    /**
     * Each call starts a coroutine on the fragment's lifecycle scope, so the load is cancelled
     * when the fragment is destroyed. On success the rows are replaced, not appended.
     */
    fun setRequest(request: SimilarBrochuresRequest) {
        lifecycleScope.launch {
            // On failure no rows are set, but onBrochureReady below still runs. The parent hears
            // that the load ended either way.
            coverBrochureLoader.loadCoverBrochure(request.brochureId, Placement.defaultPlacement())
                .onSuccess { brochure ->
                    setRows(
                        listOf(
                            "${brochure.publisherName}: ${brochure.title}" to {
                                (parentFragment as? Listener)?.openSimilarBrochure(
                                    brochure.brochureId.stringId, brochure.isDynamic, "SimilarBrochure",
                                    "similar_brochures", "brochure_viewer", brochure.placement,
                                    brochure.format, brochure.externalTracking, null,
                                )
                            },
                        ),
                    )
                }
            (parentFragment as? Listener)?.onBrochureReady()
        }
    }

    companion object {
        /**
         * A null request leaves the fragment without an arguments bundle. Otherwise only the
         * brochure id is stored, not the publisher id or the location.
         */
        fun newInstance(request: SimilarBrochuresRequest?): SimilarBrochuresFragment =
            SimilarBrochuresFragment().also { fragment ->
                request?.let { fragment.arguments = Bundle().apply { putString("brochureId", it.brochureId) } }
            }
    }
}
