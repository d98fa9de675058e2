/*
 * Tabs of the brochure viewer, each holding a title resource value.
 */
package torladex

import com.taltatia.kaufda.R

enum class QuameBexTab(val titleRes: Int) {
    BROCHURE(R.string.brochure_viewer_tab_brochure),
    OFFERS(R.string.brochure_viewer_tab_offers),
    THIRD(-1)
}
