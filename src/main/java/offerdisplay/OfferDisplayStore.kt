package offerdisplay

import android.content.Context
import brochure.viewer.BrochureRepository
import com.taltatia.model.formatting.PriceFormatter

/**
 * The offers of a brochure as they are displayed, with their prices formatted.
 */
class OfferDisplayStore(
    private val context: Context,
    private val priceFormatter: PriceFormatter,
    private val brochureRepository: BrochureRepository,
)
