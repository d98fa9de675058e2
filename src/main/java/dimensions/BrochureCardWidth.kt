package dimensions

import android.content.Context
import com.taltatia.kaufda.R

/**
 * The width of a brochure card in a row of [usableWindowWidth]: the window split into the largest
 * number of cards (R.integer.brochure_card_max_span_count) less the margins between them. A span
 * count within [spanRange] leaves one horizontal margin per card, any other count
 * [defaultMarginCount] margins.
 */
fun determineBrochureCardWidth(
    usableWindowWidth: Int,
    context: Context,
    spanRange: IntRange,
    defaultMarginCount: Int,
): Int {
    val defaultMargin = context.resources.getDimension(R.dimen.mdd_margin_horizontal).toInt()
    val maxSpanCount = context.resources.getInteger(R.integer.brochure_card_max_span_count)
    val margins = if (maxSpanCount in spanRange) defaultMargin * maxSpanCount else defaultMargin * defaultMarginCount
    return (usableWindowWidth - margins) / maxSpanCount
}
