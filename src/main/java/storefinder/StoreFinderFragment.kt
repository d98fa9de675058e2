/*
 * Shows one untappable row with the publisher name once setPublisherName is called. newInstance
 * stores only the brochure's string id in the arguments.
 */
package storefinder

import android.os.Bundle
import app.brochure7.BrochureId
import viewer.TextListFragment

/** The store finder row of the horizontal viewer's info sheet. */
class StoreFinderFragment : TextListFragment() {

    fun setPublisherName(publisherName: String) {
        setRows(listOf(publisherName to null))
    }

    companion object {
        fun newInstance(brochureId: BrochureId): StoreFinderFragment =
            StoreFinderFragment().apply {
                arguments = Bundle().apply { putString("brochureId", brochureId.stringId) }
            }
    }
}
