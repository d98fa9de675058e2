package brochure.viewer

import android.os.Bundle
import session.AppSession

/** Holds unique page ids and saves/restores them through a [Bundle]. */
class PageIdStore {
    private val pageIds = mutableListOf<String>()

    /**
     * Draws again until the id is not already in the list, so stored ids stay distinct, including
     * from the id being replaced.
     */
    private fun generateUniquePageId(): String {
        var id = AppSession.generateId()
        while (pageIds.contains(id)) {
            id = AppSession.generateId()
        }
        return id
    }

    /** Returns the id at [index]; with [regenerate] the stored id is replaced by a new one afterwards. */
    fun getPageId(index: Int?, regenerate: Boolean): String? {
        // A null index maps to -1, for which getOrNull returns null. Out-of-range indexes also
        // return null.
        val pageId = pageIds.getOrNull(index ?: -1)
        if (pageId != null && regenerate && index != null) {
            // The old id is still returned. The next call for this index gets the new one.
            pageIds[index] = generateUniquePageId()
        }
        return pageId
    }

    fun initPageIds(pageCount: Int) {
        // A store that is not empty is left as it is, so restored ids survive and a different
        // pageCount is ignored.
        if (pageIds.isNotEmpty()) return
        for (i in 0 until pageCount) {
            pageIds.add(generateUniquePageId())
        }
    }

    fun restorePageIds(savedInstanceState: Bundle) {
        pageIds.clear()
        // A missing key restores an empty list.
        pageIds.addAll(savedInstanceState.getStringArrayList(BROCHURE_IDS_LIST) ?: listOf())
    }

    fun savePageIds(outState: Bundle) {
        outState.putStringArrayList(BROCHURE_IDS_LIST, ArrayList(pageIds))
    }

    private companion object {
        private const val BROCHURE_IDS_LIST = "brochurePageIdsList"
    }
}
