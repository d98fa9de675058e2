package similar

import android.os.Bundle
import app.brochure7.AdFormat
import app.brochure7.Placement
import viewer.TextListFragment

/**
 * The "more" tab of the vertical viewer: the brochure's publisher and a way to its other
 * brochures, opened through the [SimilarBrochuresFragment.BrochureListener] set with [setListener].
 */
class MoreFragment : TextListFragment() {

    private var listener: SimilarBrochuresFragment.BrochureListener? = null

    fun setListener(listener: SimilarBrochuresFragment.BrochureListener) {
        this.listener = listener
    }

    /** Fills the tab when it is selected. */
    fun onTabSelected() {
        val args = arguments ?: return
        val brochureId = args.getString("brochureId").orEmpty()
        setRows(
            listOf(
                args.getString("publisherName").orEmpty() to null,
                brochureId to {
                    listener?.open(
                        brochureId, 1, false, "More", "more_tab", "brochure_viewer",
                        Placement.defaultPlacement(), AdFormat.BrochureCardCover, null,
                    )
                },
            ),
        )
    }

    companion object {
        fun newInstance(brochureId: String, publisherId: String, publisherName: String): MoreFragment =
            MoreFragment().apply {
                arguments = Bundle().apply {
                    putString("brochureId", brochureId)
                    putString("publisherId", publisherId)
                    putString("publisherName", publisherName)
                }
            }
    }
}
